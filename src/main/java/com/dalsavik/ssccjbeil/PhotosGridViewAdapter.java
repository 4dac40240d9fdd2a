/*
 * Feeds the album's list of string maps to a grid, using Glide to load each entry's image address
 * into a center-cropped thumbnail. Tapping a cell copies the album ID and the tapped entry's image
 * and ID into static fields of PicturesSliderActivity, then starts it.
 */
package com.dalsavik.ssccjbeil;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotosGridViewAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	HashMap<String, String> resultp = new HashMap<String, String>();
	ImageView ivImage;

	Button buttonBack;

	private Dialog imageViewer;

	public PhotosGridViewAdapter(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;
	}

	/**
	 * The count comes straight from the list passed to the constructor, so that list must be
	 * non-null when the grid asks for it.
	 */
	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridView = inflater.inflate(R.layout.pictures_gridview_item,
				parent, false);

		// resultp is a field shared by all cells and overwritten on each call, so it holds this
		// position's map only during this call.
		resultp = data.get(position);

		// Locate the ImageView in pictures_gridview_item.xml
		ivImage = (ImageView) gridView.findViewById(R.id.ivImage);

		// Pass the results into ImageView

		Glide.with(context).load(resultp.get(PhotosActivity.sPicture)).centerCrop()
				.crossFade().into(ivImage);

		gridView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The map is fetched again by position because, by the time of the click, resultp
				// holds whichever cell was bound last.
				resultp = data.get(position);

				Intent intent = new Intent(context,
						com.dalsavik.ssccjbeil.PicturesSliderActivity.class);
				// The static fields are set before startActivity so the slider can read them when
				// it is created.
				PicturesSliderActivity.sAlbumID = PhotosActivity.sAlbumID;
				PicturesSliderActivity.sSelectedPictureName = resultp
						.get(PhotosActivity.sPicture);
				PicturesSliderActivity.sSelectedPictureID = resultp
						.get(PhotosActivity.sID);
				context.startActivity(intent);

			}
		});

		return gridView;
	}

}
