/*
 * Static helpers over one SharedPreferences file that is opened by a fixed name on every call.
 * Writers commit synchronously and return nothing. Readers default to an empty string or false
 * when a key is absent.
 */
package com.privovio.v4.utils.setting;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    private static SharedPreferences getPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE; the preferences are requested from the context on each
        // call rather than cached here.
        return context.getSharedPreferences("com.nest.android.preferences", 0);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    public static void putString(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getEditor(context).putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void remove(Context context, String key) {
        getEditor(context).remove(key).commit();
    }
}
