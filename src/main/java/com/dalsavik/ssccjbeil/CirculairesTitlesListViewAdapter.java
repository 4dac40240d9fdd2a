package com.dalsavik.ssccjbeil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds one row per map in data showing its Title. Tapping a row opens either the text screen or
 * a PDF link.
 */
@SuppressLint("ViewHolder") public class CirculairesTitlesListViewAdapter extends BaseAdapter {
	
	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	HashMap<String, String> resultp = new HashMap<String, String>();
	
	ImageView ivImage;
	TextView tvDateTime;
	TextView tvTitle;
	
	public CirculairesTitlesListViewAdapter(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values, and rows read data directly by position
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Declare Variables
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call because convertView is not reused.
		View itemView = inflater.inflate(R.layout.circulaires_titles_listview_item, parent,
				false);
		// Get the position
		resultp = data.get(position);
		
		tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
		// Capture position and set results to the TextViews
		tvTitle.setText(resultp.get(CirculairesTitleActivity.sTitle));
		
		// Capture ListView item click
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Get the position
				resultp = data.get(position);
				
				// An empty Pdf means a text circular. Its ID, title, content and Pdf go through
				// static fields, not intent extras.
				if (resultp.get(CirculairesTitleActivity.sPdf).isEmpty()) {
					    Intent intent = new Intent(context,
					    CirculairesTextActivity.class);
						// Pass the results into ID
						CirculairesTextActivity.sID = resultp.get("ID");
						// Pass the results into title and content
						CirculairesTextActivity.sTitle = resultp.get(CirculairesTitleActivity.sTitle);
						CirculairesTextActivity.sContent = resultp.get(CirculairesTitleActivity.sContent);
						CirculairesTextActivity.sPdf = resultp.get(CirculairesTitleActivity.sPdf);
						// Start CirculairesTextActivity
						context.startActivity(intent);
				}
				else{
					String link =  resultp.get(CirculairesTitleActivity.sPdf);
					Uri uri = Uri.parse(link);
					String scheme = uri.getScheme();
					// Only http and https links are opened. Any other scheme, or a link without
					// one, does nothing.
					if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
						browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
						context.startActivity(browserIntent);
					}
				}
			}
		});
		return itemView;
	}
}
