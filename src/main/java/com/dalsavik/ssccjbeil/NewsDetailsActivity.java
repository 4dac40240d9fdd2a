/*
 * Displays one news item's title, description and optional picture in the same navigation drawer
 * layout as the other screens. The values are read from static fields when the activity is
 * created. Links in the title and description respond to taps because LinkMovementMethod is set on
 * both views. The system back key opens a new news list and closes this screen, while the layout's
 * Back handler only closes it.
 */
package com.dalsavik.ssccjbeil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one news item taken from the static fields, which must be set before this activity starts.
 */
public class NewsDetailsActivity extends Activity {

	public static String sTitle, sDescription, sPicture, sDatetime;
	private ProgressDialog pDialog;
	ImageView ivImage;
	TextView tvDescription;
	TextView tvTitle;
	TextView tvDatetime;
	TextView tvDalsavikWebsite;
	
	// PDF List
	JSONArray jsonarrayPDF;
	JSONObject jsonobjectPDf;
	ArrayList<HashMap<String, String>> alPDF;
	static String sJsonUrlGetPDF;
	static String pdffile = "pdffile";
	
	LinearLayout rightRL;
	DrawerLayout drawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_description);
		
		
		tvDescription = (TextView) findViewById(R.id.tvDescription);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ivImage = (ImageView) findViewById(R.id.ivPicture);

		// LinkMovementMethod lets link spans in the text respond to taps and lets the text scroll
		// by movement.
		tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
		tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
		
		// The values are read once here, so changes to the static fields after creation do not
		// appear until the activity is created again.
		tvTitle.setText(sTitle);
		tvDescription.setText(sDescription);
		
		rightRL = (LinearLayout) findViewById(R.id.RightDrawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		
		// The picture is loaded only when the address contains one of the listed extensions. A
		// value such as photo.bmp, or a null value, skips this block and leaves the image view as
		// the layout defines it.
		if (sPicture != null && (sPicture.contains(".jpg") || sPicture.contains(".png")
				|| sPicture.contains(".gif") || sPicture.contains(".JPG")
				|| sPicture.contains(".JPEG") || sPicture.contains(".jpeg"))) {
			
			ivImage.setVisibility(View.VISIBLE);

			// Picasso shows the launcher icon while loading and also when loading fails.
			Picasso.with(this).load(sPicture).error(R.drawable.ic_launcher)
					.placeholder(R.drawable.ic_launcher).into(ivImage);

		
		}
		
		
	}

	// ***************************Navigation Drawer***************************
	public void onRight(View view) {
		drawerLayout.openDrawer(rightRL);
	}

	public void Back(View view) {
		finish();
	}

	@Override
	public void onBackPressed() {

		Intent intent = new Intent(NewsDetailsActivity.this,
				NewsActivity.class);

		startActivity(intent);
		finish();
	}

	/**
	 * Each known ID closes the drawer and opens its activity, IDs that share a target open the
	 * same activity, and unknown IDs are ignored.
	 */
	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.accueil:
			drawerLayout.closeDrawers();
			Intent i = new Intent(this, com.dalsavik.ssccjbeil.MainActivity.class);
			startActivity(i);
			break;

		case R.id.activites:
			drawerLayout.closeDrawers();
			Intent i1 = new Intent(this,
					com.dalsavik.ssccjbeil.ActivitiesActivity.class);
			startActivity(i1);
			break;

		case R.id.etablissements:
			drawerLayout.closeDrawers();
			Intent i2 = new Intent(this,
					com.dalsavik.ssccjbeil.EtablissementsActivity.class);
			startActivity(i2);
			break;

		case R.id.contact:
			drawerLayout.closeDrawers();
			Intent i3 = new Intent(this,
					com.dalsavik.ssccjbeil.ContactActivity.class);
			startActivity(i3);
			break;

		case R.id.info:
			drawerLayout.closeDrawers();
			Intent i4 = new Intent(this,
					com.dalsavik.ssccjbeil.InfoMonthActivity.class);
			startActivity(i4);
			break;

		case R.id.suggestions:
			drawerLayout.closeDrawers();
			Intent i5 = new Intent(this,
					com.dalsavik.ssccjbeil.SuggestionsActivity.class);
			startActivity(i5);
			break;

		case R.id.imageView11:
			drawerLayout.closeDrawers();
			Intent i6 = new Intent(this, com.dalsavik.ssccjbeil.MainActivity.class);
			startActivity(i6);
			break;

		case R.id.circulaires:
			drawerLayout.closeDrawers();
			Intent i7 = new Intent(this,
					com.dalsavik.ssccjbeil.CirculairesDateActivity.class);
			startActivity(i7);
			break;

		case R.id.btnAgenda:
			drawerLayout.closeDrawers();
			Intent i8 = new Intent(this,
					com.dalsavik.ssccjbeil.AgendaCycleActivity.class);
			startActivity(i8);
			break;

		case R.id.btnSugges:
			drawerLayout.closeDrawers();
			Intent i9 = new Intent(this,
					com.dalsavik.ssccjbeil.SuggestionsActivity.class);
			startActivity(i9);
			break;

		case R.id.btnContact:
			drawerLayout.closeDrawers();
			Intent i10 = new Intent(this,
					com.dalsavik.ssccjbeil.ContactActivity.class);
			startActivity(i10);
			break;

		case R.id.btnSettings:
			drawerLayout.closeDrawers();
			Intent i12 = new Intent(this,
					com.dalsavik.ssccjbeil.SettingsActivity.class);
			startActivity(i12);
			break;

		case R.id.notifications:
			drawerLayout.closeDrawers();
			Intent i13 = new Intent(this,
					com.dalsavik.ssccjbeil.NewsActivity.class);
			startActivity(i13);
			break;

		default:
			break;

		}
	}

}
