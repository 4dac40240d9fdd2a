/*
 * Shared base for the Robolectric tests that run screens against a SchoolServer. serve() writes a
 * test's JSON to a temporary file and starts the server on it, and the @After hook stops it, which
 * also clears the JVM proxy settings that send the app's requests to it. Screens are built fully
 * set up, either directly or from the intent that a previous screen started. Since answers arrive
 * after the triggering call, waitUntil idles the main looper and polls. The list and text helpers
 * read views the way a user would see them.
 */
package com.dalsavik.ssccjbeil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import schoolserver.SchoolServer;

/** Runs the app's screens under Robolectric against the school server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    /**
     * JUnit creates this folder before each test and deletes it after, so the data files written
     * by serve() never outlive a test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Stays null until serve() runs; tests that never call it leave no server to stop.
     */
    SchoolServer server;

    /** Starts the stand-in with the test's own data; single quotes stand for double ones. */
    void serve(String data) throws Exception {
        File file = folder.newFile();
        // Single quotes become double ones so tests can write JSON inside Java strings; as a
        // result, the data can hold no literal single quote.
        Files.write(file.toPath(), data.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        server = new SchoolServer(file, new File("stubs/server/static"));
        // start() also points the JVM's HTTP proxy at the server, which is how the app's fixed
        // URLs reach it.
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        // shutdown() also clears the proxy properties, so later tests don't route their requests
        // to a stopped server.
        if (server != null) {
            server.shutdown();
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Example: a condition that turns true on the third round returns after about 40 ms of
        // sleeps, while one still false after 10 s fails.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the tasks posted to the paused main looper; without it, callbacks that
            // update the screen would never run, and the condition could not turn true.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that holds on the last
            // round still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup() takes the screen through create, start, resume and visible, so its views are
        // laid out and ready.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen that from started, checked to be expected, then created as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the next started intent off the queue, so each call consumes one; if nothing was
        // started, getComponent below throws a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the started intent, so the new screen sees the extras the old one put in it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The list or grid once its adapter is bound with the given number of rows. */
    static AdapterView<?> rows(Activity screen, int id, int count) throws InterruptedException {
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(id);
        // The adapter is bound once the data has loaded, so it is polled; the count is then
        // asserted once, without waiting for more rows.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }

    static void tap(AdapterView<?> list, int position) {
        // Builds a fresh row with no recycled view and clicks it, so only listeners set on the row
        // view itself fire, and the list's OnItemClickListener does not.
        list.getAdapter().getView(position, null, list).performClick();
    }

    static String rowTitle(AdapterView<?> list, int position) {
        return text(list.getAdapter().getView(position, null, list), R.id.tvTitle);
    }

    /**
     * Throws a ClassCastException if the view is not a TextView, and a NullPointerException if the
     * screen has no view with that id.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
