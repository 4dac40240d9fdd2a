package com.dalsavik.ssccjbeil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class CirculairesTextActivity
 */
public class CirculairesTextActivity extends Activity {
	
	//Instance variables
	/** The p dialog. */
	private ProgressDialog pDialog;

	/** The jsonobjectPDf. */
	JSONObject jsonobjectPDf;

	/** The jsonarrayPDF. */
	JSONArray jsonarrayPDF;

	/** The al pdf files. */
	ArrayList<HashMap<String, String>> alPDF;

	/** The json url get pdf.
	 */
	static String sJsonUrlGetPDF;

	/** The pdf file. */
	static String pdffile = "pdffile";

	/** The web view. */
	private WebView webView;

	/** The TextView that will display the title of the category */
	TextView tvTitle;

	/** The TextView that will display the content of the category */
	TextView tvDescription;

	/** The ImageView of the picture. */
	ImageView ivImage;

	/** The drawer layout. */
	DrawerLayout drawerLayout;

	/** The right rl. */
	LinearLayout rightRL;

	//Instance variables
	/** The s id. */
	public static String sID;

	/** The s title. */
	public static String sTitle;

	/** The s content. */
	public static String sContent;

	/** The s pdf. */
	public static String sPdf;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// sPdf, sTitle and sContent are static fields read here, so they must be set before this
		// activity starts. An empty sPdf skips the viewer, and so does a null one when the
		// activity is recreated in a new process.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circulaires_content);// load the
																// layout
		// Open the pdf in an external viewer when there is one
		if (sPdf != null && !(sPdf.isEmpty())) {
			Log.d("PDF", sPdf);
			Uri pdfUri = Uri.parse(sPdf);
			String pdfScheme = pdfUri.getScheme();
			if ("http".equalsIgnoreCase(pdfScheme) || "https".equalsIgnoreCase(pdfScheme)) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, pdfUri);
				// The viewer opens on top while this activity still fills in its text, so
				// returning shows the title and content.
				startActivity(browserIntent);
			}
			
		}

		tvDescription = (TextView) findViewById(R.id.tvDescription);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ivImage = (ImageView) findViewById(R.id.ivPicture);

		// LinkMovementMethod makes links inside the text clickable.
		tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
		tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
		//		 Set the title
		tvTitle.setText(sTitle);
		//		 Set the content 
		tvDescription.setText(sContent);

		rightRL = (LinearLayout) findViewById(R.id.RightDrawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	}

	/**
	 * Opens the right drawer.
	 *
	 * @param view the view
	 */
	public void onRight(View view) {
		drawerLayout.openDrawer(rightRL);
	}

	/**
	 * Back.
	 *
	 * @param view the view
	 */
	public void Back(View view) {
		this.finish();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Back always opens a new CirculairesCatActivity and finishes this one, whatever screen
		// was underneath.
		Intent i = new Intent(CirculairesTextActivity.this, CirculairesCatActivity.class);
		startActivity(i);
		finish();
	}

	/**
	 * Click handler.
	 *
	 * @param v the v
	 */
	public void clickHandler(View v) {
		switch (v.getId()) {
			case R.id.accueil:
				drawerLayout.closeDrawers();
				startActivity(new Intent(CirculairesTextActivity.this, MainActivity.class));
				break;
			case R.id.imageView11:
				drawerLayout.closeDrawers();
				startActivity(new Intent(CirculairesTextActivity.this, MainActivity.class));
				break;
			case R.id.info:
				drawerLayout.closeDrawers();
				startActivity(new Intent(CirculairesTextActivity.this, InfoMonthActivity.class));
				break;
			case R.id.suggestions:
				drawerLayout.closeDrawers();
				startActivity(new Intent(CirculairesTextActivity.this, SuggestionsActivity.class));
				break;
			case R.id.notifications:
				drawerLayout.closeDrawers();
				startActivity(new Intent(CirculairesTextActivity.this, NewsActivity.class));
				break;
			case R.id.activites:
				drawerLayout.closeDrawers();
				startActivity(new Intent(CirculairesTextActivity.this, ActivitiesActivity.class));
				break;
			case R.id.contact:
				drawerLayout.closeDrawers();
				startActivity(new Intent(CirculairesTextActivity.this, ContactActivity.class));
				break;
			case R.id.circulaires:
				drawerLayout.closeDrawers();
				// The circulaires entry here opens CirculairesDateActivity, while back leads to
				// CirculairesCatActivity.
				startActivity(new Intent(CirculairesTextActivity.this, CirculairesDateActivity.class));
				break;
			case R.id.etablissements:
				drawerLayout.closeDrawers();
				startActivity(new Intent(CirculairesTextActivity.this, EtablissementsActivity.class));
				break;
			case R.id.btnAgenda:
				drawerLayout.closeDrawers();
				startActivity(new Intent(CirculairesTextActivity.this, AgendaCycleActivity.class));
				break;
			case R.id.btnSettings:
				drawerLayout.closeDrawers();
				startActivity(new Intent(CirculairesTextActivity.this, SettingsActivity.class));
				break;
			case R.id.btnContact:
				drawerLayout.closeDrawers();
				startActivity(new Intent(CirculairesTextActivity.this, ContactActivity.class));
				break;
			case R.id.btnSugges:
				drawerLayout.closeDrawers();
				startActivity(new Intent(CirculairesTextActivity.this, SuggestionsActivity.class));
				break;
			default:
				break;
		}
	}

}
