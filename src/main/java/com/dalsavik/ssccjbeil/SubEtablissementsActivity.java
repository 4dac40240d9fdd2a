/*
 * Loads and lists the sub-items of one category, chosen by the static sID that a caller must set
 * before this activity starts. onCreate first asks NetworkUtil for connectivity. If that passes,
 * InternetConnectionStatusAsyncTask makes a real request to a fixed public web address. Only when
 * that request succeeds does it start DownloadJSONGetBreakingNews, which fetches JSON, turns each
 * entry into an ID/Title map and binds the list to a SubEtablissementsListViewAdapter. The two
 * tasks share pDialog in turn: each creates and shows its own dialog, and the first dismisses its
 * dialog before the second starts.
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

public class SubEtablissementsActivity extends Activity {


    /**
     * Rows built on the background thread and read in onPostExecute; each map holds the keys "ID"
     * and "Title".
     */
    ArrayList<HashMap<String, String>> alBreakingNews;
    /**
     * Rebuilt on every download from the current sID, so it always reflects the category at fetch
     * time.
     */
    static String sJsonUrlGetBreakingNews;

    //Json Array Names
    static String sTitle = "Title";
    static String sIDSub = "ID";
    ListView lvCatEtablissements;
    DrawerLayout drawerLayout;
    /**
     * jsonobject first holds the whole response, then is overwritten with each array element in
     * turn.
     */
    JSONArray jsonarray;
    JSONObject jsonobject;
    /**
     * Shared by both tasks; whichever onPreExecute ran last owns the dialog that the next
     * dismiss() closes.
     */
    ProgressDialog pDialog;

    SubEtablissementsListViewAdapter SubEtablissementsListViewAdapter;
    LinearLayout rightRL;

    /**
     * Static, so it must be assigned before this activity is created; it is appended as the Catid
     * query value.
     */
    public static String sID;

    public static String sHasSub;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_etablissements);

        rightRL = (LinearLayout) findViewById(R.id.RightDrawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // A local connectivity check comes first, so the slower network probe runs only when
        // NetworkUtil reports a connection.
        if(NetworkUtil.isConnectedToNetwork(getBaseContext())) {
            try {
                new InternetConnectionStatusAsyncTask().execute();
            } catch (Exception e) {
            }
        }else{
            Toast.makeText(getBaseContext(), "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Opens the drawer found as rightRL, which holds the navigation views handled by clickHandler.
     */
    public void onRight(View view) {
        drawerLayout.openDrawer(rightRL);
    }

    public void Back(View view){
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = false;
        // Only the first Back event (repeat count 0) finishes the activity and is consumed;
        // held-key repeats and other keys fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    /**
     * Each branch closes the drawers before starting its target, and this activity is not
     * finished, so it stays behind the new screen. Several ids share a target: accueil and
     * imageView11 both open MainActivity, contact and btnContact ContactActivity, suggestions and
     * btnSugges SuggestionsActivity. Unknown ids are ignored.
     */
    public void clickHandler(View v) {
        switch (v.getId()) {
            case R.id.contact:
                drawerLayout.closeDrawers();
                Intent intent = new Intent(this, ContactActivity.class);
                startActivity(intent);
                break;
            case R.id.accueil:
                drawerLayout.closeDrawers();
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.circulaires:
                drawerLayout.closeDrawers();
                intent = new Intent(this, CirculairesDateActivity.class);
                startActivity(intent);
                break;
            case R.id.info:
                drawerLayout.closeDrawers();
                intent = new Intent(this, InfoMonthActivity.class);
                startActivity(intent);
                break;
            case R.id.activites:
                drawerLayout.closeDrawers();
                intent = new Intent(this, ActivitiesActivity.class);
                startActivity(intent);
                break;
            case R.id.etablissements:
                drawerLayout.closeDrawers();
                intent = new Intent(this, EtablissementsActivity.class);
                startActivity(intent);
                break;
            case R.id.notifications:
                drawerLayout.closeDrawers();
                intent = new Intent(this,NewsActivity.class);
                startActivity(intent);
                break;
            case R.id.suggestions:
                drawerLayout.closeDrawers();
                intent = new Intent(this, SuggestionsActivity.class);
                startActivity(intent);
                break;
            case R.id.imageView11:
                drawerLayout.closeDrawers();
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.btnAgenda:
                drawerLayout.closeDrawers();
                intent = new Intent(this, AgendaCycleActivity.class);
                startActivity(intent);
                break;
            case R.id.btnContact:
                drawerLayout.closeDrawers();
                intent = new Intent(this, ContactActivity.class);
                startActivity(intent);
                break;
            case R.id.btnSugges:
                drawerLayout.closeDrawers();
                intent = new Intent(this, SuggestionsActivity.class);
                startActivity(intent);
                break;
            case R.id.btnSettings:
                drawerLayout.closeDrawers();
                intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    // DownloadJSON AsyncTask
    private class DownloadJSONGetBreakingNews extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SubEtablissementsActivity.this);
            pDialog.setTitle("Loading");
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot dismiss it and must wait for onPostExecute.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Build the request URL and create the list
            sJsonUrlGetBreakingNews = "http://school-app.example/Mobile/JSON/Android/GetSubEtablissements.php?Catid="+sID;
            Log.d(sJsonUrlGetBreakingNews, sJsonUrlGetBreakingNews);
            // A fresh list on each run keeps a repeated download from appending to old rows.
            alBreakingNews = new ArrayList<HashMap<String, String>>();

            jsonobject = JSONfunctions.getJSONfromURL(sJsonUrlGetBreakingNews);
            try {
                // Locate the array name in JSON
                jsonarray = jsonobject.getJSONArray("Subcat");

                // If a JSONException is thrown at element i, the rows added before it are kept;
                // for example, a failure on the third entry leaves two rows.
                for (int i = 0; i < jsonarray.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    jsonobject = jsonarray.getJSONObject(i);
                    // Retrive JSON Objects
                    map.put("ID", jsonobject.getString("ID"));
                    map.put("Title", jsonobject.getString("Title"));
                    alBreakingNews.add(map);
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            // Results are passed through the fields alBreakingNews and jsonarray, not through the
            // return value.
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            // Locate the listview
            lvCatEtablissements = (ListView) findViewById(R.id.lvCatEtablissements);
            // Pass the results into the adapter
            SubEtablissementsListViewAdapter = new SubEtablissementsListViewAdapter(SubEtablissementsActivity.this, alBreakingNews);
            // Binds the Adapter to the ListView
            lvCatEtablissements.setAdapter(SubEtablissementsListViewAdapter);
            // Close the progressdialog
            pDialog.dismiss();
        }
    }

    private class InternetConnectionStatusAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SubEtablissementsActivity.this);
            pDialog.setTitle("Checking Internet Connection");
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays "not connected" when any exception is thrown, including a timeout, because the
            // catch below swallows it.
            String result = "not connected";
            try {
                String link = "http://www.google.com";
                URL url = new URL(link);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                // These short timeouts limit how long the non-cancelable dialog blocks when the
                // network is unreachable.
                conn.setReadTimeout(2000); // 2 sec

                conn.setConnectTimeout(2500); // 2,5 sec

                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                // Start connect
                conn.connect();
                // Only whether connect() succeeds matters; no response body is read.
                conn.disconnect();
                result = "connected";
            } catch (Exception e) {
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            try{
            // Both branches dismiss the probe dialog first. The download is started only on
            // success, and its own onPreExecute puts a new dialog into pDialog.
            if(result == "not connected"){

                    Toast.makeText(SubEtablissementsActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                pDialog.dismiss();
            } else {
                // Close the progressdialog
                pDialog.dismiss();
                new DownloadJSONGetBreakingNews().execute();
            }
            }catch(Exception  e){

            }
        }
    }

}
