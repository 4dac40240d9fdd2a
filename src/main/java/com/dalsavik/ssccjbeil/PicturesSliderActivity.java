/*
 * Shows one album picture full-screen and lets the user swipe to the picture before or after it,
 * or long-press to save the current one. onCreate builds the album URL from sAlbumID, loads
 * sSelectedPictureName into ivImage and starts DownloadJSONGetAlbumImages, whose list becomes
 * alPictures on the UI thread. Touches on the flipper go to a GestureDetector. Its
 * SwipeGestureDetector finds the current picture in alPictures by sSelectedPictureID, moves both
 * static selection fields one step, animates the flipper and reloads ivImage. A long press runs
 * download() on a background thread, which fetches sSelectedPictureName, re-encodes it as JPEG and
 * writes it under external storage, reporting through showToast.
 */
package com.dalsavik.ssccjbeil;

import JSON.JSONfunctions;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicturesSliderActivity extends Activity {

    /**
     * Minimum horizontal travel, in pixels between the fling's down and up events, for a fling to
     * count as a swipe.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    /**
     * Minimum horizontal fling speed as onFling receives it (pixels per second). A swipe must
     * exceed both this and the distance above.
     */
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    /**
     * Created once per activity. The flipper's touch listener feeds it every event, and it calls
     * back into SwipeGestureDetector.onFling.
     */
    private final GestureDetector detector = new GestureDetector(new SwipeGestureDetector());

    /**
     * Shared selection state. onCreate reads sAlbumID and sSelectedPictureName at start, so they
     * must already name the album and picture to show. Each swipe overwrites the ID and name, so a
     * later long press saves the picture now on screen.
     */
    public static String sSelectedPictureID;
    public static String sSelectedPictureName;
    public static String sAlbumID;
    /**
     * Album query URL, rebuilt in each onCreate and read by the background task.
     */
    static String sJsonUrlGetAlbumImages;

    private Context mContext;
    private ViewFlipper mViewFlipper;
    ImageView ivImage;
    JSONObject jsonobject;
    JSONArray jsonarray;
    /**
     * Null until DownloadJSONGetAlbumImages finishes. After that, each map holds the "ID" and
     * "Image" strings of one picture, in the server's order.
     */
    ArrayList<HashMap<String, String>> alPictures;

    /**
     * Attached to the in-animation of every swipe, both forward and back.
     */
    private Animation.AnimationListener mAnimationListener;

    /**
     * The first method called when the activity is created
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pictures_slider);
        // sAlbumID is concatenated as is, so a null ID puts the text "null" into the query.
        sJsonUrlGetAlbumImages = "http://campus.example/Mobile/JSON/Android/GetPhotos.php?AlbumID=" + sAlbumID;
        Log.e("Error", sJsonUrlGetAlbumImages);
        ivImage = (ImageView) findViewById(R.id.ivImage);

        // Shows the chosen picture at once, without waiting for the album list that swipes need.
        Glide.with(getApplicationContext()).load(sSelectedPictureName).centerCrop().crossFade().into(ivImage);
        // Kept for the swipe handler, which loads its animations with this context.
        mContext = this;
        // Until this task hands over alPictures, swipes change nothing.
        new DownloadJSONGetAlbumImages().execute();
        mViewFlipper = (ViewFlipper) this.findViewById(R.id.view_flipper);
        mViewFlipper.setOnTouchListener(new View.OnTouchListener() {

            @Override

            public boolean onTouch(View v, MotionEvent event) {

                // Returning false leaves the event unconsumed, so the flipper still processes it
                // and the long-click listener below can fire.
                detector.onTouchEvent(event);
                return false;

            }

        });
        mViewFlipper.setOnLongClickListener(new View.OnLongClickListener() {

            @Override

            public boolean onLongClick(View v) {

                // The download is network I/O, so it runs off the UI thread.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        download();
                        return null;
                    }
                }.execute();

                return true;

            }

        });

        // This animation listener can be used to perform some tasks.
        mAnimationListener = new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                // animation started event
            }

            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {

            }



        };
    }

    /**
     * Runs on the calling thread, a background one when triggered by the long press; its toasts
     * go to the UI thread.
     */
    public void download() {

        File sdDir = Environment.getExternalStorageDirectory();
        File theDir = new File(sdDir + "/Rahbe");

        // mkdir also returns false when the folder already exists, so a false result is only
        // logged and the save goes on. A folder that truly can't be made shows up as a failure
        // when the file is opened.
        boolean success = theDir.mkdir();
        if (!success) {
            Log.w("directory not created", "directory not created");
        }
        try {
            URL url = new URL(sSelectedPictureName);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();


            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            // The millisecond clock names the file; a reading of 123456 gives 123456.jpg in that
            // folder, so saves made at different moments don't overwrite each other.
            String data = (theDir + "/" + "%d.jpg");
            data = String.format(data, System.currentTimeMillis());

            ByteArrayOutputStream outstream = new ByteArrayOutputStream();
            // The picture is decoded and re-encoded as JPEG at quality 85 whatever its source
            // format, so the saved bytes are not the downloaded ones.
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 85, outstream);
            byte[] byteArray = outstream.toByteArray();

            FileOutputStream stream = new FileOutputStream(data);
            try {
                stream.write(byteArray);
            } finally {
                stream.close();
            }

            showToast("Downloading Completed in folder 'Rahbe' on the device");

        } catch (Exception e) {
            // Any failure ends up here and shows the failure toast instead of the completion one.
            // This includes a null bitmap from an undecodable stream.
            e.printStackTrace();
            showToast("Downloading failed");
        }
    }

    /**
     * Posting through runOnUiThread lets any thread call this, including the long-press task.
     */
    private void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the album list off the UI thread and publishes it to alPictures only in
     * onPostExecute, on the same thread that handles swipes.
     */
    private class DownloadJSONGetAlbumImages extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            // A fresh list is filled here and handed to the UI thread once complete, so each load
            // replaces the previous one and a swipe never reads a list still being filled.
            ArrayList<HashMap<String, String>> pictures = new ArrayList<HashMap<String, String>>();
            jsonobject = JSONfunctions.getJSONfromURL(PicturesSliderActivity.sJsonUrlGetAlbumImages);

            try {

                // The response must hold an "Images" array. Without it the JSONException below
                // returns an empty list, and swipes then find no match.
                jsonarray = jsonobject.getJSONArray("Images");
                for (int i = 0; i < jsonarray.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    jsonobject = jsonarray.getJSONObject(i);
                    map.put("ID", jsonobject.getString("ID"));
                    map.put("Image", jsonobject.getString("Image"));
                    pictures.add(map);
                }
            } catch (JSONException e) {
                // A missing "ID" or "Image" key stops parsing here. Entries added before it stay
                // in the list.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return pictures;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            alPictures = result;
        }
    }

    /**
     * Turns horizontal flings into one-step moves through alPictures. Flings that are vertical,
     * too short or too slow are not handled.
     */
    class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            // This catch covers a null alPictures before the load ends and stepping past either
            // end of the list. Both cases throw before any field is assigned, so they return false
            // with the selection unchanged.
            try {

                // right to left swipe

                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    // Linear search for the current ID. If no entry matches, nothing changes, but
                    // the fling is still reported as handled.
                    for (int i = 0; i < alPictures.size(); i++) {

                        if (alPictures.get(i).get("ID").equals(sSelectedPictureID)) {

                            sSelectedPictureID = alPictures.get(i + 1).get("ID");
                            sSelectedPictureName = alPictures.get(i + 1).get("Image");

                            mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext,
                                    R.anim.left_in));
                            mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,
                                    R.anim.left_out));

                            mViewFlipper.getInAnimation().setAnimationListener(mAnimationListener);
                            // showNext only runs the slide animation; the picture itself comes
                            // from the Glide load below.
                            mViewFlipper.showNext();

                            // Unlike the first load in onCreate, this one shows the placeholder
                            // drawable while loading and the same drawable if the URL fails.
                            Glide.with(getApplicationContext()).load(alPictures.get(i + 1).get("Image"))
                                    .centerCrop()
                                    .crossFade()
                                    .error(R.drawable.ic_temp_img)
                                    .placeholder(R.drawable.ic_temp_img)
                                    .into(ivImage);
                            // Needed to stop the search. Without it, the next index would match
                            // the ID just assigned and the loop would advance again.
                            break;
                        }

                    }

                    return true;
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    // left to right swipe
                    for (int i = 0; i < alPictures.size(); i++) {

                        if (alPictures.get(i).get("ID").equals(sSelectedPictureID)) {

                            sSelectedPictureID = alPictures.get(i - 1).get("ID");
                            sSelectedPictureName = alPictures.get(i - 1).get("Image");

                            mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext,
                                    R.anim.right_in));
                            mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,
                                    R.anim.right_out));

                            mViewFlipper.getInAnimation().setAnimationListener(mAnimationListener);
                            mViewFlipper.showPrevious();

                            Glide.with(getApplicationContext()).load(alPictures.get(i - 1).get("Image"))
                                    .centerCrop()
                                    .crossFade()
                                    .error(R.drawable.ic_temp_img)
                                    .placeholder(R.drawable.ic_temp_img)
                                    .into(ivImage);
                            // Ends the search once the match is handled.
                            break;
                        }

                    }

                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached for flings that meet neither swipe test and for any exception above.
            return false;
        }
    }

}
