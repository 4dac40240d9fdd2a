/*
 * Shows a calendar web page for one entry inside a WebView, with the same right-side drawer
 * navigation as the other screens. The entry is chosen through the static sID and sTitle fields,
 * which must be set before the screen starts: sID is appended to the page URL and sTitle becomes
 * the heading. The back key walks the WebView history before leaving the screen.
 */
package com.dalsavik.ssccjbeil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AgendaActivity extends Activity {
	WebView webView;
	TextView tvClassName;
	public static String sID, sTitle;
	DrawerLayout drawerLayout;
	LinearLayout rightRL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agenda_main);

		rightRL = (LinearLayout) findViewById(R.id.RightDrawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		tvClassName = (TextView) findViewById(R.id.tvClassName);
		tvClassName.setText(sTitle);

		webView = (WebView) findViewById(R.id.webView);
		// JavaScript is enabled for the page, and a plain WebViewClient keeps link navigation
		// inside this WebView instead of handing it to a browser.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient());
		// sID is appended unencoded, and a null sID becomes the text "null" in the query through
		// string concatenation.
		webView.loadUrl("http://portal.example/Mobile/JSON/Android/calendarr.php?sID="
				+ sID);
		
		Log.d("Link", "http://portal.example/Mobile/JSON/Android/calendarr.php?sID="
			+ sID);

	}

	public void onRight(View view) {
		drawerLayout.openDrawer(rightRL);
	}

	public void Back(View view) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only key-down events are handled here; for back the method returns true, so the system
		// does not also close the screen after goBack.
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// When there is history, back moves one page back; on the first page it finishes
				// the screen.
				if (webView.canGoBack())
					webView.goBack();
				else
					finish();
				return true;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Uses the same drawer routing as the other screens: it closes the drawers, then starts the
	 * screen for the tapped id. Unknown ids are ignored.
	 */
	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.imageView11:
			drawerLayout.closeDrawers();
			startActivity(new Intent(AgendaActivity.this, MainActivity.class));
			break;
		case R.id.etablissements:
			drawerLayout.closeDrawers();
			startActivity(new Intent(AgendaActivity.this,
					EtablissementsActivity.class));
			;
			break;
		case R.id.notifications:
			drawerLayout.closeDrawers();
			startActivity(new Intent(AgendaActivity.this,
					NewsActivity.class));
			break;

		case R.id.circulaires:
			drawerLayout.closeDrawers();
			startActivity(new Intent(AgendaActivity.this,
					CirculairesDateActivity.class));
			break;
		case R.id.info:
			drawerLayout.closeDrawers();
			startActivity(new Intent(AgendaActivity.this,
					InfoMonthActivity.class));
			break;

		case R.id.suggestions:
			drawerLayout.closeDrawers();
			startActivity(new Intent(AgendaActivity.this,
					SuggestionsActivity.class));
			break;

		case R.id.contact:
			drawerLayout.closeDrawers();
			startActivity(new Intent(AgendaActivity.this,
					ContactActivity.class));
			;
			break;
		case R.id.accueil:
			drawerLayout.closeDrawers();
			startActivity(new Intent(AgendaActivity.this, MainActivity.class));
			break;

		case R.id.btnSugges:
			drawerLayout.closeDrawers();
			startActivity(new Intent(AgendaActivity.this,
					SuggestionsActivity.class));
			break;
		case R.id.btnAgenda:
			drawerLayout.closeDrawers();
			startActivity(new Intent(AgendaActivity.this,
					AgendaCycleActivity.class));
			break;
		case R.id.btnSettings:
			drawerLayout.closeDrawers();
			startActivity(new Intent(AgendaActivity.this,
					SettingsActivity.class));
			break;
		case R.id.btnContact:
			drawerLayout.closeDrawers();
			startActivity(new Intent(AgendaActivity.this,
					ContactActivity.class));
			break;
		case R.id.activites:
			drawerLayout.closeDrawers();
			startActivity(new Intent(AgendaActivity.this,
					ActivitiesActivity.class));
			break;
		default:
			break;
		}

	}

}
