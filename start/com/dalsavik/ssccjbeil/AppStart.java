/*
 * Runs the app once from launch under Robolectric. It starts a SchoolServer on the sample data,
 * gives the device a random ANDROID_ID and runs the Firebase provider, then builds the splash
 * screen and waits for it to finish. The main screen is then built from the intent the splash
 * started. Once the server holds a registration, the visible text of both screens and the held
 * registrations are printed. The server is shut down in finally, which also clears the proxy
 * settings, even when a wait times out.
 */
package com.dalsavik.ssccjbeil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;

import java.io.File;
import java.security.SecureRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schoolserver.SchoolServer;

/**
 * Starts the app under Robolectric, its host here: the launcher activity, with the school server
 * stand-in serving stubs/server/sample-data.json, and prints the screen it reaches.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        SchoolServer server = new SchoolServer(new File("stubs/server/sample-data.json"),
                new File("stubs/server/static"));
        // start() sets the JVM's HTTP proxy, so it has to run before any screen makes a request.
        server.start();
        try {
            // What the system does: a device gets a random 64-bit ANDROID_ID on its first boot,
            // and providers run when the app's process starts
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID, String.format("%016x", new SecureRandom().nextLong()));
            Robolectric.setupContentProvider(FirebaseInitProvider.class,
                    "com.dalsavik.ssccjbeil.firebaseinitprovider");
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            print(splash);
            // The splash's started intent is read only after the splash has finished, polling for
            // up to ten seconds.
            ServerTestBase.waitUntil(splash::isFinishing);
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Built from the splash's own intent, as the system would do, so any extras reach the
            // main screen.
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // The main screen's registration reaches the server later, so it is waited for before
            // printing.
            ServerTestBase.waitUntil(() -> !server.registrations().isEmpty());
            print(main);
            System.out.println("Registrations the server holds: " + server.registrations());
        } finally {
            server.shutdown();
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        View content = screen.findViewById(android.R.id.content);
        View drawer = screen.findViewById(R.id.drawer_layout);
        // In a DrawerLayout the first child is the main content, so only that child is printed and
        // the drawer's menu is left out.
        print(drawer instanceof DrawerLayout ? ((ViewGroup) drawer).getChildAt(0) : content, "  ");
    }

    private static void print(View view, String indent) {
        // Views that are invisible or gone are skipped, together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses such as Button print their text and stop here; other groups are
        // walked child by child at the same indent, so the output stays flat.
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        } else {
            // Leaf views that show no text print only their class name.
            System.out.println(indent + view.getClass().getSimpleName());
        }
    }
}
