/*
 * Copies the tapped row's title, description and picture, read under NewsActivity's key constants,
 * into NewsDetailsActivity's static fields before starting it, because that screen reads them at
 * creation.
 */
package com.dalsavik.ssccjbeil;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * News rows; a row opens NewsDetailsActivity with its title, text and picture.
 */
public class NewsListViewAdapter extends TitleListViewAdapter {

	public NewsListViewAdapter(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		super(context, arraylist, R.layout.agendacycle_listview_item);
	}

	@Override
	void open(HashMap<String, String> row) {
		NewsDetailsActivity.sTitle = row.get(NewsActivity.sTitle);
		NewsDetailsActivity.sDescription = row.get(NewsActivity.sDescription);
		NewsDetailsActivity.sPicture = row.get(NewsActivity.sPicture);
		context.startActivity(new Intent(context, NewsDetailsActivity.class));
	}
}
