/*
 * Shows the list of circular titles for one date. When the screen opens it checks connectivity,
 * downloads the titles as JSON and binds them to a list through CirculairesTitlesListViewAdapter.
 * The steps run as a fixed chain: onCreate starts InternetConnectionStatusAsyncTask, whose
 * onPostExecute starts DownloadJSONGetBreakingNews only when the check succeeded, and that task's
 * onPostExecute fills the list. Both tasks share the pDialog field, and each replaces it with its
 * own progress dialog. A right-side drawer offers navigation through clickHandler, and the back
 * key or Back button closes the screen.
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

public class CirculairesTitleActivity extends Activity{
		
	DrawerLayout drawerLayout;
	LinearLayout rightRL;
	
	// Declare Variables
	JSONArray jsonarray;
	/**
	 * First holds the whole response, then is overwritten with each array item while parsing.
	 */
	JSONObject jsonobject;
	/**
	 * Shared by both background tasks; each onPreExecute replaces it, so a dialog has to be
	 * dismissed before the next task starts.
	 */
	ProgressDialog pDialog;
	/**
	 * Rebuilt on every download; each map holds the keys ID, Title, Content and Pdf as strings.
	 */
	ArrayList<HashMap<String, String>> alBreakingNews;
	ListView lvCirculairesTitles;
	CirculairesTitlesListViewAdapter CirculairesTitlesListViewAdapter;
	static String sJsonUrlGetBreakingNews;
	/**
	 * Public so other screens can set the date before this one starts; whatever it holds when the
	 * download runs becomes the DateID query value.
	 */
	public static String sID;
	/**
	 * These are key names, not values: the adapter looks up Title and Pdf in each row map with
	 * them, and copies Title, Content and Pdf on when a text circular is opened.
	 */
	static String sTitle = "Title";
	static String sContent = "Content";
	static String sPdf = "Pdf";
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circulaires_titles);
        
        rightRL = (LinearLayout) findViewById(R.id.RightDrawer);
    	drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    	
        
        // Only when the local network check passes does the reachability test run; otherwise a
        // toast appears and the list is never filled.
        if (NetworkUtil.isConnectedToNetwork(getBaseContext())) {

    		try {
    			new InternetConnectionStatusAsyncTask().execute();
    		}
    		
    		catch(Exception e){
    		}
    	}
    	else{
    		Toast.makeText(getBaseContext(), "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
    	}
		
	}
    
    public void onRight(View view) {
		drawerLayout.openDrawer(rightRL);
	}

	public void Back(View view) {
		finish();
	}
	
	/**
	 * A single back press finishes the screen; held-key repeats and all other keys go to the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean isComsumed = false;
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
	        finish();
	        isComsumed = true;
	    } else {
	        isComsumed = super.onKeyDown(keyCode, event);
	    }
	    return isComsumed;
	}
	
	/**
	 * Maps drawer and button view ids to screens, closing the drawer before starting each one; ids
	 * without a case do nothing. Several ids lead to the same screen, for example both imageView11
	 * and accueil open MainActivity.
	 */
	public void clickHandler(View v) {
	    switch (v.getId()) {
	        case R.id.suggestions : {
	        	drawerLayout.closeDrawers();
	        	startActivity(new Intent(this, SuggestionsActivity.class));
	    		break;
	        }
	        case R.id.activites : {
	        	drawerLayout.closeDrawers();
	        	startActivity(new Intent(this, ActivitiesActivity.class));
	    		break;
	        }
	        case R.id.notifications : {
	        	drawerLayout.closeDrawers();
	        	startActivity(new Intent(this, NewsActivity.class));
	    		break;
	        }
	        case R.id.circulaires : {
	        	drawerLayout.closeDrawers();
	        	startActivity(new Intent(this, CirculairesDateActivity.class));
	    		break;
	        }
	        case R.id.info : {
	        	drawerLayout.closeDrawers();
	        	startActivity(new Intent(this, InfoMonthActivity.class));
	    		break;
	        }
	        case R.id.contact : {
	        	drawerLayout.closeDrawers();
	        	startActivity(new Intent(this, ContactActivity.class));
	    		break;
	        }
	        case R.id.imageView11 : {
	        	drawerLayout.closeDrawers();
	        	startActivity(new Intent(this, MainActivity.class));
	    		break;
	        }
	        case R.id.accueil : {
	        	drawerLayout.closeDrawers();
	        	startActivity(new Intent(this, MainActivity.class));
	    		break;
	        }
	        case R.id.btnSettings : {
	        	drawerLayout.closeDrawers();
	        	startActivity(new Intent(this, SettingsActivity.class));
	    		break;
	        }
	        case R.id.btnSugges : {
	        	drawerLayout.closeDrawers();
	        	startActivity(new Intent(this, SuggestionsActivity.class));
	    		break;
	        }
	        case R.id.btnAgenda : {
	        	drawerLayout.closeDrawers();
	        	startActivity(new Intent(this, AgendaCycleActivity.class));
	    		break;
	        }
	        case R.id.etablissements : {
	        	drawerLayout.closeDrawers();
	        	startActivity(new Intent(this, EtablissementsActivity.class));
	    		break;
	        }
	        case R.id.btnContact : {
	        	drawerLayout.closeDrawers();
	        	startActivity(new Intent(this, ContactActivity.class));
	    		break;
	        }
	    }
	}
	
	// DownloadJSON AsyncTask
		private class DownloadJSONGetBreakingNews extends AsyncTask<Void, Void, Void> {
			/**
			 * Blocks the screen with a dialog that cannot be cancelled until onPostExecute
			 * dismisses it.
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Create a progressdialog
				pDialog = new ProgressDialog(CirculairesTitleActivity.this);
				// Set progressdialog title
				pDialog.setTitle("Loading");
				// Set progressdialog message
				pDialog.setMessage("Please wait...");
				pDialog.setIndeterminate(false);
				// Show progressdialog
				pDialog.setCancelable(false);
				pDialog.show();
			}

			/**
			 * Runs off the UI thread, so it only fills alBreakingNews; the list is bound later in
			 * onPostExecute on the UI thread.
			 */
			@Override
			protected Void doInBackground(Void... params) {
				// URL to get JSON

				sJsonUrlGetBreakingNews = "http://school.example/Mobile/JSON/Android/GetCirculairesTitles.php?DateID="+sID;
				Log.d("Linl", sJsonUrlGetBreakingNews);
				alBreakingNews = new ArrayList<HashMap<String, String>>();
				jsonobject = JSONfunctions
						.getJSONfromURL(sJsonUrlGetBreakingNews);

				// A JSONException stops the loop but keeps the rows already added, so a bad item
				// at index 3 leaves items 0 to 2 in the list, and a missing InfoTitle array leaves
				// the list empty. Each map is added only after all four getString calls succeed.
				try {
					// Locate the Array name in JSON
					jsonarray = jsonobject.getJSONArray("InfoTitle");

					for (int i = 0; i < jsonarray.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						jsonobject = jsonarray.getJSONObject(i);
						// Retrive JSON Objects
						map.put("ID", jsonobject.getString("ID"));
						map.put("Title", jsonobject.getString("Title"));
						map.put("Content", jsonobject.getString("Content"));
						map.put("Pdf", jsonobject.getString("Pdf"));
						
						
						// Set the JSON Objects into the array
						alBreakingNews.add(map);
					}
				} catch (JSONException e) {
					Log.e("Error", e.getMessage());
					e.printStackTrace();
				}
				return null;
			}

			/**
			 * A new adapter is built on each download, replacing whatever list was shown before.
			 */
			@Override
			protected void onPostExecute(Void args) {
				// Locate the listview in activity_circulaires_titles.xml
				lvCirculairesTitles = (ListView) findViewById(R.id.lvCirculairesTitles);
				// Pass the results into CirculairesTitlesListViewAdapter
				CirculairesTitlesListViewAdapter = new CirculairesTitlesListViewAdapter(
						CirculairesTitleActivity.this, alBreakingNews);
				// Binds the Adapter to the ListView
				lvCirculairesTitles.setAdapter(CirculairesTitlesListViewAdapter);
				pDialog.dismiss();
			}
		}
		
		/**
		 * Checks that a real HTTP connection can be opened, which goes beyond the local network
		 * check done in onCreate.
		 */
		private class InternetConnectionStatusAsyncTask extends
		AsyncTask<String, Void, String> {
	
	/**
	 * @description Calls before background thread operation.
	 */
	@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			pDialog = new ProgressDialog(CirculairesTitleActivity.this);
			// Set progressdialog title
			pDialog.setTitle("Checking Internet Connection");
			// Set progressdialog message
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			// Show progressdialog
			pDialog.setCancelable(false);
			pDialog.show();
		}
	
	/**
	 * @description perform action in background thread.
	 * @param urls
	 * @return String
	 */
	    @Override
	    protected String doInBackground(String... urls) {
	
	    // Starts as "not connected", so any exception while connecting returns that value
	    // unchanged. connect() only opens the connection and no body is read, so success means a
	    // connection was accepted within 2500 ms.
	    String status = "not connected";
	    final String PING_GOOGLE_APP_URL = "http://www.google.com";
	    int TimeoutMillis = 2000;
	    int ConnectTimeoutMillis = 2500;
	
	
	    try {
		URL url = new URL(PING_GOOGLE_APP_URL);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setReadTimeout(TimeoutMillis);
		conn.setConnectTimeout(ConnectTimeoutMillis);
		conn.setRequestMethod("GET");
		conn.setDoInput(true);
		conn.connect();
		conn.disconnect();
		status = "connected";
	    } catch (Exception e) {
		return status;
	    }
	
	    return status;
	    }
	
	/**
	 * @description Calls after background thread execution completed.
	 * @param result
	 */
	@Override
	protected void onPostExecute(String result) {
		try {
	
		    // A failed check only shows the toast and closes the dialog. On success the dialog is
		    // dismissed before the download starts, because the download's onPreExecute overwrites
		    // pDialog and this dialog could no longer be reached.
		    if (result=="not connected") {
	    		Toast.makeText(CirculairesTitleActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
	    		pDialog.dismiss();
		    } else {
		    	// your internet connection is okay.
		    	pDialog.dismiss();
            	new DownloadJSONGetBreakingNews().execute();
		    }
	
		} catch (Exception e) {
		}
	    }
	}

}
