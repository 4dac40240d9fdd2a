/*
 * Downloads the info titles for the category held in sIDcat and shows them in a list view.
 * onCreate first checks local connectivity, then starts a reachability probe task, and only a
 * successful probe starts the download task, which parses the response into a list of string maps
 * and binds it to an adapter. Both tasks share the single pDialog field: each shows its own
 * blocking dialog, and the probe dismisses its own before the download replaces it. Drawer
 * navigation and back handling follow the same pattern as the other screens.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.NetworkUtil;

public class InfoTitlesActivity extends Activity  {

    /**
     * Rebuilt from sIDcat at the start of every download; because it is static, it keeps the last
     * request address across instances.
     */
    static String sJsonUrlGetBreakingNews;


    /**
     * These hold the same strings used as keys in each row map built in doInBackground, so code
     * that reads rows through these constants matches the parsed keys.
     */
    static String sTitle = "Title";
    static String sID = "ID";
    static String sContent = "Content";
    static String sPdf = "Pdf";


    /**
     * Category id that must be set before this screen opens; it is appended to the request query,
     * and a null value is sent as the text null.
     */
    public static String sIDcat;
    public static String sTitlecat;
    JSONObject jsonobject;
    // This is the JSONArray
    JSONArray jsonarray;


    /**
     * Replaced by a fresh list on every download and then handed to the adapter; rows keep the
     * order of the server array.
     */
    ArrayList<HashMap<String, String>> alBreakingNews;


    // Progress Dialog
    ProgressDialog pDialog;
    ListView lvInfoTitles;


    DrawerLayout drawerLayout;
    LinearLayout rightRL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_info_titles);
        rightRL = (LinearLayout)findViewById(R.id.RightDrawer);
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);

        // When the local check fails, no task starts and only a toast appears. When it passes, the
        // probe task still has to reach a remote host before the download begins.
        if (NetworkUtil.isConnectedToNetwork(getBaseContext())) {
            try {
                // The try covers only starting the task; work inside the task runs on other
                // threads and handles its own failures.
                new InternetConnectionStatusAsyncTask().execute();
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(getBaseContext(), "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
        }

    }
    public void onRight(View view) {
        drawerLayout.openDrawer(rightRL);
    }
    public void Back(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event finishes the screen; auto-repeated events from a held key,
        // with a repeat count above zero, go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void clickHandler(View v) {
        Intent intent;
        switch(v.getId()){
            case R.id.btnAgenda:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTitlesActivity.this, AgendaCycleActivity.class);
                startActivity(intent);
                break;
            case R.id.btnContact:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTitlesActivity.this, ContactActivity.class);
                startActivity(intent);
                break;
            case R.id.accueil:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTitlesActivity.this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.contact:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTitlesActivity.this, ContactActivity.class);
                startActivity(intent);
                break;
            case R.id.etablissements:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTitlesActivity.this, EtablissementsActivity.class);
                startActivity(intent);
                break;
            case R.id.suggestions:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTitlesActivity.this, SuggestionsActivity.class);
                startActivity(intent);
                break;
            case R.id.imageView11:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTitlesActivity.this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.btnSugges:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTitlesActivity.this, SuggestionsActivity.class);
                startActivity(intent);
                break;
            case R.id.activites:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTitlesActivity.this, ActivitiesActivity.class);
                startActivity(intent);
                break;
            case R.id.notifications:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTitlesActivity.this, NewsActivity.class);
                startActivity(intent);
                break;
            case R.id.circulaires:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTitlesActivity.this, CirculairesDateActivity.class);
                startActivity(intent);
                break;
            case R.id.info:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTitlesActivity.this, InfoMonthActivity.class);
                startActivity(intent);
                break;
            case R.id.btnSettings:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTitlesActivity.this, SettingsActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * Fetches and parses the titles off the UI thread, then builds the list adapter back on the UI
     * thread.
     */
    private class DownloadJSONGetBreakingNews extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            pDialog = new ProgressDialog(InfoTitlesActivity.this);
            // Set progressdialog title
            pDialog.setTitle("Loading");
            // Set progressdialog message
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Show progressdialog
            pDialog.setCancelable(false);
            // The dialog can't be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Built fresh on each run, so a changed sIDcat is picked up.
            sJsonUrlGetBreakingNews = "http://school.example/Mobile/JSON/Android/GetInfoTitles.php?sID=" + sIDcat;
            Log.d("Linl", sJsonUrlGetBreakingNews);
            alBreakingNews = new ArrayList<HashMap<String, String>>();

            // jsonobject first holds the whole response and is then overwritten by each array
            // element in the loop, so after parsing it points to the last row.
            jsonobject = JSONfunctions.getJSONfromURL(sJsonUrlGetBreakingNews);

            try {
                // Locate the array name in JSON
                jsonarray = jsonobject.getJSONArray("InfoTitle");
                // Each element yields one map with four string entries. getString throws
                // JSONException for a missing key, which ends the loop: with three elements where
                // the second lacks Pdf, the list keeps only the first row.
                for (int i = 0; i < jsonarray.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    jsonobject = jsonarray.getJSONObject(i);

                    map.put("ID", jsonobject.getString("ID"));
                    map.put("Title", jsonobject.getString("Title"));

                    map.put("Content", jsonobject.getString("Content"));
                    map.put("Pdf", jsonobject.getString("Pdf"));
                    alBreakingNews.add(map);


                }
            } catch (JSONException e) {
                // Parse errors are only logged; onPostExecute still runs and binds the partial or
                // empty list.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void args) {

            // Runs on the UI thread, so the list view and adapter can be touched here.
            lvInfoTitles = (ListView) findViewById(R.id.lvInfoTitles);
            InfoTitlesListViewAdapter = new InfoTitlesListViewAdapter(InfoTitlesActivity.this, alBreakingNews);
            lvInfoTitles.setAdapter(InfoTitlesListViewAdapter);
            // Dismissed last, so the blocking dialog stays up until the list is bound.
            pDialog.dismiss();
        }
    }
    /**
     * Holds the current adapter; the assignment in onPostExecute targets this field even though
     * the field shares its name with its type.
     */
    InfoTitlesListViewAdapter InfoTitlesListViewAdapter;

    /**
     * Confirms that a remote host answers, then decides whether to start the download.
     */
    private class InternetConnectionStatusAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            pDialog = new ProgressDialog(InfoTitlesActivity.this);
            // Set progressdialog title
            pDialog.setTitle("Checking Internet Connection");
            // Set progressdialog message
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Show progressdialog
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Starts as the failure value; only a connect that returns without an exception
            // changes it.
            String result = "not connected";
            try {
                String link = "http://www.google.com";
                URL url = new URL(link);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Timeouts are in milliseconds: if the host doesn't accept the connection within
                // 2500 ms, the catch runs and the result stays not connected.
                conn.setReadTimeout(2000);
                conn.setConnectTimeout(2500);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();
                // The connection is closed at once and the response is never read, because
                // reaching the host is all the probe checks.
                conn.disconnect();

                result = "connected";
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Any exception while showing the toast or dismissing is swallowed, and no download
            // starts in that case.
            try {
                if (result == "not connected") {
                    Toast.makeText(InfoTitlesActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                    pDialog.dismiss();
                } else {
                    // The probe dialog has to be dismissed before execute, because execute runs
                    // the download's onPreExecute immediately and that replaces pDialog; in the
                    // reverse order the new dialog would be closed instead.
                    pDialog.dismiss();
                    new DownloadJSONGetBreakingNews().execute();
                }
            } catch (Exception e) {
            }
        }
    }
}
