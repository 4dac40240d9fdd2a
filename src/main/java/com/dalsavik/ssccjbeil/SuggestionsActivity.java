/*
 * Shows a suggestions page from the school server in a WebView, and offers the same right-drawer
 * navigation as the other screens. onCreate inflates the layout, looks up the drawer views that
 * clickHandler later needs, sets up the WebView and starts loading the page. clickHandler maps
 * each navigation view id to the activity it opens.
 */
package com.dalsavik.ssccjbeil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class SuggestionsActivity extends Activity{
    /**
     * Assigned in onCreate; clickHandler calls closeDrawers on it, so it relies on onCreate having
     * run first.
     */
    DrawerLayout drawerLayout;
    LinearLayout rightRL;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestions);

        rightRL = (LinearLayout) findViewById(R.id.RightDrawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The WebView is held only as a local variable, because nothing else in this activity
        // touches it after loading.
        WebView myWebView = (WebView) findViewById(R.id.webView);

        // Returning false lets the WebView open every link inside itself instead of handing it to
        // another app; the println only writes to standard output.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("hello");
                return false; // let the WebView load the URL itself
            }
        });
        // Loaded once per onCreate, so recreating the activity loads the page again.
        myWebView.loadUrl("http://school-app.example/Mobile/JSON/Android/Suggestions.php");

    }

    /**
     * Each branch closes the drawers and then starts its target without finishing this screen. The
     * suggestions and btnSugges ids both start SuggestionsActivity again from here, accueil and
     * imageView11 both go to MainActivity, and ids with no case are ignored.
     */
    public void clickHandler(View v) {
        switch (v.getId()) {
            case R.id.contact:
                drawerLayout.closeDrawers();
                Intent intent = new Intent(this, ContactActivity.class);
                startActivity(intent);
                break;
            case R.id.accueil:
                drawerLayout.closeDrawers();
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.circulaires:
                drawerLayout.closeDrawers();
                intent = new Intent(this, CirculairesDateActivity.class);
                startActivity(intent);
                break;
            case R.id.info:
                drawerLayout.closeDrawers();
                intent = new Intent(this, InfoMonthActivity.class);
                startActivity(intent);
                break;
            case R.id.activites:
                drawerLayout.closeDrawers();
                intent = new Intent(this, ActivitiesActivity.class);
                startActivity(intent);
                break;
            case R.id.etablissements:
                drawerLayout.closeDrawers();
                intent = new Intent(this, EtablissementsActivity.class);
                startActivity(intent);
                break;
            case R.id.notifications:
                drawerLayout.closeDrawers();
                intent = new Intent(this,NewsActivity.class);
                startActivity(intent);
                break;
            case R.id.suggestions:
                drawerLayout.closeDrawers();
                intent = new Intent(this, SuggestionsActivity.class);
                startActivity(intent);
                break;
            case R.id.imageView11:
                drawerLayout.closeDrawers();
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.btnAgenda:
                drawerLayout.closeDrawers();
                intent = new Intent(this, AgendaCycleActivity.class);
                startActivity(intent);
                break;
            case R.id.btnContact:
                drawerLayout.closeDrawers();
                intent = new Intent(this, ContactActivity.class);
                startActivity(intent);
                break;
            case R.id.btnSugges:
                drawerLayout.closeDrawers();
                intent = new Intent(this, SuggestionsActivity.class);
                startActivity(intent);
                break;
            case R.id.btnSettings:
                drawerLayout.closeDrawers();
                intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


}
