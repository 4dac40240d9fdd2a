/*
 * Robolectric tests that start app screens and check where they lead: the splash screen's delayed
 * hand-off with and without a push extra, the drawer menu that onRight opens, and the fixed pages
 * the contact and suggestions screens load into their WebViews.
 */
package com.dalsavik.ssccjbeil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 1, 3, 12 and 13: launch, drawer menu, contact and suggestions pages. */
public class AppTest extends ServerTestBase {

    @Test
    public void splashStartsMainAfterItsDelay() throws Exception {
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        // Nothing has started right after start, so the main screen must come from the splash
        // delay, which waitUntil lets run until the splash finishes.
        assertNull(shadowOf(splash).getNextStartedActivity());
        waitUntil(splash::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashWithAnExtraStartsPushAndLeavesItInFront() throws Exception {
        // A message extra makes the splash start the push screen at once; once its delay ends, the
        // splash finishes without starting the main screen, so the push screen stays in front.
        Intent push = new Intent().putExtra("message", "Réunion demain");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, push).setup().get();
        assertEquals(PushActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        waitUntil(splash::isFinishing);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void onRightOpensTheDrawerWhoseEntriesOpenTheirScreens() throws Exception {
        AgendaActivity screen = start(AgendaActivity.class);
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        screen.onRight(null);
        // computeScroll is called on each poll to step the drawer's slide toward its open state,
        // and the check is for the END side.
        waitUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.END);
        });
        // Tapping the circulars entry in the open drawer must start CirculairesDateActivity.
        screen.findViewById(R.id.circulaires).performClick();
        next(screen, CirculairesDateActivity.class);
    }

    @Test
    public void contactAndSuggestionsLoadTheirPages() {
        WebView contact = start(ContactActivity.class).findViewById(R.id.webView);
        assertEquals("http://school.example/Mobile/JSON/Android/map.php", shadowOf(contact).getLastLoadedUrl());
        // JavaScript must be enabled for the contact page's WebView.
        assertTrue(contact.getSettings().getJavaScriptEnabled());
        WebView suggestions = start(SuggestionsActivity.class).findViewById(R.id.webView);
        assertEquals("http://school-app.example/Mobile/JSON/Android/Suggestions.php",
                shadowOf(suggestions).getLastLoadedUrl());
    }
}
