/*
 * Displays one activity's title, text, optional picture and optional album link, all taken from
 * public static fields rather than from the Intent. onCreate fills the views once. An image loads
 * only when sPicture contains a known picture extension, and the album link appears only for a
 * real album id. Tapping that link hands sAlbumid to PhotosActivity through its static field, and
 * the back key returns to a fresh ActivitiesActivity.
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

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one activity. Its values come from the static fields below, which must be set before this
 * screen starts.
 */
public class ActivitiesDetailsActivity extends Activity{
	/**
	 * The caller fills these before this screen starts; sAlbumid and sPicture may be null, and
	 * onCreate checks both for that.
	 */
	public static String sDescription, sDatetime, sAlbumid, sPicture, sTitle;
	TextView tvDescription, tvDatetime, tvAlbum, tvTitle,tvDalsavikWebsite;
	ImageView ivImage;
	private ProgressDialog pDialog;
	static String sJsonUrlGetPDF;
	ArrayList<HashMap<String, String>> alPDF;
	JSONArray jsonarrayPDF;
	JSONObject jsonobjectPDf;
	static String pdffile = "pdffile";
	DrawerLayout drawerLayout;
	LinearLayout rightRL;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_description);
		tvDescription = (TextView) findViewById(R.id.tvDescription);	
		tvAlbum = (TextView) findViewById(R.id.tvAlbum);	
		// Hidden by default; it is shown further down only when sAlbumid holds a usable id.
		tvAlbum.setVisibility(View.INVISIBLE);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ivImage = (ImageView) findViewById(R.id.ivPicture);
		
		// Linkify description
		tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
		// Linkify title
		tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
	
		tvTitle.setText(sTitle);
		tvDescription.setText(sDescription);
		rightRL = (LinearLayout) findViewById(R.id.RightDrawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		//Load an image
							if (sPicture != null && (sPicture.contains(".jpg") || sPicture.contains(".png")
									|| sPicture.contains(".gif") || sPicture.contains(".JPG")
									|| sPicture.contains(".JPEG") || sPicture.contains(".jpeg"))) {
								// The test is a substring match on only the listed spellings. For
								// example, "photo.jpg?x=1" passes, while "photo.Png" does not and
								// the view keeps its layout visibility.
								ivImage.setVisibility(View.VISIBLE);

								// Picasso loads the image asynchronously and shows emptypuc while
								// loading and when loading fails.
								Picasso.with(ActivitiesDetailsActivity.this).load(sPicture)
										.error(R.drawable.emptypuc)
										.placeholder(R.drawable.emptypuc).into(ivImage);
							}
							
			//If there is an album 
			Log.d("sAlbumid",String.valueOf(sAlbumid));
						// No id, "0", an empty string or the literal text "NULL" all mean there
						// is no album, and the link stays hidden.
						if(sAlbumid == null||sAlbumid.equals("0")||sAlbumid.isEmpty()||sAlbumid.equals("NULL"))
						{
							
						}
						else
						{
							tvAlbum.setVisibility(View.VISIBLE);
						}
	}

	public void onRight(View view) {
		drawerLayout.openDrawer(rightRL);
	}

	public void Back(View view) {
		finish();
	}

	@Override
	public void onBackPressed() {
	 		// Back opens ActivitiesActivity anew instead of returning to the previous screen, so
	 		// the list is fetched again; this screen is then finished.
	 		startActivity(new Intent(ActivitiesDetailsActivity.this, ActivitiesActivity.class));	
			finish();
	}
	
	/**
	 * Besides the drawer targets shared with the list screen, this handles tvAlbum, the link that
	 * is shown only when an album exists.
	 */
	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.tvAlbum:
			drawerLayout.closeDrawers();
			
			Intent myIntent = new Intent(ActivitiesDetailsActivity.this, PhotosActivity.class);
			// The album id travels in PhotosActivity's static field rather than in the Intent, so
			// it is set before the screen starts.
			PhotosActivity.sAlbumID=sAlbumid;
			startActivity(myIntent);
			break;
		case R.id.imageView11:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesDetailsActivity.this, MainActivity.class));
			break;
		case R.id.etablissements:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesDetailsActivity.this,
					EtablissementsActivity.class));
			;
			break;
		case R.id.notifications:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesDetailsActivity.this,
					NewsActivity.class));
			break;

		case R.id.circulaires:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesDetailsActivity.this,
					CirculairesDateActivity.class));
			break;
		case R.id.info:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesDetailsActivity.this,
					InfoMonthActivity.class));
			break;

		case R.id.suggestions:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesDetailsActivity.this,
					SuggestionsActivity.class));
			break;

		case R.id.contact:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesDetailsActivity.this,
					ContactActivity.class));
			;
			break;
		case R.id.accueil:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesDetailsActivity.this, MainActivity.class));
			break;

		case R.id.btnSugges:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesDetailsActivity.this,
					SuggestionsActivity.class));
			break;
		case R.id.btnAgenda:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesDetailsActivity.this,
					AgendaCycleActivity.class));
			break;
		case R.id.btnSettings:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesDetailsActivity.this,
					SettingsActivity.class));
			break;
		case R.id.btnContact:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesDetailsActivity.this,
					ContactActivity.class));
			break;
		case R.id.activites:
			drawerLayout.closeDrawers();
			startActivity(new Intent(ActivitiesDetailsActivity.this,
					ActivitiesActivity.class));
			break;
		default:
			break;
		}
}
}
