/*
 * Shows a grid of pictures for one album, chosen by a static album ID that is set before this
 * activity starts. onCreate checks the network, and a reachability task then opens a fixed web
 * address. Only on success does the download task fetch the album's JSON, copy each entry's ID and
 * image address into string maps, and bind them to the grid adapter. Both tasks share one progress
 * dialog field, and each dismisses its own dialog before the next one is shown.
 */
package com.dalsavik.ssccjbeil;

import JSON.JSONfunctions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.NetworkUtil;

public class PhotosActivity extends Activity {

	PhotosGridViewAdapter picturesGridViewAdapter;
	ArrayList<HashMap<String, String>> alPictures;
	GridView gvPictures;

	// PictureList
	JSONObject jsonobject;
	JSONArray jsonarray;
	/**
	 * These strings are both the JSON keys read from each item and the map keys the grid adapter
	 * reads back, so changing one changes both sides.
	 */
	static String sID = "ID";
	static String sPicture = "Image";

	// PDF List
	JSONArray jsonarrayPDF;
	JSONObject jsonobjectPDf;
	ArrayList<HashMap<String, String>> alPDF;
	static String pdffile = "pdffile";

	// Album ID
	static String sAlbumID;

	// JSON Urls
	static String sJsonUrlGetPictures, sJsonUrlGetPDF;

	// ProgressDialog
	ProgressDialog pDialog;

	LinearLayout rightRL;
	DrawerLayout drawerLayout;
	
	
	@Override
	public void onBackPressed() {

		finish();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pictures_gridview_main);

		rightRL = (LinearLayout) findViewById(R.id.RightDrawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// Check if there is internet connection
				if (NetworkUtil.isConnectedToNetwork(getBaseContext())) {
					// When the network utility reports no connection, a toast is shown instead of
					// the check and the grid stays empty.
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

	public void onRight(View view) {
		drawerLayout.openDrawer(rightRL);
	}

	// AsyncTask of Get picture album
	private class DownloadJSONGetPictureAlbum extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(PhotosActivity.this);
			pDialog.setTitle("Loading");
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// The album ID is appended as a query parameter exactly as stored. Album 12 gives a
			// request ending in AlbumID=12, and a null ID produces AlbumID=null.
			sJsonUrlGetPictures = "http://campus.example/Mobile/JSON/Android/GetPhotos.php?AlbumID="
					+ sAlbumID;

			alPictures = new ArrayList<HashMap<String, String>>();

			jsonobject = JSONfunctions
					.getJSONfromURL(sJsonUrlGetPictures);
			try {
				// Entries come from the Banner array, and each becomes a map with the keys ID and
				// Image. A JSONException ends the loop and keeps the entries already added.
				jsonarray = jsonobject.getJSONArray("Banner");

				for (int i = 0; i < jsonarray.length(); i++) {

					HashMap<String, String> map = new HashMap<String, String>();
					jsonobject = jsonarray.getJSONObject(i);

					// ID + Picture
					map.put(PhotosActivity.sID,
							jsonobject.getString(PhotosActivity.sID));
					map.put(PhotosActivity.sPicture,
							jsonobject.getString(PhotosActivity.sPicture));

					alPictures.add(map);
				}

			} catch (JSONException e) {
				Log.e("Error", e.getMessage()); // Log error
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {

			// Bound on the UI thread after the download. The adapter receives the same list
			// object, which may be empty.
			gvPictures = (GridView) findViewById(R.id.gvPictures);
			picturesGridViewAdapter = new PhotosGridViewAdapter(
					PhotosActivity.this, alPictures);
			gvPictures.setAdapter(picturesGridViewAdapter);

			pDialog.dismiss();
		}
	}

	// AsyncTask of Internet Connection
	private class InternetConnectionStatusAsyncTask extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(PhotosActivity.this);
			pDialog.setTitle("Checking Internet Connection");
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {

			// Any exception, including a connect timeout after 2.5 seconds or a read timeout after
			// 2 seconds, leaves the result at not connected.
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
				// The checking dialog must be dismissed before the download starts, because the
				// download task reassigns the shared pDialog field in its onPreExecute.
				if (result.equals("not connected")) {

					Toast.makeText(
							PhotosActivity.this,
							"Please check your internet connection and try again.",
							Toast.LENGTH_LONG).show();

					pDialog.dismiss();
				}

				else {
					pDialog.dismiss();
					new DownloadJSONGetPictureAlbum().execute();
				}
			} catch (Exception e) {
			}

		}

	}

}
