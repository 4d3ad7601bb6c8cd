package com.gardatra.control.update_apk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Update bookkeeping in the "update_apk" preferences, e.g. "apk_version", the version name of the
 * last downloaded APK.
 */
public class SPUtils {
    private static final String FILE_NAME = "update_apk";

    public static void put(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }

    /**
     * Returns the stored text, or defaultObject when the key is absent.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, (String) defaultObject);
    }
}
