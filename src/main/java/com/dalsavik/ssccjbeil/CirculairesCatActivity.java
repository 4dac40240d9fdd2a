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

/**
 * The Class CirculairesCatActivity
 */
public class CirculairesCatActivity extends Activity {

    //Instance variables
    /**
     * The json url get breaking news.
     */
    static String sJsonUrlGetBreakingNews;

    /**
     * The s id.
     */
    static String sID = "ID";
    /**
     * The s title.
     */
    static String sTitle = "Title";
    /**
     * The s content.
     */
    static String sContent = "Content";

    /**
     * The s pdf.
     */
    static String sPdf = "Pdf";
    /**
     * The jsonobject.
     */
    JSONObject jsonobject;
    /**
     * The jsonarray.
     */
    JSONArray jsonarray;
    /**
     * The p dialog.
     */
    ProgressDialog pDialog;
    /**
     * The al breaking news.
     */
    ArrayList<HashMap<String, String>> alBreakingNews;

    /**
     * The circulaires date list view adapter.
     */
    CirculairesDateListViewAdapter CirculairesDateListViewAdapter;

    /**
     * The lv circulaires date.
     */
    ListView lvCirculairesDate;

    /**
     * The drawer layout.
     */
    DrawerLayout drawerLayout;

    /**
     * The right rl.
     */
    LinearLayout rightRL;

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState the saved instance state
     */
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circulaires_date);// load the layout

        //We define the objects
        rightRL = (LinearLayout) findViewById(R.id.RightDrawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        //We check the connectivity of the internet
        //If the connectivity is fine we start the running of the asyncTask
        if (NetworkUtil.isConnectedToNetwork(getBaseContext())) {
            try {

                // Both tasks write to pDialog. The status task shows its dialog, then dismisses it
                // before starting DownloadJSONGetBreakingNews, which stores a new dialog in the
                // same field.
                new InternetConnectionStatusAsyncTask().execute();

            } catch (Exception e) {

            }

            //If the connectivity is not fine we output an alert
        } else {
            // With no network neither task runs, so the list stays empty and no dialog appears.
            Toast.makeText(getBaseContext(), "Please check your internet connection and try again.", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Opens the right drawer.
     *
     * @param view the view
     */
    public void onRight(View view) {
        drawerLayout.openDrawer(rightRL);
    }

    /**
     * Back.
     *
     * @param view the view
     */
    public void Back(View view) {
        this.finish();
    }

    /*
    * Override back button
    * (non-Javadoc)
    * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
    */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event finishes the activity. Repeats from a held key fall through to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Click handler.
     *
     * @param v the v
     */
    //Code For the right drawer
    public void clickHandler(View v) {

        // Several ids lead to the same screen. accueil and imageView11 open MainActivity, contact
        // and btnContact open ContactActivity, and suggestions and btnSugges open
        // SuggestionsActivity.
        switch (v.getId()) {
            case R.id.accueil:
                drawerLayout.closeDrawers();
                startActivity(new Intent(CirculairesCatActivity.this, MainActivity.class));
                break;
            case R.id.imageView11:
                drawerLayout.closeDrawers();
                startActivity(new Intent(CirculairesCatActivity.this, MainActivity.class));
                break;
            case R.id.info:
                drawerLayout.closeDrawers();
                startActivity(new Intent(CirculairesCatActivity.this, InfoMonthActivity.class));
                break;
            case R.id.suggestions:
                drawerLayout.closeDrawers();
                startActivity(new Intent(CirculairesCatActivity.this, SuggestionsActivity.class));
                break;
            case R.id.notifications:
                drawerLayout.closeDrawers();
                startActivity(new Intent(CirculairesCatActivity.this, NewsActivity.class));
                break;
            case R.id.activites:
                drawerLayout.closeDrawers();
                startActivity(new Intent(CirculairesCatActivity.this, ActivitiesActivity.class));
                break;
            case R.id.contact:
                drawerLayout.closeDrawers();
                startActivity(new Intent(CirculairesCatActivity.this, ContactActivity.class));
                break;
            // Starts a new instance of this activity on top, which downloads the list again.
            case R.id.circulaires:
                drawerLayout.closeDrawers();
                startActivity(new Intent(CirculairesCatActivity.this, CirculairesCatActivity.class));
                break;
            case R.id.etablissements:
                drawerLayout.closeDrawers();
                startActivity(new Intent(CirculairesCatActivity.this, EtablissementsActivity.class));
                break;
            case R.id.btnAgenda:
                drawerLayout.closeDrawers();
                startActivity(new Intent(CirculairesCatActivity.this, AgendaCycleActivity.class));
                break;
            case R.id.btnSettings:
                drawerLayout.closeDrawers();
                startActivity(new Intent(CirculairesCatActivity.this, SettingsActivity.class));
                break;
            case R.id.btnContact:
                drawerLayout.closeDrawers();
                startActivity(new Intent(CirculairesCatActivity.this, ContactActivity.class));
                break;
            case R.id.btnSugges:
                drawerLayout.closeDrawers();
                startActivity(new Intent(CirculairesCatActivity.this, SuggestionsActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * The Class DownloadJSONGetBreakingNews.
     */
    //Get Breaking News JSON
    private class DownloadJSONGetBreakingNews extends AsyncTask<Void, Void, Void> {

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressbar
            pDialog = new ProgressDialog(CirculairesCatActivity.this);
            // Set progressbar title
            pDialog.setTitle("Loading");
            // Set progressbar message
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Show progressbar
            pDialog.setCancelable(false);
            // It cannot be cancelled, so it stays up until onPostExecute dismisses it.
            pDialog.show();
        }

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Void doInBackground(Void... params) {

            // Create an array
            alBreakingNews = new ArrayList<>();
            // Retrieve JSON Objects from the given URL address
            sJsonUrlGetBreakingNews = "http://school.example/Mobile/JSON/Android/GetCirculairesCat.php";
            // Runs on the background thread. The "Dates" array of the response becomes one map per
            // row.
            jsonobject = JSONfunctions
                    .getJSONfromURL(sJsonUrlGetBreakingNews);

            try {
                // Locate the array name in JSON
                jsonarray = jsonobject.getJSONArray("Dates");

                // Each element must carry ID, Title, Content and Pdf. getString throws
                // JSONException for a missing key, which ends the loop and keeps only the rows
                // added before it. For example, if element 3 lacks "Pdf", the list holds elements
                // 0 to 2.
                for (int i = 0; i < jsonarray.length(); i++) { //we prepare the data in the needed format, and we put it in the array
                    // The map keys equal the values of sID, sTitle, sContent and sPdf.
                    HashMap<String, String> map = new HashMap<String, String>();
                    // jsonobject is reused, so after the loop it holds the last element rather
                    // than the whole response.
                    jsonobject = jsonarray.getJSONObject(i);
                    // Retrieve JSON Objects
                    map.put("ID", jsonobject.getString("ID"));
                    map.put("Title", jsonobject.getString("Title"));
                    map.put("Content", jsonobject.getString("Content"));
                    map.put("Pdf", jsonobject.getString("Pdf"));
                    // Set the JSON Objects into the array
                    alBreakingNews.add(map);
                }
            } catch (JSONException e) {
                // After a parse error the task still returns normally, so onPostExecute shows
                // whatever rows were collected.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(Void args) {
            // Locate the listview in the layout
            lvCirculairesDate = (ListView) findViewById(R.id.lvCirculairesDate);

            // Pass the results into the adapter
            CirculairesDateListViewAdapter = new CirculairesDateListViewAdapter(CirculairesCatActivity.this, alBreakingNews);

            // Set the adapter to the ListView
            lvCirculairesDate.setAdapter(CirculairesDateListViewAdapter);
            // Close the progressdialog
            pDialog.dismiss();
        }
    }


    /**
     * The Class InternetConnectionStatusAsyncTask.
     */
    //We check the internet connection
    private class InternetConnectionStatusAsyncTask extends AsyncTask<String, Void, String> {

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show Progress Dialog
            pDialog = new ProgressDialog(CirculairesCatActivity.this);
            pDialog.setTitle("Checking Internet Connection");
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected String doInBackground(String... ulr) {

            URL url;
            // The status is always one of two literals, "connected" or "not connected".
            String internetStatus = "not connected"; //will contain either as connected or not
            try {
                String link = "http://www.google.com"; //we check by reaching google
                url = new URL(link);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // The read timeout of 2000 ms and connect timeout of 2500 ms bound the check. A
                // slow or unreachable host counts as not connected.
                conn.setReadTimeout(2000);
                conn.setConnectTimeout(2500);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);

                // Only the connection is opened and no body is read. Any exception, including a
                // timeout, leaves the status as "not connected".
                conn.connect();
                conn.disconnect();
                internetStatus = "connected";
            } catch (Exception ex) {
            }
            return internetStatus; //return the status in the form of string
        }

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(String result) {

            try {
                // == compares references. It matches because both sides are the same interned
                // literal from this class, so the returned status must stay exactly that literal.
                if (result == "not connected") { //if the result is not connected we need to output an error message

                    Toast.makeText(CirculairesCatActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                    pDialog.dismiss();
                } else {
                    // Dismiss before starting the download, whose onPreExecute overwrites pDialog.
                    pDialog.dismiss();

                    //Running the asynctask that downloads the circulaires
                    new DownloadJSONGetBreakingNews().execute();
                }
            } catch (Exception e) {
            }
        }
    }

}
