package com.dalsavik.ssccjbeil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;

public class SplashScreenActivity extends Activity {

    boolean pushStarted;

    @Override
    public void onCreate(Bundle icicle) {

        if (getIntent().getExtras() != null) {
            // only the first extra is looked at
            Iterator<String> iterator = getIntent().getExtras().keySet().iterator();
            if (iterator.hasNext()) {
                String key = iterator.next();
                final Object value = getIntent().getExtras().get(key);
                Log.d("MainActivity:", "Key:" + key + "Value" + value);

                Intent pIntetn = new Intent(this, PushActivity.class);
                startActivity(pIntetn);
                pushStarted = true;

            }
        }
        super.onCreate(icicle);

        setContentView(R.layout.activity_splash_screen);

        // thread for displaying the SplashScreen
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    // Twenty steps of 100 ms give roughly a 2000 ms splash before moving on.
                    while (waited < 2000) {
                        sleep(100);
                        waited += 100;
                    }
                    Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                    // When an extra was present, PushActivity was already started above, so
                    // MainActivity is not started on top of it and the message stays in front.
                    if (!pushStarted) {
                        startActivity(intent);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when the sleep is interrupted, so the splash is always closed.
                    finish();
                }
            }
        };

        splashTread.start();
    }
}
