/*
 * Home screen that, on API level 21 and above, registers the device for push messages by reading
 * the Firebase token and the Android ID and sending both to a server. Registration runs as a
 * chain: a local network check, then a reachability probe task, then the upload task, all sharing
 * the pDialog field for their progress dialogs. registerOnGCM offers a separate path through
 * GCMRegistrar and ServerUtilities, run in background tasks tracked by mRegisterTask. The drawer
 * and home buttons all route through clickHandler to the other screens.
 */
package com.dalsavik.ssccjbeil;

import JSON.JSONfunctions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.firebase.iid.FirebaseInstanceId;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.AlertDialogManager;
import utils.NetworkUtil;

public class MainActivity extends Activity {
    /**
     * Firebase token read in registerOnFCM and sent together with deviceid in the upload URL;
     * registerOnGCM uses its own local regId instead.
     */
    String regId;
    String deviceid;
    DrawerLayout drawerLayout;
    LinearLayout rightRL;
    ImageView ivStudent;
    JSONObject jsonobject, jsonobject1;
    // This is the JSONArray
    JSONArray jsonarray, jsonarray1;
    int success;
    AlertDialogManager alert = new AlertDialogManager();
    /**
     * Set while a GCM server-registration task runs and cleared in its onPostExecute, so a
     * non-null value means one is in flight.
     */
    AsyncTask<Void, Void, Void> mRegisterTask;
    String JSONregisterfcm;

    ArrayList<HashMap<String, String>> alEvents;
    static String sJsonUrlGetBreakingEvents;

    // Progress Dialog
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        rightRL = (LinearLayout) findViewById(R.id.RightDrawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);


