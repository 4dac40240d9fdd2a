/*
 * Lists the monthly info titles. As on the other screens, a local network check comes first, then
 * a task probes an external host, then a download task reads the "InfoTitle" array from a fixed
 * JSON endpoint into alBreakingNews as a list of maps. onPostExecute binds that list to lvMonths
 * through InfoMonthsListViewAdapter, which reads each map with the static key strings declared
 * here. Both tasks share pDialog, and each dismisses its own dialog before the next step.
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

public class InfoMonthActivity extends Activity {
	LinearLayout rightRL;
	DrawerLayout drawerLayout;
	ProgressDialog pDialog;
	ListView lvMonths;
	/**
	 * The maps are filled with literal keys in doInBackground while the adapter reads them through
	 * these constants, so each value must stay equal to its literal or the adapter gets null.
	 */
	static String sID = "ID", sTitle = "Title", sContent = "Content",
			sPdf = "Pdf";
	/**
	 * The field has its class's name; in onPostExecute the left-hand name is this field and the
	 * one after new is the type.
	 */
	InfoMonthsListViewAdapter InfoMonthsListViewAdapter;
	ArrayList<HashMap<String, String>> alBreakingNews;
	static String sJsonUrlGetBreakingNews;
	JSONObject jsonobject;
	JSONArray jsonarray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_months);
		rightRL = (LinearLayout) findViewById(R.id.RightDrawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Check Internet Connection
		boolean isConnectedToNetwork = NetworkUtil
				.isConnectedToNetwork(getBaseContext());
		// When offline only a toast appears; no adapter is ever set, so the list stays empty.
		if (isConnectedToNetwork) {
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

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Every known id closes the drawers before launching. info opens a new instance of this same
	 * screen on top. Unknown ids do nothing.
	 */
	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.imageView11:
			drawerLayout.closeDrawers();
			startActivity(new Intent(InfoMonthActivity.this, MainActivity.class));
			break;
		case R.id.accueil:
			drawerLayout.closeDrawers();
			startActivity(new Intent(InfoMonthActivity.this, MainActivity.class));
			break;
		case R.id.etablissements:
			drawerLayout.closeDrawers();
			startActivity(new Intent(InfoMonthActivity.this,
					EtablissementsActivity.class));
			break;
		case R.id.activites:
			drawerLayout.closeDrawers();
			startActivity(new Intent(InfoMonthActivity.this,
					ActivitiesActivity.class));
			break;
		case R.id.circulaires:
			drawerLayout.closeDrawers();
			startActivity(new Intent(InfoMonthActivity.this,
					CirculairesDateActivity.class));
			break;
		case R.id.info:
			drawerLayout.closeDrawers();
			startActivity(new Intent(InfoMonthActivity.this,
					InfoMonthActivity.class));
			break;
		case R.id.btnAgenda:
			drawerLayout.closeDrawers();
			startActivity(new Intent(InfoMonthActivity.this,
					AgendaCycleActivity.class));
			break;
		case R.id.notifications:
			drawerLayout.closeDrawers();
			startActivity(new Intent(InfoMonthActivity.this, NewsActivity.class));
			break;
		case R.id.suggestions:
			drawerLayout.closeDrawers();
			startActivity(new Intent(InfoMonthActivity.this,
					SuggestionsActivity.class));
			break;
		case R.id.contact:
			drawerLayout.closeDrawers();
			startActivity(new Intent(InfoMonthActivity.this,
					ContactActivity.class));
			break;
		case R.id.btnSettings:
			drawerLayout.closeDrawers();
			startActivity(new Intent(InfoMonthActivity.this,
					SettingsActivity.class));
			break;
		case R.id.btnSugges:
			drawerLayout.closeDrawers();
			startActivity(new Intent(InfoMonthActivity.this,
					SuggestionsActivity.class));
			break;
		case R.id.btnContact:
			drawerLayout.closeDrawers();
			startActivity(new Intent(InfoMonthActivity.this,
					ContactActivity.class));
			break;
		default:
			break;
		}
	}

	// Check Internet Connection
	private class InternetConnectionStatusAsyncTask extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(InfoMonthActivity.this);
			pDialog.setTitle("Checking Internet Connection");
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// The probe counts as connected only when connect() returns without an exception
			// within the 2500 ms connect and 2000 ms read limits; no response is read.
			String status = "not connected";
			try {
				String link = "http://www.google.com";
				URL url = new URL(link);
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setReadTimeout(2000);
				con.setConnectTimeout(2500);
				con.setRequestMethod("GET");
				con.setDoInput(true);
				con.connect();
				con.disconnect();
				status = "connected";
			} catch (Exception e) {
			}
			return status;
		}

		@Override
		protected void onPostExecute(String status) {
			try {
				// The dialog is closed on both branches; any result but the failure literal starts
				// the download.
				if (status == "not connected") {
					Toast.makeText(
							InfoMonthActivity.this,
							"Please check your internet connection and try again.",
							Toast.LENGTH_LONG).show();
					pDialog.dismiss();
				} else {
					pDialog.dismiss();
					new DownloadJSONGetBreakingNews().execute();
				}
			} catch (Exception e) {
			}
		}
	}

	// Download the JSON list of monthly info titles
	private class DownloadJSONGetBreakingNews extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(InfoMonthActivity.this);
			pDialog.setTitle("Loading");
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The endpoint takes no parameters; each "InfoTitle" element needs ID, Title, Content
			// and Pdf strings.
			sJsonUrlGetBreakingNews = "http://school.example/Mobile/JSON/Android/GetInfoMonths.php";
			alBreakingNews = new ArrayList<HashMap<String, String>>();
			jsonobject = JSONfunctions
					.getJSONfromURL(sJsonUrlGetBreakingNews);
			// A JSONException ends the loop but keeps earlier rows: with twelve entries where the
			// fifth lacks Pdf, four rows are shown.
			try {
				jsonarray = jsonobject.getJSONArray("InfoTitle");
				for (int i = 0; i < jsonarray.length(); i++) {
					HashMap<String, String> HashMapGetTitles = new HashMap<String, String>();
					jsonobject = jsonarray.getJSONObject(i);
					HashMapGetTitles.put("ID", jsonobject.getString("ID"));
					HashMapGetTitles.put("Title",
							jsonobject.getString("Title"));
					HashMapGetTitles.put("Content",
							jsonobject.getString("Content"));
					HashMapGetTitles.put("Pdf", jsonobject.getString("Pdf"));
					alBreakingNews.add(HashMapGetTitles);
				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// The list view and adapter are set up only here, after the download, so a failed or
			// empty download shows zero rows.
			lvMonths = (ListView) findViewById(R.id.lvMonths);
			InfoMonthsListViewAdapter = new InfoMonthsListViewAdapter(
					InfoMonthActivity.this, alBreakingNews);
			lvMonths.setAdapter(InfoMonthsListViewAdapter);
			pDialog.dismiss();
		}
	}
}
