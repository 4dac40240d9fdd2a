/*
 * Loads the list of agenda cycles from a JSON endpoint and shows it in a list view, with a
 * right-hand navigation drawer that leads to other screens. Start-up is a chain: onCreate checks
 * the device network state, a background task then probes an outside site, and only if that probe
 * connects does a second task fetch and parse the JSON and give the list view an
 * AgendaCycleListViewAdapter. Both tasks share the single pDialog field, and each one creates its
 * own dialog before its work and dismisses it afterwards. The static sID and sTitle hold the key
 * names that the adapter reads back when a row is tapped.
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

public class AgendaCycleActivity extends Activity {
  
    //Declare variables
    JSONObject jsonobject;
    /**
     * Holds the parsed array of cycles while the background step walks through it.
     */
    JSONArray jsonarray;
    ListView lvAgendaCycle;
    /**
     * Built fresh in the download task's background step and passed to the adapter only after the
     * task is back on the UI thread.
     */
    ArrayList<HashMap<String, String>> alAgendaCycle;
    AgendaCycleListViewAdapter AgendaCycleListViewAdapter;
    /**
     * Shared by both tasks; each onPreExecute replaces it, so it refers only to the dialog of the
     * task that started last.
     */
    ProgressDialog pDialog;
    DrawerLayout drawerLayout;
    /**
     * Both views are looked up in onCreate, and onRight and clickHandler rely on them, so the
     * layout must contain both ids.
     */
    LinearLayout rightRL;

    // Declare JSON node names
    static String sID = "ID";
    /**
     * These key names are also read by AgendaCycleListViewAdapter, while the maps built in
     * doInBackground use the same literal strings, so a change to one side without the other
     * breaks every lookup.
     */
    static String sTitle = "Title";
    /**
     * Assigned in the background step just before the request is made.
     */
    static String sJsonUrlGetBreakingNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below can find anything.
        setContentView(R.layout.agendacycle_listview_main);

        //getting the drawerlayout
        rightRL = (LinearLayout) findViewById(R.id.RightDrawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // This checks only the device's own network state; if it fails, a toast is shown and
        // nothing is loaded, so the list stays empty.
        if (NetworkUtil.isConnectedToNetwork(getBaseContext())) {

            //Execute Async task to check if the user is connected to the internet
            try{
                // The probe task decides whether the download runs at all.
                InternetConnectionStatusAsyncTask task = new InternetConnectionStatusAsyncTask();
                task.execute();
            }catch(Exception ex){
                ;
            }

        } else {
            Toast.makeText(getBaseContext(), "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes a single View so that it fits the signature of a layout click attribute; it slides in
     * the drawer held in rightRL.
     */
    public void onRight(View view)
    {
        //Open the navigation bar
        drawerLayout.openDrawer(rightRL);
    }

    //function is called when a item on the menu is selected
    public void clickHandler(View view)
    {
        // Each case closes the drawer and then starts its target screen, and ids not listed here
        // do nothing. Several ids lead to the same place: for example, accueil and imageView11
        // both open MainActivity.
        switch(view.getId())
        {
            case R.id.accueil:
                //Close the drawer
                drawerLayout.closeDrawers();

                //go to this activity
                startActivity(new Intent(this,MainActivity.class));
                break;

            // Starts another instance of this same screen, which runs the whole network and load
            // chain again.
            case R.id.btnAgenda:
                //Close the drawer
                drawerLayout.closeDrawers();

                //go to this activity
                startActivity(new Intent(this,AgendaCycleActivity.class));
                break;

            case R.id.imageView11:
                //Close the drawer
                drawerLayout.closeDrawers();

                //go to this activity
                startActivity(new Intent(this,MainActivity.class));
                break;

            case R.id.btnContact:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, ContactActivity.class));
                break;

            case R.id.btnSugges:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, SuggestionsActivity.class));
                break;

            case R.id.btnSettings:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, SettingsActivity.class));
                break;

            case R.id.info:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, InfoMonthActivity.class));
                break;

            case R.id.suggestions:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, SuggestionsActivity.class));
                break;

            case R.id.contact:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, ContactActivity.class));
                break;

            case R.id.etablissements:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this,EtablissementsActivity.class));
                break;

            case R.id.activites:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this,ActivitiesActivity.class));
                break;

            case R.id.circulaires:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this,CirculairesDateActivity.class));
                break;

            case R.id.notifications:
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, NewsActivity.class));
                break;
        }
    }

    public void Back(View view)
    {
        finish();
    }

    //function is  called when a key i ckicked
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        //check if the back button is clicked
        if((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
        {
            // Only the first back press is handled here; a held key, whose repeat count is above
            // zero, goes to the default handling.
            finish();
            return true;
        }

        //else use the default handling
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //Create an InternetConnectionStatusAsync to check if the user is connected to the internet or not
    private class InternetConnectionStatusAsyncTask extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so it stays on screen until onPostExecute dismisses it.
            pDialog = new ProgressDialog(AgendaCycleActivity.this);
            pDialog.setTitle("Checking Internet Connection");
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String sLink;
            String sRes="not connected";

            //test the connection
            try {
                //create a website and open a connetion on it
                sLink = "http://www.google.com";
                URL url = new URL(sLink);
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                // A 2500 ms connect timeout and a 2000 ms read timeout bound how long an
                // unreachable host can hold up the probe.
                urlc.setReadTimeout(2000);
                urlc.setConnectTimeout(2500);
                urlc.setRequestMethod("GET");
                urlc.setDoInput(true);
                // If connecting throws, the assignment below is skipped and the result stays "not
                // connected"; the response body is never read, because only the ability to connect
                // counts.
                urlc.connect();
                urlc.disconnect();
                sRes= "connected";

            } catch (Exception e) {
                ;

            }

            //return connected or not
            return sRes;
        }

        @Override
        protected void onPostExecute(String result)
        {
            try {
                if (result == "not connected"){
                    Toast.makeText(AgendaCycleActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                    pDialog.dismiss();
                }

                else {
                    // The probe dialog is dismissed before the download task starts, so only one
                    // dialog is on screen at a time.
                    pDialog.dismiss();

                    //Download the agenda cycle list
                    new DownloadJSONGetBreakingNews().execute();
                }
            }catch (Exception ex){
                ;}
        }
    }


    // DownloadJSON AsyncTask
    private class DownloadJSONGetBreakingNews extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Create a progressdialog
            pDialog = new ProgressDialog(AgendaCycleActivity.this);
            // Set progressdialog title
            pDialog.setTitle("Loading");
            // Set progressdialog message
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Show progressdialog
            pDialog.setCancelable(false);
            // Shown on the UI thread before doInBackground begins, and dismissed in onPostExecute.
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            //use the url to get the desired json
            sJsonUrlGetBreakingNews= "http://school.example/Mobile/JSON/Android/GetAgendaCycle.php";

            // Create an array
            alAgendaCycle = new ArrayList<HashMap<String, String>>();

            // Retrieve JSON Objects from the given URL address
            jsonobject = JSONfunctions.getJSONfromURL(sJsonUrlGetBreakingNews);

            // The response must be an object holding an array named AgendaCycle; otherwise the
            // catch below is reached and the list stays empty.
            try {
                // Locate the Array name in JSON
                jsonarray = jsonobject.getJSONArray("AgendaCycle");

                for (int i = 0; i < jsonarray.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // jsonobject is reused for each element, so after the loop it no longer holds
                    // the whole response.
                    jsonobject = jsonarray.getJSONObject(i);
                    // Retrieve JSON Objects
                    map.put("ID", jsonobject.getString("ID"));
                    // Each element becomes a map with ID and Title under the same key names that
                    // sID and sTitle hold; for example, an element with ID "3" and Title "A" gives
                    // a map {ID=3, Title=A}.
                    map.put("Title", jsonobject.getString("Title"));

                    // Set the JSON Objects into the array
                    alAgendaCycle.add(map);
                }
            } catch (JSONException e) {
                // A JSONException ends the loop, but the entries added before it stay in the list,
                // so a partial list is still shown.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            // The result is left in alAgendaCycle, so the task returns nothing.
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {

            // Locate the listview in agendacycle_listview_main.xml and pass the arraylist into the ListViewAdapter
            lvAgendaCycle = (ListView) findViewById(R.id.lvAgendaCycle);
            // Runs on the UI thread after doInBackground, so the views are touched only here.
            AgendaCycleListViewAdapter = new AgendaCycleListViewAdapter(AgendaCycleActivity.this, alAgendaCycle);
            lvAgendaCycle.setAdapter(AgendaCycleListViewAdapter);

            // Close the progressdialog
            pDialog.dismiss();
        }
    }

}
