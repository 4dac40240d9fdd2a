/*
 * Shows the text page for one menu entry, whose id and heading the caller places in the static sID
 * and sTitle fields before launching. onCreate checks the local network state, then a first
 * AsyncTask probes an external host. Only if that probe connects does a second task fetch the
 * entry's JSON, fill the title, body and image, and open a web link when one is supplied. Both
 * tasks share the one pDialog field: each creates its own dialog and dismisses it in turn. A
 * right-side drawer menu and clickHandler lead to the other screens.
 */
package com.dalsavik.ssccjbeil;

import JSON.JSONfunctions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.NetworkUtil;

public class EtablissementsTextActivity extends Activity {
	LinearLayout rightRL;

	DrawerLayout drawerLayout;
	ProgressDialog pDialog;
	/**
	 * Public static so that the launching screen can set them before startActivity; sID goes into
	 * the request query and sTitle into tvMainTitle.
	 */
	public static String sID, sTitle;
	/**
	 * Gets one map per JSON entry, but onPostExecute reads the displayed fields from jsonobject,
	 * not from this list.
	 */
	ArrayList<HashMap<String, String>> alBreakingNews;
	static String sJsonUrlGetBreakingNews;
	/**
	 * Holds the whole response first, then each array element in turn during the loop, so after a
	 * full download it holds the last entry of "Text".
	 */
	JSONObject jsonobject;
	JSONArray jsonarray;
	ListView lvCatEtablissements;
	TextView tvMainTitle, tvTextTitle, tvMessage;
	ImageView ivImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_etablissements_text);
		rightRL = (LinearLayout) findViewById(R.id.RightDrawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		tvTextTitle = (TextView) findViewById(R.id.tvTextTitle);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		ivImage = (ImageView) findViewById(R.id.ivImage);
		// The local connectivity check comes first, so when offline no dialog is shown and only
		// the toast appears.
		boolean isConnectedToNetwork = NetworkUtil
				.isConnectedToNetwork(getBaseContext());
		if (isConnectedToNetwork) {
			// An exception from starting the task is swallowed, which leaves the screen without
			// content.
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
		// Only the first press (repeat count 0) finishes the screen; held-key repeats fall through
		// to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each known id closes the drawers before launching. imageView11 and accueil both open
	 * MainActivity, and btnSugges and btnContact open the same screens as suggestions and contact.
	 * Unknown ids do nothing.
	 */
	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.imageView11:
			drawerLayout.closeDrawers();
			startActivity(new Intent(EtablissementsTextActivity.this,
					MainActivity.class));
			break;
		case R.id.accueil:
			drawerLayout.closeDrawers();
			startActivity(new Intent(EtablissementsTextActivity.this,
					MainActivity.class));
			break;
		case R.id.etablissements:
			drawerLayout.closeDrawers();
			startActivity(new Intent(EtablissementsTextActivity.this,
					EtablissementsActivity.class));
			break;
		case R.id.activites:
			drawerLayout.closeDrawers();
			startActivity(new Intent(EtablissementsTextActivity.this,
					ActivitiesActivity.class));
			break;
		case R.id.circulaires:
			drawerLayout.closeDrawers();
			startActivity(new Intent(EtablissementsTextActivity.this,
					CirculairesDateActivity.class));
			break;
		case R.id.info:
			drawerLayout.closeDrawers();
			startActivity(new Intent(EtablissementsTextActivity.this,
					InfoMonthActivity.class));
			break;
		case R.id.btnAgenda:
			drawerLayout.closeDrawers();
			startActivity(new Intent(EtablissementsTextActivity.this,
					AgendaCycleActivity.class));
			break;
		case R.id.notifications:
			drawerLayout.closeDrawers();
			startActivity(new Intent(EtablissementsTextActivity.this,
					NewsActivity.class));
			break;
		case R.id.suggestions:
			drawerLayout.closeDrawers();
			startActivity(new Intent(EtablissementsTextActivity.this,
					SuggestionsActivity.class));
			break;
		case R.id.contact:
			drawerLayout.closeDrawers();
			startActivity(new Intent(EtablissementsTextActivity.this,
					ContactActivity.class));
			break;
		case R.id.btnSettings:
			drawerLayout.closeDrawers();
			startActivity(new Intent(EtablissementsTextActivity.this,
					SettingsActivity.class));
			break;
		case R.id.btnSugges:
			drawerLayout.closeDrawers();
			startActivity(new Intent(EtablissementsTextActivity.this,
					SuggestionsActivity.class));
			break;
		case R.id.btnContact:
			drawerLayout.closeDrawers();
			startActivity(new Intent(EtablissementsTextActivity.this,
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
			// The dialog cannot be cancelled, so the user waits for the probe; onPostExecute
			// dismisses it before the download task replaces pDialog with its own.
			pDialog = new ProgressDialog(EtablissementsTextActivity.this);
			pDialog.setTitle("Checking Internet Connection");
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Starts as failure, and only an exception-free pass through connect() turns it into
			// "connected". Any timeout or I/O error, with connect limited to 2500 ms and read to
			// 2000 ms, keeps "not connected".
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
				// Only opens the connection and drops it at once; no response is read, so
				// reachability is all that is tested.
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
				// The dialog is dismissed on both branches; any status other than the failure
				// literal starts the download.
				if (status == "not connected") {
					Toast.makeText(
							EtablissementsTextActivity.this,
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

	// Download the JSON text of the selected menu entry
	private class DownloadJSONGetBreakingNews extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(EtablissementsTextActivity.this);
			pDialog.setTitle("Loading");
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			sJsonUrlGetBreakingNews = "http://school.example/Mobile/JSON/Android/GetEtablissementsText.php?Menuid="
					+ sID;
			Log.d("Link", sJsonUrlGetBreakingNews);
			alBreakingNews = new ArrayList<HashMap<String, String>>();
			// The response needs a "Text" array whose elements each carry ID, Title, Content,
			// Image and Linkpdf. A missing key throws JSONException and ends the loop while
			// keeping the entries already added: with three entries where the second lacks
			// Linkpdf, the list holds one map and jsonobject points at the second entry.
			jsonobject = JSONfunctions
					.getJSONfromURL(sJsonUrlGetBreakingNews);
			try {
				jsonarray = jsonobject.getJSONArray("Text");
				for (int i = 0; i < jsonarray.length(); i++) {
					HashMap<String, String> HashMapGetTitles = new HashMap<String, String>();
					jsonobject = jsonarray.getJSONObject(i);
					HashMapGetTitles.put("ID", jsonobject.getString("ID"));
					HashMapGetTitles.put("Title",
							jsonobject.getString("Title"));
					HashMapGetTitles.put("Content",
							jsonobject.getString("Content"));
					HashMapGetTitles.put("Image",
							jsonobject.getString("Image"));
					HashMapGetTitles.put("Linkpdf",
							jsonobject.getString("Linkpdf"));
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
			try {
				// Reads from the entry jsonobject was left on. An empty Image hides the view;
				// otherwise Picasso loads the address with emptypuc as both placeholder and error
				// image.
				if (jsonobject.getString("Image").isEmpty()) {
					ivImage.setVisibility(View.GONE);
				} else
					Picasso.with(EtablissementsTextActivity.this)
							.load(jsonobject.getString("Image"))
							.error(R.drawable.emptypuc)
							.placeholder(R.drawable.emptypuc).into(ivImage);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// Only a non-empty Linkpdf whose scheme is http or https, in any letter case,
				// opens a browser on top of this screen; a value with another scheme or none is
				// ignored.
				if (!jsonobject.getString("Linkpdf").isEmpty()) {
					Log.d("PDF", jsonobject.getString("Linkpdf"));
					Uri pdfUri = Uri.parse(jsonobject.getString("Linkpdf"));
					String scheme = pdfUri.getScheme();
					if ("http".equalsIgnoreCase(scheme)
							|| "https".equalsIgnoreCase(scheme)) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								pdfUri);
						browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
						startActivity(browserIntent);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Each field sits in its own try block, so a missing key in one block still lets the
			// others fill their views before the dialog closes.
			tvMainTitle.setText(sTitle);
			try {
				tvTextTitle.setText(jsonobject.getString("Title"));
				tvMessage.setText(jsonobject.getString("Content"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pDialog.dismiss();
		}
	}
}
