/*
 * Performs one blocking HTTP GET, reads the whole body into memory and parses it as a JSON object;
 * any failure is logged and returned as an empty object instead of being thrown.
 */
package JSON;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads a JSON document from the school's server.
 */
public class JSONfunctions {

	/**
	 * Fetches the URL over HTTP and returns the JSON object it answers. The callers catch only
	 * JSONException, so a failed request or an answer that is not a JSON object gives an empty
	 * object: reading an array from it throws JSONException and the caller shows nothing.
	 */
	public static JSONObject getJSONfromURL(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in 4096-byte chunks until read returns -1; the body is decoded as UTF-8 only
			// once every byte is in, so a multibyte character split across two chunks stays whole.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return new JSONObject(out.toString("UTF-8"));
		} catch (JSONException e) {
			Log.e("JSONfunctions", "Error parsing data " + e.toString());
		} catch (Exception e) {
			Log.e("JSONfunctions", "Error in http connection " + e.toString());
		}
		return new JSONObject();
	}
}
