/*
 * Shows one info item whose title and body text arrive through the public static fields sTitle and
 * sContent, which onCreate copies once into two text views whose links can be tapped. The
 * right-hand drawer is opened by onRight, and all of its buttons go through clickHandler, which
 * closes the drawer and launches the chosen screen while leaving this one on the back stack. The
 * Back button only closes this screen, while the system back key instead rebuilds the titles list
 * screen.
 */
package com.dalsavik.ssccjbeil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoTextActivity extends Activity {

    JSONObject jsonobjectPDf;
    // This is the JSONArray
    JSONArray jsonarrayPDF;

    ArrayList<HashMap<String, String>> alPDF;


    static String sJsonUrlGetPDF;
    static String pdffile = "pdffile";

    /**
     * The code that opens this screen must assign these before the activity starts, because
     * onCreate reads them only once; later changes don't update the views.
     */
    public static String sID;
    public static String sTitle;
    public static String sContent;
    public static String sPdf;

    LinearLayout rightRL;
    DrawerLayout drawerLayout;

    TextView tvTitle, tvDescription;
    ImageView ivImage;

    // Progress Dialog

    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_content);

        tvDescription = (TextView) findViewById(R.id.tvDescription);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivImage = (ImageView) findViewById(R.id.ivPicture);
        // Without this movement method, link spans in the shown text would be drawn but would not
        // respond to taps; both views get it so title and body behave alike.
        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
        tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
        tvTitle.setText(sTitle);
        tvDescription.setText(sContent);

        rightRL = (LinearLayout)findViewById(R.id.RightDrawer);
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);

        // String.valueOf turns a null sPdf into the text null, so this call can't throw; the
        // guarded log below fires only for a non-empty value.
        Log.d("PDF", String.valueOf(sPdf));



        if (sPdf != null && !sPdf.isEmpty())
            Log.d("PDF", sPdf);


    }

    public void onRight(View view) {
        // Opens the drawer that holds the RightDrawer layout; the View parameter lets the method
        // be bound as a click handler.
        drawerLayout.openDrawer(rightRL);
    }
    public void Back(View view) {
        // Finishes without starting anything, so the user lands on whatever activity lies below on
        // the stack.
        finish();
    }
    @Override
    public void onBackPressed() {
        // The system back key starts a new InfoTitlesActivity instead of returning to the one
        // below, so that screen's onCreate runs again and downloads the list afresh; finishing
        // afterwards removes this screen from the stack.
        Intent intent =new Intent(InfoTextActivity.this, InfoTitlesActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Every button closes the drawer before starting its target, and this activity is not
     * finished, so back returns here. btnContact and contact lead to the same screen, as do
     * accueil and imageView11 to MainActivity.
     */
    public void clickHandler(View v) {
        Intent intent;
        switch(v.getId()){
            case R.id.btnAgenda:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTextActivity.this, AgendaCycleActivity.class);
                startActivity(intent);
                break;
            case R.id.btnContact:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTextActivity.this, ContactActivity.class);
                startActivity(intent);
                break;
            case R.id.accueil:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTextActivity.this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.contact:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTextActivity.this, ContactActivity.class);
                startActivity(intent);
                break;
            case R.id.etablissements:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTextActivity.this, EtablissementsActivity.class);
                startActivity(intent);
                break;
            case R.id.suggestions:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTextActivity.this, SuggestionsActivity.class);
                startActivity(intent);
                break;
            case R.id.imageView11:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTextActivity.this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.btnSugges:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTextActivity.this, SuggestionsActivity.class);
                startActivity(intent);
                break;
            case R.id.activites:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTextActivity.this, ActivitiesActivity.class);
                startActivity(intent);
                break;
            case R.id.notifications:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTextActivity.this, NewsActivity.class);
                startActivity(intent);
                break;
            case R.id.circulaires:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTextActivity.this, CirculairesDateActivity.class);
                startActivity(intent);
                break;
            case R.id.info:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTextActivity.this, InfoMonthActivity.class);
                startActivity(intent);
                break;
            case R.id.btnSettings:
                drawerLayout.closeDrawers();
                intent =new Intent(InfoTextActivity.this, SettingsActivity.class);
                startActivity(intent);
                break;

        }
    }
}
