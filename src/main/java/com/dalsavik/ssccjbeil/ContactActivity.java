/*
 * Shows a map page hosted on the school server in a WebView, under a right-side navigation drawer.
 * onCreate binds the drawer and the WebView, enables JavaScript and loads one fixed page. Links
 * followed inside that page stay in the same WebView. The back key closes the screen, and
 * clickHandler opens the app's other screens.
 */
package com.dalsavik.ssccjbeil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class ContactActivity extends Activity{
	
	DrawerLayout drawerLayout;
	LinearLayout rightRL;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		
		rightRL = (LinearLayout) findViewById(R.id.RightDrawer);
    	drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The WebView must be set up before loadUrl, so that scripts and link handling apply to
		// the first page as well.
		webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            // Returning false lets the WebView load every clicked link itself instead of handing
            // it to another app. Each navigation also prints a line to standard output.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("hello");
                return false;
            }
        });
        webView.loadUrl("http://school.example/Mobile/JSON/Android/map.php");
		
	}
	
	/**
	 * Takes a View so its signature matches a click handler; it only slides the right drawer open.
	 */
	public void onRight(View view) {
		drawerLayout.openDrawer(rightRL);
	}
	
	/**
	 * A first back press finishes the screen; repeats from a held key and all other keys use the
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
	 * Closes the drawer, then starts the screen for the clicked id; ids without a case do nothing.
	 * Both contact and btnContact start this same activity class again.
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

}
