/*
 * Checks that the agenda cycle list gets no adapter when the device has no network or when the
 * connectivity probe cannot connect, and that the not-connected toast appears in both cases. It
 * also checks that a reply without the expected array gives an empty list. The two offline cases
 * wait half a second and drain the main looper, so a late load would have run before the adapter
 * is checked.
 */
package com.dalsavik.ssccjbeil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The error path the list screens share, on the agenda cycles. */
public class ErrorPathsTest extends ServerTestBase {

    static final String NOT_CONNECTED = "Please check your internet connection and try again.";

    @Test
    public void withoutNetworkNothingIsLoaded() throws Exception {
        serve("{'GetAgendaCycle.php': {'AgendaCycle': [{'ID': '1', 'Title': 'Primaire'}]}}");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the check fails before any request, so the toast is already shown
        // when start returns.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AgendaCycleActivity cycles = start(AgendaCycleActivity.class);
        assertEquals(NOT_CONNECTED, ShadowToast.getTextOfLatestToast());
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull(((ListView) cycles.findViewById(R.id.lvAgendaCycle)).getAdapter());
    }

    @Test
    public void whenTheProbeCannotConnectNothingIsLoaded() throws Exception {
        // Port 0 gets a free port, and closing the socket at once leaves nothing listening there;
        // pointing the HTTP proxy at it makes every plain HTTP connection fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            AgendaCycleActivity cycles = start(AgendaCycleActivity.class);
            waitUntil(() -> NOT_CONNECTED.equals(ShadowToast.getTextOfLatestToast()));
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            assertNull(((ListView) cycles.findViewById(R.id.lvAgendaCycle)).getAdapter());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void anAnswerWithoutTheArrayLeavesTheListEmpty() throws Exception {
        // The reply holds the rows under Cycles instead of AgendaCycle, so the screen finds no
        // array and must show zero rows without failing.
        serve("{'GetAgendaCycle.php': {'Cycles': [{'ID': '1', 'Title': 'Primaire'}]}}");
        rows(start(AgendaCycleActivity.class), R.id.lvAgendaCycle, 0);
    }
}
