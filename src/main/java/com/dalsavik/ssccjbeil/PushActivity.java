/*
 * Shows the title, text and optional picture of a push message loaded from the server. onCreate
 * hides the picture view and, if NetworkUtil reports a network, starts
 * InternetConnectionStatusAsyncTask, which opens a connection to a fixed public address under a
 * progress dialog. Only when that succeeds does it start DownloadJSONGetDescription, which fetches
 * the "Description" array and leaves jsonobject at its last entry for onPostExecute to display.
 * The two tasks share the pDialog field in turn, each creating and then dismissing its own dialog.
 * Drawer taps go through clickHandler to the app's other screens.
 */
package com.dalsavik.ssccjbeil;

import JSON.JSONfunctions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.NetworkUtil;

public class PushActivity extends Activity {

    DrawerLayout drawerLayout;
    LinearLayout rightRL;
    private ProgressDialog pDialog;
    /**
     * Reused for several values. It holds first the whole response, then each array entry in turn,
     * so after parsing it is the last entry, which onPostExecute reads.
     */
    JSONObject jsonobject;
    JSONArray jsonarray;
    ImageView ivPicture;
    TextView tvDescription, tvTitle, tvDalsavikWebsite;
    private WebView webView;
    static String JsonUrlGetDescription;
    String Description;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);

        rightRL = (LinearLayout) findViewById(R.id.RightDrawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        ivPicture = (ImageView) findViewById(R.id.ivPicture);

        // Stays hidden unless the message's "Picture" value names a .jpg or .png file.
        ivPicture.setVisibility(View.GONE);

        // Network check in two stages: NetworkUtil here, then a real connection attempt in the
        // task.
        if (NetworkUtil.isConnectedToNetwork(getBaseContext())) {
            try {
                new InternetConnectionStatusAsyncTask().execute();
            } catch (Exception e) {
            }
        } else {
            // On this path no task runs, so the screen keeps its empty texts and hidden picture.
            Toast.makeText(getBaseContext(), "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
        }
    }

    ;

    /**
     * Has the public void (View) form that a layout onClick handler needs. It opens the right-hand
     * drawer.
     */
    public void onRight(View view) {
        drawerLayout.openDrawer(rightRL);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first key-down of a held back key, so holding it
        // calls finish once.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each drawer entry closes the drawer, then starts its screen as a new activity. accueil and
     * imageView11 both lead to MainActivity. contact and btnContact lead to the same screen, as do
     * suggestions and btnSugges.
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

        }
    }

    /**
     * Checks that a real connection can be opened before the data load starts, beyond what
     * NetworkUtil reports.
     */
    private class InternetConnectionStatusAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            pDialog = new ProgressDialog(PushActivity.this);
            pDialog.setTitle("Checking Internet Connection");
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so only onPostExecute closes it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays "not connected" unless connect() returns without throwing. Any failure,
            // including a timeout, is swallowed and leaves this value.
            String result = "not connected";

            try {
                URL url;
                String link = "http://www.google.com";
                url = new URL(link);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(2000);
                // The connect attempt gives up after 2.5 seconds, so on a bad network the dialog
                // stays up for only a few seconds.
                conn.setConnectTimeout(2500);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();
                conn.disconnect();
                // Reaching this line means the connection opened; no response is read.
                result = "connected";
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismiss the progress dialog
            try {
                // == compares references. It matches here because doInBackground returns this same
                // literal, and equal string literals share one interned object.
                if (result == "not connected") {
                    Toast.makeText(getBaseContext(), "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                    pDialog.dismiss();
                } else {
                    pDialog.dismiss();
                    // The dialog is dismissed first because the next task creates its own dialog
                    // and stores it in the same pDialog field.
                    new DownloadJSONGetDescription().execute();
                }
            } catch (Exception e) {
            }

        }

    }

    private class DownloadJSONGetDescription extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(PushActivity.this);
            pDialog.setTitle("Loading Data");
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            JsonUrlGetDescription = "http://campus.example/Mobile/PN/Android/GetDescriptionPush.php";

            jsonobject = JSONfunctions
                    .getJSONfromURL(JsonUrlGetDescription);
            Log.d("JsonUrlGetDescription", JsonUrlGetDescription);

            try {
                // The response must hold a "Description" array. On a JSONException, parsing stops
                // and jsonobject keeps whatever it was last set to.
                jsonarray = jsonobject.getJSONArray("Description");

                // Each pass overwrites title and Description, so only the last entry's values
                // remain.
                for (int i = 0; i < jsonarray.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    jsonobject = jsonarray.getJSONObject(i);

                    title = jsonobject.getString("Title");
                    Description = jsonobject.getString("Description");
                    Log.d("Descriotion", Description);
                    Log.d("title", title);

                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void args) {

            try {
                // jsonobject is the last array entry at this point. The views are filled from its
                // keys, not from the title and Description fields.
                tvDescription.setText(jsonobject.getString("Description"));
                tvTitle.setText(jsonobject.getString("Title"));

                // A "Picture" value containing .jpg or .png anywhere makes the image visible and
                // loads it, and any other value keeps it hidden. A missing key throws here, after
                // the texts above are already set.
                if (jsonobject.getString("Picture").contains(".jpg") || jsonobject.getString("Picture").contains(".png")) {
                    ivPicture.setVisibility(View.VISIBLE);
                    Picasso.with(PushActivity.this).load(jsonobject.getString("Picture")).into(ivPicture);
                }
            } catch (JSONException e) {
                // The dialog is dismissed after this catch, so it closes even when a key is
                // missing.
                e.printStackTrace();
            }
            // Dismiss the progress dialog
            pDialog.dismiss();
        }

    }
}
