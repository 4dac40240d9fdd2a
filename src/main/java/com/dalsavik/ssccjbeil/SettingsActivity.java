/*
 * Settings screen whose switch turns push registration on or off through GCMRegistrar. The switch
 * starts checked when the device already holds a registration. Turning it on registers with the
 * sender ID and, if the helper says the app's server doesn't have the device yet, sends the
 * registration ID there in a background task. Turning it off unregisters and, if the server had
 * the device, tells it the same way. Either way the choice is saved in shared preferences and a
 * toast confirms it, while clickHandler routes drawer and link taps to other screens or web pages.
 */
package com.dalsavik.ssccjbeil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

public class SettingsActivity extends Activity {

    public static String sTitle, sID;
    SharedPreferences spSwchRegisterON;
    DrawerLayout drawerLayout;
    LinearLayout rightRL;
    /**
     * Holds the running server task and is set back to null in its onPostExecute. In the shown
     * code it is therefore non-null only while a server call is in progress.
     */
    AsyncTask<Void, Void, Void> mRegisterTask;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        rightRL = (LinearLayout) findViewById(R.id.RightDrawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        Switch swchRegister = (Switch) findViewById(R.id.swchRegister);

        // Reflects the registration state when the screen opens. It runs before the listener is
        // attached, so setting the switch here triggers no register or unregister.
        if (GCMRegistrar.isRegistered(this)) {
            swchRegister.setChecked(true);
        } else {
            swchRegister.setChecked(false);
        }

        swchRegister.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // The registration ID held when the listener is created; the register call below
            // replaces it with the ID it produces.
            String regId = GCMRegistrar.getRegistrationId(SettingsActivity.this);

            @SuppressLint("CommitPrefEdits")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    GCMRegistrar.register(SettingsActivity.this, "YOUR_GCM_SENDER_ID");
                    regId = GCMRegistrar.getRegistrationId(SettingsActivity.this);

                    // The server call is made only when the helper's flag says the server lacks
                    // this device, so turning the switch on again doesn't resend an ID the server
                    // already has.
                    if (!GCMRegistrar.isRegisteredOnServer(SettingsActivity.this)) {
                        // Try to register again, but not on the UI thread.
                        final Context context = SettingsActivity.this;
                        mRegisterTask = new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                // Register on our server
                                ServerUtilities.register(context, regId);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                mRegisterTask = null;
                            }

                        };
                        // The three nulls fill the Void varargs, which doInBackground ignores.
                        mRegisterTask.execute(null, null, null);
                    }

                    // The choice is stored as the string "true" or "false" under
                    // "swchRegisterON", in a file named after the package.
                    spSwchRegisterON = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                    SharedPreferences.Editor editor = spSwchRegisterON.edit();
                    editor.putString("swchRegisterON", "true");
                    // commit writes synchronously and returns once the value is stored.
                    editor.commit();
                    Toast.makeText(SettingsActivity.this, "You are now registered to receive breaking news.", Toast.LENGTH_LONG).show();

                } else {
                    // The server call below depends on the helper's server flag, not on a result
                    // from this unregister call.
                    GCMRegistrar.unregister(SettingsActivity.this);
                    // The server is told the regId field, which holds the ID captured when the
                    // listener was created or by the last switch-on.
                    if (GCMRegistrar.isRegisteredOnServer(SettingsActivity.this)) {

                        final Context context = SettingsActivity.this;
                        mRegisterTask = new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                // Unregister on our server
                                ServerUtilities.unregister(context, regId);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                mRegisterTask = null;
                            }

                        };
                        mRegisterTask.execute(null, null, null);
                    }
                    spSwchRegisterON = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                    SharedPreferences.Editor editor = spSwchRegisterON.edit();
                    editor.putString("swchRegisterON", "false");
                    editor.commit();
                    Toast.makeText(SettingsActivity.this, "You are now unregistered from breaking news service.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    ;

    public void onRight(View view) {
        drawerLayout.openDrawer(rightRL);
    }

    ;

    /**
     * Same effect as the back key: it finishes this screen.
     */
    public void Back(View view) {
        finish();
    }

    ;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts on key-down only. Back then finishes without passing the event on to the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Besides the drawer entries shared with other screens, the relativeLayout tiles open a web
     * address in whatever app handles ACTION_VIEW. Those tiles leave the drawer as it is.
     */
    public void clickHandler(View v) {
        switch (v.getId()) {
            case R.id.contact:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, ContactActivity.class));
                break;
            case R.id.suggestions:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, SuggestionsActivity.class));
                break;
            case R.id.accueil:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.activites:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, ActivitiesActivity.class));
                break;
            case R.id.etablissements:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, EtablissementsActivity.class));
                break;
            case R.id.circulaires:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, CirculairesDateActivity.class));
                break;
            case R.id.btnAgenda:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, AgendaCycleActivity.class));
                break;
            case R.id.imageView11:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.btnContact:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, ContactActivity.class));
                break;
            case R.id.btnSugges:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, SuggestionsActivity.class));
                break;
            case R.id.info:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, InfoMonthActivity.class));
                break;
            case R.id.notifications:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, NewsActivity.class));
                break;
            case R.id.btnSettings:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.relativeLayout:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.facebook.com/campus-page-000000000000000/?referrer=whatsapp/")));
                break;

            case R.id.relativeLayout2:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://campus.example")));
                break;

            case R.id.relativeLayout3:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com")));
                break;
            case R.id.relativeLayout4:
                // "#" names no page, so no app may handle it; the tap then does nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("#")));
                } catch (ActivityNotFoundException e) {
                }
                break;
        }
    }
}
