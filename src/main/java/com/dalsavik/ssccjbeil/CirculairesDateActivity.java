/*
 * Fetches a list of circular dates from a server and shows it in a list view, with a right-side
 * navigation drawer. When the device reports a network, onCreate starts a first background task
 * that opens a connection to an outside site with short timeouts. Only when that probe succeeds
 * does it start a second task, which downloads a JSON object, copies the ID and Title of each
 * entry in its "Dates" array into a map and hands the list to an adapter. Both tasks share one
 * progress dialog field, each creating it in onPreExecute and dismissing it in onPostExecute, so
 * they run strictly one after the other. With no network only a toast is shown and the list stays
 * empty.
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

public class CirculairesDateActivity extends Activity {

		// Declare Variables
		JSONObject jsonobject;
		JSONArray jsonarray;
		ProgressDialog pDialog;
		ListView lvCirculairesDate;
		ArrayList<HashMap<String, String>> alBreakingNews;
		CirculairesDateListViewAdapter CirculairesDateListViewAdapter;
		/**
		 * Reassigned at the start of every download, so it always holds the last address fetched.
		 */
		static String sJsonUrlGetBreakingNews;
		/**
		 * These values match the map keys that the download writes for each row.
		 */
		static String sID = "ID";
		static String sTitle = "Title";
		DrawerLayout drawerLayout;
		LinearLayout rightRL;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_circulaires_date);// load the
																// layout
			rightRL = (LinearLayout) findViewById(R.id.RightDrawer);
			drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			// The check has two stages: this local network state first, then the outside probe in
			// InternetConnectionStatusAsyncTask before any download.
			if (NetworkUtil.isConnectedToNetwork(getBaseContext())) {
				try {

					new InternetConnectionStatusAsyncTask().execute();

				} catch (Exception e) {

				}

			} else {
				Toast.makeText(getBaseContext(), "Please check your internet connection and try again.", Toast.LENGTH_LONG)
						.show();
			}
		}

		public void onRight(View view) {
			drawerLayout.openDrawer(rightRL);
		}

		public void Back(View view) {
			this.finish();
		}

		// Override back button
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// A repeat count of zero limits this to the first back event; repeats from a held key
			// fall through to the default handling.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
				finish();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

		public void clickHandler(View v) {
			switch (v.getId()) {
				case R.id.accueil:
					drawerLayout.closeDrawers();
					startActivity(new Intent(CirculairesDateActivity.this, MainActivity.class));
					break;
				case R.id.imageView11:
					drawerLayout.closeDrawers();
					startActivity(new Intent(CirculairesDateActivity.this, MainActivity.class));
					break;
				case R.id.info:
					drawerLayout.closeDrawers();
					startActivity(new Intent(CirculairesDateActivity.this, InfoMonthActivity.class));
					break;
				case R.id.suggestions:
					drawerLayout.closeDrawers();
					startActivity(new Intent(CirculairesDateActivity.this, SuggestionsActivity.class));
					break;
				case R.id.notifications:
					drawerLayout.closeDrawers();
					startActivity(new Intent(CirculairesDateActivity.this, NewsActivity.class));
					break;
				case R.id.activites:
					drawerLayout.closeDrawers();
					startActivity(new Intent(CirculairesDateActivity.this, ActivitiesActivity.class));
					break;
				case R.id.contact:
					drawerLayout.closeDrawers();
					startActivity(new Intent(CirculairesDateActivity.this, ContactActivity.class));
					break;
				case R.id.circulaires:
					drawerLayout.closeDrawers();
					// Starts a new instance of this same activity on top, which runs the probe and
					// the download again.
					startActivity(new Intent(CirculairesDateActivity.this, CirculairesDateActivity.class));
					break;
				case R.id.etablissements:
					drawerLayout.closeDrawers();
					startActivity(new Intent(CirculairesDateActivity.this, EtablissementsActivity.class));
					break;
				case R.id.btnAgenda:
					drawerLayout.closeDrawers();
					startActivity(new Intent(CirculairesDateActivity.this, AgendaCycleActivity.class));
					break;
				case R.id.btnSettings:
					drawerLayout.closeDrawers();
					startActivity(new Intent(CirculairesDateActivity.this, SettingsActivity.class));
					break;
				case R.id.btnContact:
					drawerLayout.closeDrawers();
					startActivity(new Intent(CirculairesDateActivity.this, ContactActivity.class));
					break;
				case R.id.btnSugges:
					drawerLayout.closeDrawers();
					startActivity(new Intent(CirculairesDateActivity.this, SuggestionsActivity.class));
					break;
				default:
					break;
			}
		}

		// Get Breaking News JSON
		private class DownloadJSONGetBreakingNews extends AsyncTask<Void, Void, Void> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Create a progressbar
				pDialog = new ProgressDialog(CirculairesDateActivity.this);
				// Set progressbar title
				pDialog.setTitle("Loading");
				// Set progressbar message
				pDialog.setMessage("Please wait...");
				pDialog.setIndeterminate(false);
				// Show progressbar
				pDialog.setCancelable(false);
				pDialog.show();
			}

			@Override
			protected Void doInBackground(Void... params) {

				// Create an array
				alBreakingNews = new ArrayList<HashMap<String, String>>();
				// Retrieve JSON Objects from the given URL address
				sJsonUrlGetBreakingNews = "http://school.example/Mobile/JSON/Android/GetCirculairesDate.php";
				jsonobject = JSONfunctions
						.getJSONfromURL(sJsonUrlGetBreakingNews);

				try {
					// Locate the array name in JSON
					jsonarray = jsonobject.getJSONArray("Dates");

					// A "Dates" array of 3 objects gives 3 maps; if the object at index 2 has no
					// Title, getString throws, the catch logs it, and the 2 maps already added are
					// still shown.
					for (int i = 0; i < jsonarray.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						// The response field is overwritten with each entry, so after the loop it
						// holds the last entry, not the whole response.
						jsonobject = jsonarray.getJSONObject(i);
						// Retrieve JSON Objects
						map.put("ID", jsonobject.getString("ID"));
						map.put("Title", jsonobject.getString("Title"));
						// Set the JSON Objects into the array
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
				// Locate the listview in the layout
				lvCirculairesDate = (ListView) findViewById(R.id.lvCirculairesDate);

				// Pass the results into the adapter
				CirculairesDateListViewAdapter = new CirculairesDateListViewAdapter(CirculairesDateActivity.this, alBreakingNews);

				// Set the adapter to the ListView
				lvCirculairesDate.setAdapter(CirculairesDateListViewAdapter);
				// Close the progressdialog
				pDialog.dismiss();
			}
		}

		// Check Internet connection
		private class InternetConnectionStatusAsyncTask extends AsyncTask<String, Void, String> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Show Progress Dialog
				pDialog = new ProgressDialog(CirculairesDateActivity.this);
				pDialog.setTitle("Checking Internet Connection");
				pDialog.setMessage("Please wait...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
			}

			@Override
			protected String doInBackground(String... ulr) {

				URL url;
				// Returned unchanged if any step below throws, such as a timeout or an unreachable
				// host.
				String internetStatus = "not connected";
				try {
					String link = "http://www.google.com";
					url = new URL(link);

					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// Both timeouts are in milliseconds: 2000 for reading and 2500 for connecting.
					conn.setReadTimeout(2000);
					conn.setConnectTimeout(2500);
					conn.setRequestMethod("GET");
					conn.setDoInput(true);

					// Success means only that connect returned without throwing; no response code
					// or body is read before disconnecting.
					conn.connect();
					conn.disconnect();
					internetStatus = "connected";
				} catch (Exception ex) {
				}
				return internetStatus;
			}

			@Override
			protected void onPostExecute(String result) {

				try {
					// The dialog is dismissed in both branches, so the probing dialog never stays
					// on screen.
					if (result == "not connected") {

						Toast.makeText(CirculairesDateActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG)
								.show();
						pDialog.dismiss();
					} else {
						// Dismissing before execute matters because the download's onPreExecute
						// replaces pDialog, and the probing dialog could no longer be reached
						// through the field afterwards.
						pDialog.dismiss();

						// Running the asynctask that downloads the circulaires
						new DownloadJSONGetBreakingNews().execute();
					}
				} catch (Exception e) {
				}
			}
		}

	}
