/*
 * Keeps four pairing values in the app's default SharedPreferences: the SSID, the ad hoc SSID,
 * whether the configuration was changed, and whether Wi-Fi should be disabled on restore. Each
 * setter opens a fresh editor, writes one key and hands the editor to AndroidUtils.applyOrCommit.
 * Getters fall back to null or false, and clearAll removes all four keys in one edit. Every call
 * goes through Main.instance, which must already be set.
 */
package com.privovio.v4.fragment.pairing;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.caltanix.android.framework.Main;
import com.privovio.v4.utils.AndroidUtils;

/**
 * Stores pairing specific preferences.
 */
public final class PairingPreferences {

    // region Preference Setters
    public static void setSsid(String ssid) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("ssid", ssid);
        // Each setter saves on its own, so writing several values means several separate saves.
        AndroidUtils.applyOrCommit(editor);
    }

    public static void setAdhocSsid(String ssid) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("adhoc_ssid", ssid);
        AndroidUtils.applyOrCommit(editor);
    }

    public static void setHasChangedConfiguration(boolean hasChangedConfiguration) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("has_changed_configuration", hasChangedConfiguration);
        AndroidUtils.applyOrCommit(editor);
    }

    public static void setDisableWifiOnRestore(boolean disableWifiOnRestore) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("disable_wifi_on_restore", disableWifiOnRestore);
        AndroidUtils.applyOrCommit(editor);
    }
    // endregion

    // region Preference Getters
    public static String getSsid() {
        // Returns null when no SSID has been stored, including after clearAll.
        return getPreferences().getString("ssid", null);
    }

    public static String getAdhocSsid() {
        return getPreferences().getString("adhoc_ssid", null);
    }

    public static boolean hasChangedConfiguration() {
        // Both boolean getters read false until the matching setter has stored true.
        return getPreferences().getBoolean("has_changed_configuration", false);
    }

    public static boolean shouldDisableWifiOnRestore() {
        return getPreferences().getBoolean("disable_wifi_on_restore", false);
    }
    // endregion

    // region Preference Commands
    public static void clearAll() {
        // All four keys are removed through one editor, so they are saved together and later reads
        // return the getters' defaults.
        SharedPreferences.Editor editor = getEditor();
        editor.remove("ssid");
        editor.remove("adhoc_ssid");
        editor.remove("has_changed_configuration");
        editor.remove("disable_wifi_on_restore");
        AndroidUtils.applyOrCommit(editor);
    }
    // endregion

    // region Private Helpers
    private static SharedPreferences getPreferences() {
        // The preferences are looked up again on every call; this class caches nothing.
        return PreferenceManager.getDefaultSharedPreferences(Main.instance);
    }

    private static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }
    // endregion

}
