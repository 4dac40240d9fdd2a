/*
 * Shows whatever text sTitle holds when the screen is created, so the field must be set before the
 * activity starts; a null value gives an empty text view.
 */
package com.dalsavik.ssccjbeil;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the push message that GCMMsgTitleActivity hands over in sTitle.
 */
public class GCMMsgDescriptionActivity extends Activity {
	public static String sTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gcm_msg_description);
		((TextView) findViewById(R.id.tvDescription)).setText(sTitle);
	}
}
