/*
 * Turns each month map into a list row showing its Title. Tapping a row copies that row's ID,
 * title, content and pdf into static fields of InfoTextActivity and InfoTitlesActivity, then
 * starts InfoTextActivity. Values are read with the key constants of InfoMonthActivity. The
 * adapter keeps the list reference it is given, so the row count follows that list.
 */
package com.dalsavik.ssccjbeil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ViewHolder")
public class InfoMonthsListViewAdapter extends BaseAdapter {
	Context context;
	ArrayList<HashMap<String, String>> data;
	LayoutInflater inflater;
	/**
	 * Shared by all rows and overwritten on every getView, so the click handler reloads its own
	 * row from data before using it.
	 */
	HashMap<String, String> resultp = new HashMap<String, String>();
	TextView tvTitle, tvDateTime;
	ImageView ivImage;

	public InfoMonthsListViewAdapter(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Rows are read straight from data by position, so these two methods return fixed values.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A new row view is inflated on every call and convertView is never reused, which the
	 * ViewHolder suppression above allows.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.info_months_listview_item,
				parent, false);
		// Get the item at this position
		resultp = data.get(position);
		tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
		tvTitle.setText(resultp.get(InfoMonthActivity.sTitle));

		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This line runs before resultp is reloaded, so it logs the ID of whichever row
				// getView bound last, not the tapped row.
				Log.d("ss", resultp.get(InfoMonthActivity.sID));
				resultp = data.get(position);
				Intent intent = new Intent(context, InfoTextActivity.class);
				// Values reach InfoTextActivity through its static fields, set before
				// startActivity, using the key names defined in InfoMonthActivity. The month's ID
				// also goes to InfoTitlesActivity, which Back from InfoTextActivity opens.
				InfoTextActivity.sID = resultp.get(InfoMonthActivity.sID);
				InfoTitlesActivity.sIDcat = resultp.get(InfoMonthActivity.sID);
				InfoTextActivity.sTitle = resultp.get(InfoMonthActivity.sTitle);
				InfoTextActivity.sContent = resultp
						.get(InfoMonthActivity.sContent);
				InfoTextActivity.sPdf = resultp.get(InfoMonthActivity.sPdf);
				context.startActivity(intent);
			}
		});
		return itemView;
	}
}
