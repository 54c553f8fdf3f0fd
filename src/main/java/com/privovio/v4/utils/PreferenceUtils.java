/*
 * Static reads and writes of booleans and strings in the app's default SharedPreferences, using
 * Main.instance as the Context, so Main.instance must be set before any call. Writes are saved
 * through AndroidUtils.applyOrCommit.
 */
package com.privovio.v4.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.caltanix.android.framework.Main;

public class PreferenceUtils {

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(Main.instance);
    }

    private static SharedPreferences.Editor getEditor() {
        // Each call opens a new editor, so each put is saved on its own.
        return getPreferences().edit();
    }

    public static void putBoolean(final String key, final boolean value) {
        final SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value);

        AndroidUtils.applyOrCommit(editor);
    }

    public static String getString(final String key, final String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static boolean getBoolean(final String key, final boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }
}
