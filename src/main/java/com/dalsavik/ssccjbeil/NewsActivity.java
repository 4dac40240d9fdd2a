/*
 * Shows a list of news items fetched from a web service, inside a layout with a right-side
 * navigation drawer that leads to the app's other screens. onCreate runs a network check, and then
 * a reachability task that opens a fixed web address. Only when that succeeds does it start the
 * download task, which turns the returned JSON array into a list of string maps for the list
 * adapter. The two tasks run one after the other and share the single progress dialog field, each
 * showing its own dialog and dismissing it in onPostExecute.
 */
package com.dalsavik.ssccjbeil;

import JSON.JSONfunctions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.NetworkUtil;

public class NewsActivity extends Activity {

	private Context ctx;

	NewsListViewAdapter NewsListViewAdapter;
	ArrayList<HashMap<String, String>> alBreakingNews;
	ListView lvBreakingNews;
	TextView tvPageName;

	// News List
	JSONObject jsonobject;
	JSONArray jsonarray;
	/**
	 * These names are the map keys handed to the list adapter. ID and Title are also the keys read
	 * from each JSON item, while Description and Picture are filled from the JSON keys Content and
	 * Image.
	 */
	static String sBreakingNewsID = "ID";
	static String sTitle = "Title";
	static String sDescription = "Description";
	static String sPicture = "Picture";
	static String sDateTime = "DateTime";

	// PDF List
	JSONArray jsonarrayPDF;
	JSONObject jsonobjectPDf;
	ArrayList<HashMap<String, String>> alPDF;
	static String pdffile = "pdffile";

	// JSON Urls
	static String sJsonUrlGetBreakingNews, sJsonUrlGetPDF;

	// ProgressDialog
	ProgressDialog pDialog;

	LinearLayout rightRL;

