/*
 * Passes the tapped row's ID to CirculairesTitleActivity through its static field and starts that
 * screen; in the tests, date 1 leads to the titles whose DateID is 1.
 */
package com.dalsavik.ssccjbeil;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of circular dates or categories; a row opens CirculairesTitleActivity for its ID.
 */
public class CirculairesDateListViewAdapter extends TitleListViewAdapter {

	public CirculairesDateListViewAdapter(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		super(context, arraylist, R.layout.circulaires_titles_listview_item);
	}

	@Override
	void open(HashMap<String, String> row) {
		CirculairesTitleActivity.sID = row.get(CirculairesDateActivity.sID);
		context.startActivity(new Intent(context, CirculairesTitleActivity.class));
	}
}
