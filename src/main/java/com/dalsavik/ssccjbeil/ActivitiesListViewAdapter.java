/*
 * Copies the tapped activity row into the static fields of ActivitiesDetailsActivity and starts
 * it; every field must be set before startActivity, because the new screen reads them when it is
 * created.
 */
package com.dalsavik.ssccjbeil;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity rows; a row opens ActivitiesDetailsActivity with its title, text, picture, album id
 * and date.
 */
public class ActivitiesListViewAdapter extends TitleListViewAdapter {

	public ActivitiesListViewAdapter(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		super(context, arraylist, R.layout.agendacycle_listview_item);
	}

	@Override
	void open(HashMap<String, String> row) {
		ActivitiesDetailsActivity.sTitle = row.get(ActivitiesActivity.sTitle);
		ActivitiesDetailsActivity.sDescription = row.get(ActivitiesActivity.sDescription);
		ActivitiesDetailsActivity.sPicture = row.get(ActivitiesActivity.sPicture);
		ActivitiesDetailsActivity.sAlbumid = row.get(ActivitiesActivity.sAlbumid);
		// The date is read under the literal key "Dates" rather than a constant of
		// ActivitiesActivity, so the row map must hold that key or the field becomes null.
		ActivitiesDetailsActivity.sDatetime = row.get("Dates");
		context.startActivity(new Intent(context, ActivitiesDetailsActivity.class));
	}
}