	public static String sUsername,PageName;
	public static String CatID;
	DrawerLayout drawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_listview_main);

		rightRL = (LinearLayout) findViewById(R.id.RightDrawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// Check if there is internet connection
		if (NetworkUtil.isConnectedToNetwork(getBaseContext())) {
			// The reachability task runs only when the network utility reports a connection.
			// Otherwise a toast is shown and the list stays empty, with no retry from this screen.
			try {
				new InternetConnectionStatusAsyncTask()
						.execute();
			} catch (Exception e) {
			}

		} else {
			Toast.makeText(getBaseContext(),
					"Please check your internet connection and try again.",
					Toast.LENGTH_LONG).show();

		}
		
		
	}

	// ***************************Navigation Drawer***************************
	public void onRight(View view) {
		drawerLayout.openDrawer(rightRL);
	}

	public void Back(View view) { 
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled, so a held key (repeat count above zero) falls
		// through to the default handling. Returning true marks the press as consumed once finish
		// has been called.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each known view ID closes the drawer and starts its activity. Several IDs share a target:
	 * accueil and imageView11 open MainActivity, suggestions and btnSugges open
	 * SuggestionsActivity, and contact and btnContact open ContactActivity. The notifications ID
	 * opens a new NewsActivity, and unknown IDs do nothing.
	 */
	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.accueil:
			drawerLayout.closeDrawers();
			Intent i = new Intent(this, com.dalsavik.ssccjbeil.MainActivity.class);
			startActivity(i);
			break;

		case R.id.activites:
			drawerLayout.closeDrawers();
			Intent i1 = new Intent(this,
					com.dalsavik.ssccjbeil.ActivitiesActivity.class);
			startActivity(i1);
			break;

		case R.id.etablissements:
			drawerLayout.closeDrawers();
			Intent i2 = new Intent(this,
					com.dalsavik.ssccjbeil.EtablissementsActivity.class);
			startActivity(i2);
			break;

		case R.id.contact:
			drawerLayout.closeDrawers();
			Intent i3 = new Intent(this,
					com.dalsavik.ssccjbeil.ContactActivity.class);
			startActivity(i3);
			break;

		case R.id.info:
			drawerLayout.closeDrawers();
			Intent i4 = new Intent(this,
					com.dalsavik.ssccjbeil.InfoMonthActivity.class);
			startActivity(i4);
			break;

		case R.id.suggestions:
			drawerLayout.closeDrawers();
			Intent i5 = new Intent(this,
					com.dalsavik.ssccjbeil.SuggestionsActivity.class);
			startActivity(i5);
			break;

		case R.id.imageView11:
			drawerLayout.closeDrawers();
			Intent i6 = new Intent(this, com.dalsavik.ssccjbeil.MainActivity.class);
			startActivity(i6);
			break;

		case R.id.circulaires:
			drawerLayout.closeDrawers();
			Intent i7 = new Intent(this,
					com.dalsavik.ssccjbeil.CirculairesDateActivity.class);
			startActivity(i7);
			break;

		case R.id.btnAgenda:
			drawerLayout.closeDrawers();
			Intent i8 = new Intent(this,
					com.dalsavik.ssccjbeil.AgendaCycleActivity.class);
			startActivity(i8);
			break;

		case R.id.btnSugges:
			drawerLayout.closeDrawers();
			Intent i9 = new Intent(this,
					com.dalsavik.ssccjbeil.SuggestionsActivity.class);
			startActivity(i9);
			break;

		case R.id.btnContact:
			drawerLayout.closeDrawers();
			Intent i10 = new Intent(this,
					com.dalsavik.ssccjbeil.ContactActivity.class);
			startActivity(i10);
			break;

		case R.id.btnSettings:
			drawerLayout.closeDrawers();
			Intent i12 = new Intent(this,
					com.dalsavik.ssccjbeil.SettingsActivity.class);
			startActivity(i12);
			break;
			
		case R.id.notifications:
			drawerLayout.closeDrawers();
			Intent i13 = new Intent(this,
					com.dalsavik.ssccjbeil.NewsActivity.class);
			startActivity(i13);
			break;

		default:
			break;

		}
	}

	// AsyncTask of Get Breaking news
	private class DownloadJSONGetBreakingNews extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reassigns the shared dialog field. The connectivity task has already dismissed its
			// own dialog before starting this task, so no dialog still on screen loses its
			// reference.
			pDialog = new ProgressDialog(NewsActivity.this);
			pDialog.setTitle("Loading");
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			sJsonUrlGetBreakingNews = "http://campus.example/Mobile/JSON/Android/GetNews.php";

			// The list is rebuilt from scratch on every run, so items from a previous load are
			// dropped rather than appended.
			alBreakingNews = new ArrayList<HashMap<String, String>>();

			jsonobject = JSONfunctions
					.getJSONfromURL(sJsonUrlGetBreakingNews);
			try {
				// Each element of the News array becomes one map. For example, an item with ID 7
				// and Title, Content and Image values yields a map under the keys ID, Title,
				// Description and Picture. A JSONException stops the loop and is logged, and the
				// items already added are kept.
				jsonarray = jsonobject.getJSONArray("News");

				for (int i = 0; i < jsonarray.length(); i++) {

					HashMap<String, String> map = new HashMap<String, String>();
					jsonobject = jsonarray.getJSONObject(i);

					// ID + Title + Description + Picture
					map.put(NewsActivity.sBreakingNewsID,
							jsonobject.getString(NewsActivity.sBreakingNewsID));
					map.put(NewsActivity.sTitle,
							jsonobject.getString(NewsActivity.sTitle));
					map.put(NewsActivity.sDescription,
							jsonobject.getString("Content"));
					map.put(NewsActivity.sPicture,
							jsonobject.getString("Image"));

					alBreakingNews.add(map);
				}

			} catch (JSONException e) {
				Log.e("Error", e.getMessage()); // Log error
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {

			// Runs on the UI thread after the download, so the list view is looked up and bound
			// here. The adapter receives the list built in doInBackground, which may be empty or
			// partial.
			lvBreakingNews = (ListView) findViewById(R.id.lvBreakingNews);
			NewsListViewAdapter = new NewsListViewAdapter(
					NewsActivity.this, alBreakingNews);
			lvBreakingNews.setAdapter(NewsListViewAdapter);
			pDialog.dismiss();
		}
	}

	// AsyncTask of Internet Connection
	private class InternetConnectionStatusAsyncTask extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(NewsActivity.this);
			pDialog.setTitle("Checking Internet Connection");
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {

			// Starts as the failure value and only becomes connected when connect returns without
			// throwing. Any timeout (2.5 seconds to connect, 2 seconds to read) or any other
			// exception leaves it as not connected.
			String Connection = "not connected";

			try {

				String link = "http://www.google.com";
				URL url = new URL(link);
				HttpURLConnection c = (HttpURLConnection) url.openConnection();
				c.setReadTimeout(2000);
				c.setConnectTimeout(2500);
				c.setRequestMethod("GET");
				c.setDoInput(true);
				c.connect();
				c.disconnect();
				Connection = "connected";
			} catch (Exception e) {
			}
			return Connection;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Both branches dismiss the checking dialog, but only the connected result goes on
				// to start the news download.
				if (result == "not connected") {

					Toast.makeText(
							NewsActivity.this,
							"Please check your internet connection and try again.",
							Toast.LENGTH_LONG).show();

					pDialog.dismiss();
				}

				else {
					pDialog.dismiss();
					new DownloadJSONGetBreakingNews().execute();
				}
			} catch (Exception e) {
			}

		}

	}

}
