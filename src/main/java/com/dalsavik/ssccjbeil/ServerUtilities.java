/*
 * Builds one GET request per registration change from the server URL, the push registration id and
 * the device's ANDROID_ID. It records the outcome in GCMRegistrar's registered-on-server flag only
 * when the server replies with success 1. register and unregister share send and differ only in an
 * extra unregister=1 parameter and the flag value they store.
 */
package com.dalsavik.ssccjbeil;

import static com.dalsavik.ssccjbeil.CommonUtilities.SERVER_URL;
import static com.dalsavik.ssccjbeil.CommonUtilities.TAG;

import JSON.JSONfunctions;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

/**
 * Tells the school's server, at CommonUtilities.SERVER_URL, which devices take push messages.
 * Runs network I/O: call it off the UI thread.
 */
public final class ServerUtilities {

    /**
     * Sends the registration id and the device id to the server and, once the server answers
     * success, marks the device registered on the server.
     */
    static void register(final Context context, final String regId) {
        Log.i(TAG, "registering device (regId = " + regId + ")");
        // A failed request, or a reply without success 1, leaves the flag as it was, so the device
        // is not marked registered.
        if (send(context, regId, false)) {
            GCMRegistrar.setRegisteredOnServer(context, true);
        }
    }

    /**
     * Asks the server to drop the registration and, once it answers success, clears the mark.
     */
    static void unregister(final Context context, final String regId) {
        Log.i(TAG, "unregistering device (regId = " + regId + ")");
        if (send(context, regId, true)) {
            GCMRegistrar.setRegisteredOnServer(context, false);
        }
    }

    private static boolean send(Context context, String regId, boolean unregister) {
        // Uri.Builder encodes each query parameter, so a regId holding reserved characters reaches
        // the server intact.
        Uri.Builder url = Uri.parse(SERVER_URL).buildUpon()
                .appendQueryParameter("regId", regId)
                .appendQueryParameter("deviceId", Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID));
        if (unregister) {
            url.appendQueryParameter("unregister", "1");
        }
        // optInt gives 0 when success is missing, and getJSONfromURL returns an empty object on
        // any failure, so every failed call reads as false; {"success":1} gives true and
        // {"success":0} gives false.
        return JSONfunctions.getJSONfromURL(url.build().toString()).optInt("success") == 1;
    }
}
