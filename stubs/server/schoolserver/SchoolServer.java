/*
 * STAND-IN for the school's web server (the PHP pages under Mobile/JSON/Android/ and
 * Mobile/PN/Android/ on the hosts the app names), which can't be reached from here. It is a small
 * working server on this machine, reached through the JVM's http.proxyHost and http.proxyPort
 * settings, so the app's fixed URLs stay as they are. Its data is a JSON file that maps each
 * page's name (GetNews.php, GetPhotos.php, ...) to the arrays that page answers:
 *   { "GetAgendaClass.php": { "AgendaClass": [ { "ID": "1", "Title": "EB1", "CycleID": "2" } ] } }
 * A page answers only the items whose fields match the request's query parameters
 * (GetAgendaClass.php?CycleID=2 gives the classes whose CycleID is "2"). registerr.php records the
 * registration it is sent (regId, deviceId) and drops it when the request carries unregister=1.
 * Any other path whose file name stands in the static folder answers that file's bytes (the
 * pictures the data names); everything else, the app's reachability probe among it, gets a plain
 * 200.
 */
package schoolserver;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolServer {

    private final MockWebServer server = new MockWebServer();
    private final JSONObject pages;
    private final File staticFolder;
    private final Set<List<String>> registrations = new HashSet<>();

    /** data: the JSON data file; staticFolder: the folder of the files the data names. */
    public SchoolServer(File data, File staticFolder) throws IOException, JSONException {
        this.pages = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        this.staticFolder = staticFolder;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return answer(URI.create(request.getRequestLine().split(" ")[1]));
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500).setBody(e.toString());
                }
            }
        });
    }

    /** Starts on a free port of this machine and points the JVM's plain-HTTP proxy at it. */
    public void start() throws IOException {
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    public void shutdown() throws IOException {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    /** The registrations registerr.php holds now, each as [regId, deviceId]. */
    public synchronized Set<List<String>> registrations() {
        return new HashSet<>(registrations);
    }

    private MockResponse answer(URI uri) throws IOException, JSONException {
        String path = uri.getPath() == null ? "" : uri.getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> query = query(uri.getRawQuery());
        if (name.equals("registerr.php")) {
            List<String> registration = Arrays.asList(query.get("regId"), query.get("deviceId"));
            synchronized (this) {
                if ("1".equals(query.get("unregister"))) {
                    registrations.remove(registration);
                } else {
                    registrations.add(registration);
                }
            }
            return json(new JSONObject().put("success", 1));
        }
        JSONObject page = pages.optJSONObject(name);
        if (page != null) {
            return json(filter(page, query));
        }
        File file = new File(staticFolder, name);
        if (!name.isEmpty() && file.isFile()) {
            String type = name.endsWith(".png") ? "image/png" : "image/jpeg";
            return new MockResponse().setHeader("Content-Type", type)
                    .setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
        }
        return new MockResponse().setBody("OK");
    }

    /** The page's arrays, each holding only the items whose fields equal the query's values. */
    private static JSONObject filter(JSONObject page, Map<String, String> query) throws JSONException {
        JSONObject answer = new JSONObject();
        for (Iterator<String> names = page.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONArray items = page.optJSONArray(name);
            if (items == null) {
                answer.put(name, page.get(name));
                continue;
            }
            JSONArray kept = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                boolean matches = true;
                for (Map.Entry<String, String> parameter : query.entrySet()) {
                    matches &= parameter.getValue().equals(item.optString(parameter.getKey(), null));
                }
                if (matches) {
                    kept.put(item);
                }
            }
            answer.put(name, kept);
        }
        return answer;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }
}
