/*
 * Routes a tapped category by its has-sub flag: the row's ID goes either to
 * SubEtablissementsActivity, which lists the entries under it, or straight to
 * EtablissementsTextActivity together with the title.
 */
package com.dalsavik.ssccjbeil;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Establishment categories; a category with sub-entries opens SubEtablissementsActivity, one
 * without opens its text page.
 */
public class CatEtablissementsListViewAdapter extends TitleListViewAdapter {

	public CatEtablissementsListViewAdapter(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		super(context, arraylist, R.layout.agendacycle_listview_item);
	}

	@Override
	void open(HashMap<String, String> row) {
		String hasSub = row.get(EtablissementsActivity.sHasSub);
		// The flag counts as true for "1", or for "true" or "yes" in any letter case; "0", "no" or
		// "" open the text page instead. The value must not be null, since equals is called on it.
		if (hasSub.equals("1") || hasSub.equalsIgnoreCase("true") || hasSub.equalsIgnoreCase("yes")) {
			SubEtablissementsActivity.sID = row.get(EtablissementsActivity.sID);
			SubEtablissementsActivity.sHasSub = hasSub;
			context.startActivity(new Intent(context, SubEtablissementsActivity.class));
		} else {
			EtablissementsTextActivity.sID = row.get(EtablissementsActivity.sID);
			EtablissementsTextActivity.sTitle = row.get(EtablissementsActivity.sTitle);
			context.startActivity(new Intent(context, EtablissementsTextActivity.class));
		}
	}
}
