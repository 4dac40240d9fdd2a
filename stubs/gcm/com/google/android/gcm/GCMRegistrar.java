/*
 * STAND-IN for com.google.android.gcm.GCMRegistrar, Google's old GCM client helper library, which
 * no package registry serves and whose push service can't be reached from here. It is not
 * Google's code: it holds only the members the app calls, keeps the device's registration in the
 * app's SharedPreferences, and register() gives a new random registration id at once instead of
 * asking Google's servers for one.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String REG_ID = "regId";
    private static final String ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /** Every device here can take push messages. */
    public static void checkDevice(Context context) {
    }

    /** The stand-in needs no receiver or permission from the manifest. */
    public static void checkManifest(Context context) {
    }

    public static void register(Context context, String... senderIds) {
        preferences(context).edit().putString(REG_ID, UUID.randomUUID().toString()).commit();
    }

    public static void unregister(Context context) {
        // Removes the id at once; the library's unregister() only sends a request, and the id is
        // cleared when the reply arrives.
        preferences(context).edit().remove(REG_ID).commit();
    }

    /** The registration id, or "" when the device is not registered. */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(REG_ID, "");
    }

    public static boolean isRegistered(Context context) {
        return getRegistrationId(context).length() > 0;
    }

    public static boolean isRegisteredOnServer(Context context) {
        // Never lapses here; the library's flag expires after a lifespan.
        return preferences(context).getBoolean(ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        preferences(context).edit().putBoolean(ON_SERVER, flag).commit();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
