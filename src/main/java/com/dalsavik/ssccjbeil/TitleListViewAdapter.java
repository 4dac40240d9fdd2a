/*
 * An abstract list adapter that draws each row map's "Title" value into R.id.tvTitle of a layout
 * chosen by the subclass, and forwards taps to the subclass's open method. Subclasses only pick
 * the layout and decide where a row leads. The context, data and layout fields are package-private
 * and shared with them.
 */
package com.dalsavik.ssccjbeil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows that show the "Title" of each map in data; a tapped row is handed to open(), which passes
 * its values to the next screen through that screen's static fields and starts it.
 */
@SuppressLint("ViewHolder")
public abstract class TitleListViewAdapter extends BaseAdapter {
	Context context;
	ArrayList<HashMap<String, String>> data;
	int layout;

	TitleListViewAdapter(Context context,
			ArrayList<HashMap<String, String>> arraylist, int layout) {
		this.context = context;
		data = arraylist;
		this.layout = layout;
	}

	/** Hands the tapped row on to the next screen. */
	abstract void open(HashMap<String, String> row);

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * getItem and getItemId give null and 0 for every position; rows are reached through data and
	 * the position captured in getView instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is ignored, so each view's click
		// listener is bound to exactly one position. The subclass's layout must contain a TextView
		// with id tvTitle, or the cast result is null and setText fails.
		View itemView = inflater.inflate(layout, parent, false);
		TextView tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
		tvTitle.setText(data.get(position).get("Title"));
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				open(data.get(position));
			}
		});
		return itemView;
	}
}
