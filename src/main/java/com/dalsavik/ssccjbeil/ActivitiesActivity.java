/*
 * Lists activities fetched from a remote JSON endpoint and offers a right-side navigation drawer.
 * onCreate first checks the device network state; when connected it runs
 * InternetConnectionStatusAsyncTask, which probes a fixed URL and, on success, starts
 * DownloadJSONGetBreakingNews. That task parses the "Activities" array into row maps in
 * alBreakingNews and then, on the UI thread, binds them to the list through
 * ActivitiesListViewAdapter. Both tasks share the single pDialog field, so the probe's dialog is
 * dismissed before the download task creates its own.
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

public class ActivitiesActivity extends Activity {
	/**
	 * Shared by both tasks: each onPreExecute replaces it and the matching onPostExecute dismisses
	 * it.
	 */
	ProgressDialog pDialog;
	static String sJsonUrlGetBreakingNews;
	JSONObject jsonobject, jsonobjectPDf;
	JSONArray jsonarray, jsonarrayPDF;
	ArrayList<HashMap<String, String>> alBreakingNews, alPDF;
	ListView lvBreakingNews;
	ActivitiesListViewAdapter ActivitiesListViewAdapter;
	DrawerLayout drawerLayout;
	LinearLayout rightRL;
	private Context ctx;

	/**
	 * These strings serve both as field names read from each JSON object and as keys of the row
	 * maps handed to the adapter.
	 */
	static String sBreakingNewsID = "ID";
	static String sTitle = "Title";
	static String sDescription = "Content";
	static String sPicture = "Image";
	static String sDateTime = "DateTime";
	static String sAlbumid = "Albumid";
	static String sJsonUrlGetPDF;
	static String pdffile = "pdffile";
	TextView tvPageName;
	public static String PageName;
	public static String CatID;
	public static String sUsername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activities_listview_main);
		rightRL = (LinearLayout) findViewById(R.id.RightDrawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// With no network the probe is skipped and only a toast is shown, so the list stays empty.
		if (NetworkUtil.isConnectedToNetwork(getBaseContext())) {
			try {
				new InternetConnectionStatusAsyncTask().execute();
			} catch (Exception e) {
			}
		} else {
			Toast.makeText(getBaseContext(),
					"Please check your internet connection and try again.",
					Toast.LENGTH_LONG).show();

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
		boolean consumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A first back press closes the screen; repeats from a held key fall through to the
			// default handling.
			if (event.getRepeatCount() == 0) {
				finish();
				consumed = true;
			} else {
				consumed = super.onKeyDown(keyCode, event);
			}
			break;

		default:
			consumed = super.onKeyDown(keyCode, event);
			break;
		}

		return consumed;
	}

	private class DownloadJSONGetBreakingNews extends
			AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			pDialog = new ProgressDialog(ActivitiesActivity.this);
			// Set title to progressdialog
			pDialog.setTitle("Loading");
			// Set message to progressdialog
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			// Show progressdialog
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Runs off the UI thread and only fills alBreakingNews; the views are touched later in
		 * onPostExecute.
		 */
		protected Void doInBackground(Void... params) {

			sJsonUrlGetBreakingNews = "http://portal.example/Mobile/JSON/Android/GetActivites.php";
			// A new list on each run, so a second fetch does not append to rows from an earlier
			// one.
			alBreakingNews = new ArrayList<HashMap<String, String>>();

			jsonobject = JSONfunctions.getJSONfromURL(sJsonUrlGetBreakingNews);
			try {
				jsonarray = jsonobject.getJSONArray("Activities");
				for (int i = 0; i < jsonarray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					// jsonobject is reused for the current array element, because the response
					// object is no longer needed once the array has been taken from it.
					jsonobject = jsonarray.getJSONObject(i);
					// Every row needs all eight fields. getString throws JSONException when one is
					// missing, which ends the loop, so the list keeps only the rows built before
					// that element.
					map.put(sBreakingNewsID, jsonobject.getString(sBreakingNewsID));
					map.put(sTitle, jsonobject.getString(sTitle));
					map.put(sDescription, jsonobject.getString(sDescription));
					map.put(sPicture, jsonobject.getString(sPicture));
					map.put("Linkpdf", jsonobject.getString("Linkpdf"));
					map.put(sAlbumid, jsonobject.getString(sAlbumid));
					map.put("Dates", jsonobject.getString("Dates"));
					map.put("Directlink", jsonobject.getString("Directlink"));
					alBreakingNews.add(map);

				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// Runs on the UI thread after parsing; an empty list gives an empty ListView.
			lvBreakingNews = (ListView) findViewById(R.id.lvBreakingNews);
			ActivitiesListViewAdapter = new ActivitiesListViewAdapter(
					ActivitiesActivity.this, alBreakingNews);
			lvBreakingNews.setAdapter(ActivitiesListViewAdapter);
			pDialog.dismiss();
		}
	}

	private class InternetConnectionStatusAsyncTask extends
			AsyncTask<String, Void, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			pDialog = new ProgressDialog(ActivitiesActivity.this);
			// Set title to progressdialog
			pDialog.setTitle("Checking Internet Connection");
			// Set message to progressdialog
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			// Show progressdialog
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Returns "connected" only if connect() completes; any exception leaves the default "not
		 * connected".
		 */
		@Override
		protected String doInBackground(String... urls) {
			// Nothing is read after connect(), so the read timeout does not come into play here.
			String link = "http://www.google.com";
			String connected = "not connected";
			try {
				URL url = new URL(link);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Read and connect timeouts in milliseconds
				conn.setReadTimeout(2000);
				// A host that does not answer within 2500 ms makes connect() throw, and the probe
				// then reports not connected.
				conn.setConnectTimeout(2500);
				// Set the HTTP request method
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				// Open communications link (network traffic occurs here.)
				conn.connect();
				conn.disconnect();
				connected = "connected";

			} catch (Exception e) {

			}
			return connected;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// The check matches the literal that doInBackground returns by default; any other
				// result is treated as online.
				if (result == "not connected") {
					Toast.makeText(
							ActivitiesActivity.this,
							"Please check your internet connection and try again.",
							Toast.LENGTH_LONG).show();
					pDialog.dismiss();
				} else {
					// The probe's dialog is dismissed before the download task assigns its own
					// dialog to pDialog.
					pDialog.dismiss();
					new DownloadJSONGetBreakingNews().execute();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Routes taps from the drawer and its buttons: each known id closes the drawers and starts the
	 * matching screen, and unknown ids do nothing. Several ids lead to the same screen.
	 * R.id.activites starts a new copy of this screen, which fetches the list again.
	 */
	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.imageView11:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesActivity.this, MainActivity.class));
			break;
		case R.id.etablissements:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesActivity.this,
					EtablissementsActivity.class));
			;
			break;
		case R.id.notifications:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesActivity.this,
					NewsActivity.class));
			break;

		case R.id.circulaires:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesActivity.this,
					CirculairesDateActivity.class));
			break;
		case R.id.info:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesActivity.this,
					InfoMonthActivity.class));
			break;

		case R.id.suggestions:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesActivity.this,
					SuggestionsActivity.class));
			break;

		case R.id.contact:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesActivity.this,
					ContactActivity.class));
			;
			break;
		case R.id.accueil:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesActivity.this, MainActivity.class));
			break;

		case R.id.btnSugges:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesActivity.this,
					SuggestionsActivity.class));
			break;
		case R.id.btnAgenda:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesActivity.this,
					AgendaCycleActivity.class));
			break;
		case R.id.btnSettings:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesActivity.this,
					SettingsActivity.class));
			break;
		case R.id.btnContact:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesActivity.this,
					ContactActivity.class));
			break;
		case R.id.activites:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesActivity.this,
					ActivitiesActivity.class));
			break;
		default:
			break;
		}

	}
}
