/*
 * Stores and reads two strings, a device token and an NID, in one private SharedPreferences store,
 * so a value written by a setter is what the matching getter later returns. Each method opens the
 * same store by its name on every call instead of holding it. Writes go through apply(), so they
 * are saved in the background.
 */
package com.jalmevia.festustigers.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SFPreferences {

    public static final String GCM_TOKEN = "GCM_TOKEN";
    public static final String REGISTRATION_COMPLETE = "REGISTRATION_COMPLETE";
    public static final String SENT_TOKEN_TO_SERVER = "SENT_TOKEN_TO_SERVER";

    /**
     * Store name used by every method here; changing it leaves values saved under the old name
     * unreachable.
     */
    private static final String KEY_PREFERENCE_STORE_NAME = "com.jalmevia.festustigers.preferences.";
    private static final String KEY_DEVICE_TOKEN = "DEVICE_TOKEN";
    private static final String KEY_NID = "NID";

    public static void setDeviceToken(Context context, String deviceToken) {
        final SharedPreferences sp = context.getSharedPreferences(SFPreferences.KEY_PREFERENCE_STORE_NAME, Context
                .MODE_PRIVATE);
        final SharedPreferences.Editor spEdit = sp.edit();
        spEdit.putString(SFPreferences.KEY_DEVICE_TOKEN, deviceToken);
        // apply() updates the in-memory copy at once and writes to disk later, so a following
        // getDeviceToken already sees the new value.
        spEdit.apply();
    }

    public static String getDeviceToken(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(SFPreferences.KEY_PREFERENCE_STORE_NAME, Context
                .MODE_PRIVATE);
        // Returns null until a token has been saved.
        return sp.getString(SFPreferences.KEY_DEVICE_TOKEN, null);
    }

    public static void setNID(Context context, String nID) {
        final SharedPreferences sp = context.getSharedPreferences(SFPreferences.KEY_PREFERENCE_STORE_NAME, Context
                .MODE_PRIVATE);
        final SharedPreferences.Editor spEdit = sp.edit();
        // Passing null here acts like removing the key, so getNID then returns null.
        spEdit.putString(SFPreferences.KEY_NID, nID);
        spEdit.apply();
    }

    public static String getNID(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(SFPreferences.KEY_PREFERENCE_STORE_NAME, Context
                .MODE_PRIVATE);
        return sp.getString(SFPreferences.KEY_NID, null);
    }


}
