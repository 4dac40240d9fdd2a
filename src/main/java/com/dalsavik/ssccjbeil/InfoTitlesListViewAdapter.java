/*
 * The row keys come from InfoTitlesActivity's constants, so the maps in data must be built with
 * those same keys; the next screen reads the four static fields when it is created, so all four
 * are set before startActivity.
 */
package com.dalsavik.ssccjbeil;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Info titles; a row opens InfoTextActivity with its ID, title, text and Pdf.
 */
public class InfoTitlesListViewAdapter extends TitleListViewAdapter {

	public InfoTitlesListViewAdapter(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		super(context, arraylist, R.layout.info_months_listview_item);
	}

	@Override
	void open(HashMap<String, String> row) {
		InfoTextActivity.sID = row.get(InfoTitlesActivity.sID);
		InfoTextActivity.sTitle = row.get(InfoTitlesActivity.sTitle);
		InfoTextActivity.sContent = row.get(InfoTitlesActivity.sContent);
		InfoTextActivity.sPdf = row.get(InfoTitlesActivity.sPdf);
		context.startActivity(new Intent(context, InfoTextActivity.class));
	}
}
