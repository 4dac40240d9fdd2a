/*
 * Robolectric tests that drive the app's push screens against a SchoolServer started per test
 * through serve(). Each test starts a screen, clicks through it, then checks the screen, the app's
 * preferences and the registrations the server holds. The results are not there right after a
 * click, so waitUntil polls for them. A click that opens another screen is checked and continued
 * with next(). The fixed ANDROID_ID set before each test is why registrations are matched as
 * [token, "device-1"] pairs.
 */
package com.dalsavik.ssccjbeil;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;

import com.google.android.gcm.GCMRegistrar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2, 14, 15 and 16: push registration, push settings, push message screens. */
public class PushJobsTest extends ServerTestBase {

    /**
     * Runs before every test, so every registration pair the tests expect has "device-1" as its
     * second element.
     */
    @Before
    public void device() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
    }

    @Test
    public void mainSendsTheDeviceRegistrationAndItsButtonsOpenTheirScreens() throws Exception {
        // With "{}" no page name is in the data, so the server answers registerr.php and otherwise
        // only static files or a plain OK.
        serve("{}");
        // Runs the Firebase init provider as the system does at process start, so
        // FirebaseInstanceId.getInstance() below has a default app to use.
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "com.dalsavik.ssccjbeil.firebaseinitprovider");
        MainActivity main = start(MainActivity.class);
        // String.valueOf turns a null token into "null", so the wait below looks for that string
        // instead of failing here.
        String token = String.valueOf(FirebaseInstanceId.getInstance().getToken());
        // Polls for up to ten seconds until the server holds the pair, and fails with "timed out"
        // otherwise.
        waitUntil(() -> server.registrations().contains(asList(token, "device-1")));
        main.findViewById(R.id.btnInformations).performClick();
        // Asserts that the click started CirculairesCatActivity, and builds it from the started
        // intent.
        next(main, CirculairesCatActivity.class);
    }

    @Test
    public void settingsSwitchRegistersAndUnregisters() throws Exception {
        serve("{}");
        SettingsActivity settings = start(SettingsActivity.class);
        Switch register = settings.findViewById(R.id.swchRegister);
        assertFalse(register.isChecked());

        // GCMRegistrar.register here stores a random id at once, so isRegistered holds right away,
        // while the server's copy arrives later and is waited for.
        register.performClick();
        String regId = GCMRegistrar.getRegistrationId(settings);
        assertTrue(GCMRegistrar.isRegistered(settings));
        waitUntil(() -> GCMRegistrar.isRegisteredOnServer(settings));
        assertTrue(server.registrations().contains(asList(regId, "device-1")));
        // The switch state is saved as the string "true" or "false" under swchRegisterON, in
        // preferences named after the package.
        assertEquals("true", settings.getSharedPreferences(settings.getPackageName(), 0)
                .getString("swchRegisterON", null));
        assertEquals("You are now registered to receive breaking news.", ShadowToast.getTextOfLatestToast());

        // A second click unregisters: the local id goes at once, and the server entry goes only
        // once the request carrying unregister=1 arrives, which leaves the set empty.
        register.performClick();
        assertFalse(GCMRegistrar.isRegistered(settings));
        waitUntil(() -> !GCMRegistrar.isRegisteredOnServer(settings));
        assertTrue(server.registrations().isEmpty());
        assertEquals("false", settings.getSharedPreferences(settings.getPackageName(), 0)
                .getString("swchRegisterON", null));
        assertEquals("You are now unregistered from breaking news service.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsRowWithNoPageToOpenLeavesTheScreenOpen() {
        // Makes starting an activity that the manifest does not declare throw, so a row that opens
        // an unknown screen fails the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SettingsActivity settings = start(SettingsActivity.class);
        settings.findViewById(R.id.relativeLayout4).performClick();
        // The click must neither throw nor finish the screen.
        assertFalse(settings.isFinishing());
    }

    @Test
    public void pushShowsTheLastMessage() throws Exception {
        // Of the two Description items, the second is the one expected on screen, and its
        // non-empty Picture goes with ivPicture being visible.
        serve("{'GetDescriptionPush.php': {'Description': ["
                + "{'Title': 'Fermeture', 'Description': 'Fermé lundi', 'Picture': ''},"
                + "{'Title': 'Rappel', 'Description': 'Réunion à 17h', 'Picture': 'http://campus.example/images/news1.jpg'}]}}");
        PushActivity push = start(PushActivity.class);
        // Only the title is waited for; the description and picture are checked right after it
        // without waiting.
        waitUntil(() -> text(push, R.id.tvTitle).equals("Rappel"));
        assertEquals("Réunion à 17h", text(push, R.id.tvDescription));
        assertEquals(View.VISIBLE, push.findViewById(R.id.ivPicture).getVisibility());
    }

    @Test
    public void messageScreenOpensItsDescription() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GCMMsgTitleActivity.class)
                .putExtra("message", "Sortie annulée");
        // Built with its own intent because start() passes none, and the message extra is the text
        // this screen shows.
        GCMMsgTitleActivity title = Robolectric.buildActivity(GCMMsgTitleActivity.class, intent).setup().get();
        assertEquals("Sortie annulée", text(title, R.id.message));
        title.findViewById(R.id.ivDescription).performClick();
        // The description screen gets the same text through the intent that next() builds it with.
        assertEquals("Sortie annulée", text(next(title, GCMMsgDescriptionActivity.class), R.id.tvDescription));
    }
}
