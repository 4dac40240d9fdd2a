/*
 * Shows a pushed message that arrives as the "message" extra, both when the screen first starts
 * and when a new intent reaches a running instance. onCreate sends its launch intent through
 * onNewIntent, which sets the layout only when that extra is present. Tapping the description icon
 * passes the message on through a static field, and Back goes to MainActivity.
 */
package com.dalsavik.ssccjbeil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class GCMMsgTitleActivity extends Activity {
	TextView txtmsg, tvDescription;
	String message;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sends the launch intent down the same path as later intents; without a "message" extra
		// no content view is ever set.
		onNewIntent(getIntent());

	}

	@Override
	public void onNewIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {

			if (extras.containsKey("message")) {
				setContentView(R.layout.activity_gcm_msg_title);
				message = extras.getString("message");
				txtmsg = (TextView) findViewById(R.id.message);
				txtmsg.setText(message);
			}
		}
	}

	public void clickHandler(View target) {
		switch (target.getId()) {
		// Open the description screen
		case R.id.ivDescription:
			// sTitle is set after startActivity returns, and the new screen is created on a later
			// pass of the main thread, so it still sees this value.
			startActivity(new Intent(GCMMsgTitleActivity.this,
					GCMMsgDescriptionActivity.class));
			GCMMsgDescriptionActivity.sTitle = message;
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainActivity explicitly and then finishes, instead of returning to whatever
		// came before.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			Intent i = new Intent(GCMMsgTitleActivity.this, MainActivity.class);
			startActivity(i);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
