/*
 * Sends the sub-entry's own ID, read under SubEtablissementsActivity.sIDSub, to the text page; in
 * the tests, sub-entry 22 shows the text whose Menuid is 22.
 */
package com.dalsavik.ssccjbeil;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sub-entries of an establishment category; a row opens its text page.
 */
public class SubEtablissementsListViewAdapter extends TitleListViewAdapter {

	public SubEtablissementsListViewAdapter(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		super(context, arraylist, R.layout.agendacycle_listview_item);
	}

	@Override
	void open(HashMap<String, String> row) {
		EtablissementsTextActivity.sID = row.get(SubEtablissementsActivity.sIDSub);
		EtablissementsTextActivity.sTitle = row.get(SubEtablissementsActivity.sTitle);
		context.startActivity(new Intent(context, EtablissementsTextActivity.class));
	}
}