        ivStudent = (ImageView) findViewById(R.id.imageView2);
        Log.d("sdk",String.valueOf(Build.VERSION.SDK_INT));
        // Firebase registration runs only from Lollipop up; older devices skip registration
        // entirely and only log.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.d("sdk","greater");
            registerOnFCM();

        }
        else
        {
            Log.d("sdk","less");
        }


    }
    public void registerOnFCM(){
        // The token and Android ID are read here, so the upload task later only builds its request
        // from these two fields.
        regId= FirebaseInstanceId.getInstance().getToken();
        deviceid=Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Without local connectivity only a toast appears and nothing is sent; otherwise the probe
        // task runs and chains into the upload.
        if (NetworkUtil.isConnectedToNetwork(getBaseContext())) {
            new InternetConnectionStatusAsyncTask().execute();
        } else {
            Toast.makeText(getBaseContext(), "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
        }
    }
    public void registerOnGCM()
    {
        // Both checks run before any registration call; GCMRegistrar reports a device or manifest
        // that can't use GCM by throwing, and this method does not catch that.
        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        // This final local shadows the regId field, so the server registration below sends the GCM
        // id, not the Firebase token.
        final String regId = GCMRegistrar.getRegistrationId(this);

        // Three cases: a device not registered with GCM starts registration, whose result arrives
        // outside this method; a device registered but unknown to the server, and a fully
        // registered one, both run the same background ServerUtilities.register call.
        if (!GCMRegistrar.isRegistered(this)) {
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");

        } else if (!GCMRegistrar.isRegisteredOnServer(this)) {

            // Captured as a final local because inside the anonymous task, this would refer to the
            // task rather than the activity.
            final Context context = this;
            mRegisterTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    ServerUtilities.register(context, regId);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Clearing the field marks the registration as finished.
                    mRegisterTask = null;

                }

            };

            // The three nulls fill the Void varargs; doInBackground ignores them.
            mRegisterTask.execute(null, null, null);
        } else {

            final Context context = this;
            mRegisterTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    ServerUtilities.register(context, regId);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    mRegisterTask = null;
                }

            };

            mRegisterTask.execute(null, null, null);

        }
    }
    public void onRight(View view) {
        drawerLayout.openDrawer(rightRL);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishing on the first back event closes the home screen; holding the key produces
        // repeats that fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Routes every drawer and home button to its screen after closing the drawer. accueil and
     * imageView11 start a new MainActivity on top of this one, so its onCreate runs again and, on
     * API 21 and up, repeats the whole registration chain.
     */
    public void clickHandler(View v) {
        final Intent intent;
        switch(v.getId()){
            case R.id.btnAgenda:
                drawerLayout.closeDrawers();
                intent =new Intent(MainActivity.this, AgendaCycleActivity.class);
                startActivity(intent);
                break;

            case R.id.accueil:
                drawerLayout.closeDrawers();
                intent =new Intent(MainActivity.this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.btnSuggestions:
                drawerLayout.closeDrawers();
                intent =new Intent(MainActivity.this, SuggestionsActivity.class);
                startActivity(intent);
                break;
            case R.id.btnSugges:
                drawerLayout.closeDrawers();
                intent =new Intent(MainActivity.this, SuggestionsActivity.class);
                startActivity(intent);
                break;
            case R.id.btnCirculaires:
                drawerLayout.closeDrawers();
                intent =new Intent(MainActivity.this, InfoMonthActivity.class);
                startActivity(intent);
                break;
            case R.id.btnContactezNous:
                drawerLayout.closeDrawers();
                intent =new Intent(MainActivity.this, ContactActivity.class);
                startActivity(intent);
                break;
            case R.id.btnSettings:
                drawerLayout.closeDrawers();
                intent =new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.btnInformations:
                drawerLayout.closeDrawers();
                intent =new Intent(MainActivity.this, CirculairesCatActivity.class);
                startActivity(intent);
                break;
            case R.id.btnNotifications:
                drawerLayout.closeDrawers();
                intent =new Intent(MainActivity.this, NewsActivity.class);
                startActivity(intent);
                break;
            case R.id.btnEtablissement:
                drawerLayout.closeDrawers();
                intent =new Intent(MainActivity.this, EtablissementsActivity.class);
                startActivity(intent);
                break;
            case R.id.btnContact:
                drawerLayout.closeDrawers();
                intent =new Intent(MainActivity.this, ContactActivity.class);
                startActivity(intent);
                break;
            case R.id.btnActivites:
                drawerLayout.closeDrawers();
                intent =new Intent(MainActivity.this, ActivitiesActivity.class);
                startActivity(intent);
                break;
            case R.id.contact:
                drawerLayout.closeDrawers();
                intent =new Intent(MainActivity.this, ContactActivity.class);
                startActivity(intent);
                break;
            case R.id.etablissements:
                drawerLayout.closeDrawers();
                intent =new Intent(MainActivity.this, EtablissementsActivity.class);
                startActivity(intent);
                break;
            case R.id.suggestions:
                drawerLayout.closeDrawers();
                intent =new Intent(MainActivity.this, SuggestionsActivity.class);
                startActivity(intent);
                break;
            case R.id.imageView11:
                drawerLayout.closeDrawers();
                intent =new Intent(MainActivity.this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.activites:
                drawerLayout.closeDrawers();
                intent =new Intent(MainActivity.this, ActivitiesActivity.class);
                startActivity(intent);
                break;
            case R.id.notifications:
                drawerLayout.closeDrawers();
                intent =new Intent(MainActivity.this, NewsActivity.class);
                startActivity(intent);
                break;

            case R.id.circulaires:
                drawerLayout.closeDrawers();
                intent =new Intent(MainActivity.this, CirculairesDateActivity.class);
                startActivity(intent);
                break;
            case R.id.info:
                drawerLayout.closeDrawers();
                intent =new Intent(MainActivity.this, InfoMonthActivity.class);
                startActivity(intent);
                break;
        }

    }

    /**
     * Uploads the token and device id as query parameters of a request made off the UI thread.
     */
    private class DownloadJSONCheckStudentCredentials extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setTitle("");
            // Set progressdialog message
            pDialog.setMessage("Please wait");
            pDialog.setIndeterminate(false);
            // Show progressdialog
            pDialog.setCancelable(true);
            // Unlike the titles screen, this dialog can be cancelled: back hides it, but the
            // request keeps running and onPostExecute still calls dismiss.
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // A null regId or deviceid is concatenated as the text null.
            JSONregisterfcm="http://school.example/Mobile/PN/Android/registerr.php?regId="+regId+"&deviceId="+deviceid;
            Log.d("JSONregisterfcm", JSONregisterfcm);
            jsonobject = JSONfunctions.getJSONfromURL(JSONregisterfcm);

            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            try {
                // dismiss is wrapped so that a failure while closing the dialog is only printed.
                pDialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * Same reachability probe as in the titles screen, but it chains into the upload task.
     */
    private class InternetConnectionStatusAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            pDialog = new ProgressDialog(MainActivity.this);
            // Set progressdialog title
            pDialog.setTitle("Checking Internet Connection");
            // Set progressdialog message
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Show progressdialog
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Stays not connected unless connect returns normally within the 2500 ms connect
            // timeout.
            String result = "not connected";
            try {
                String link = "http://www.google.com";
                URL url = new URL(link);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(2000);
                conn.setConnectTimeout(2500);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();
                // Only opening the connection matters; nothing is read before disconnecting.
                conn.disconnect();

                result = "connected";
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result == "not connected") {
                    // This toast uses the base context, and the dialog is dismissed right after
                    // it; any exception in this block is swallowed.
                    Toast.makeText(MainActivity.this.getBaseContext(), "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                    pDialog.dismiss();
                } else {
                    // Dismissed before execute because the upload's onPreExecute runs immediately
                    // and reassigns pDialog.
                    pDialog.dismiss();
                    new DownloadJSONCheckStudentCredentials().execute();
                }
            } catch (Exception e) {
            }
        }
    }
}
