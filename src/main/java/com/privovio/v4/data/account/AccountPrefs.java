/*
 * Reads and writes the login, token, selected tier and one custom tier in the preferences file
 * "com.nest.android.preferences". Each save opens an editor, sets its keys and hands the editor to
 * AndroidUtils.applyOrCommit. getTierOrDefault combines the saved tier_id with loadCustomTier and
 * Tiers.findTier to pick the active server tier. What getTier returns therefore depends on both
 * saveTier and saveCustomTier.
 */
package com.privovio.v4.data.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltanix.android.framework.Main;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.utils.AndroidUtils;

public class AccountPrefs {
    /**
     * The analytics user is set before the keys are written. tier_id stores the tier's name, which
     * getTierOrDefault later matches against the custom tier and then Tiers.findTier.
     */
    public static void saveLogin(Tier tier, String name, String id) {
        SharedPreferences.Editor edit = getPrefs().edit();
        AnalyticsTracker.getInstance().setUser(id, tier.getHostname());
        edit.putString("userLogin", name);
        edit.putString("user_id", id);
        edit.putString("tier_id", tier.getName());
        AndroidUtils.applyOrCommit(edit);
    }

    public static void saveToken(String token) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString("user_token", token);
        AndroidUtils.applyOrCommit(edit);
    }

    /**
     * Changes only tier_id. The saved login and token stay, so switching tier keeps the old
     * credentials unless clearLogin is also called.
     */
    public static void saveTier(Tier tier) {
        SharedPreferences.Editor edit = getPrefs().edit();

        edit.putString("tier_id", tier.getName());

        AndroidUtils.applyOrCommit(edit);
    }

    /**
     * Returns null when no custom tier is saved or its name or hostname is empty:
     * TierBuilder.build throws IllegalArgumentException, and that exception is swallowed below. A
     * missing port reads as 443, and a missing trust flag reads as false.
     */
    public static Tier loadCustomTier() {
        final Tier tier;
        final SharedPreferences prefs = getPrefs();
        final String name = prefs.getString("custom_tier_name", null);
        final String hostname = prefs.getString("custom_tier_hostname", null);
        final int port = prefs.getInt("custom_tier_port", 443);
        final boolean trustAllCerts = prefs.getBoolean("custom_tier_trust_all_certs", false);

        Tier t = null;
        try {
            t = new TierBuilder().setName(name).setHostname(hostname).setTrustAllCerts(trustAllCerts).setPort(port).build();
        } catch (IllegalArgumentException e) {
        }
        tier = t;

        return tier;
    }

    /**
     * There is a single custom tier slot, and this overwrites it. tier must not be null.
     */
    public static void saveCustomTier(Tier tier) {
        SharedPreferences.Editor edit = getPrefs().edit();

        edit.putString("custom_tier_name", tier.getName());
        edit.putString("custom_tier_hostname", tier.getHostname());
        edit.putInt("custom_tier_port", tier.getPort());
        edit.putBoolean("custom_tier_trust_all_certs", tier.isTrustAllCerts());

        AndroidUtils.applyOrCommit(edit);
    }

    /**
     * Removes only the credentials. tier_id and the custom tier stay, so the next login goes to
     * the same server.
     */
    public static void clearLogin() {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.remove("userLogin");
        edit.remove("user_token");
        edit.remove("user_id");
        AndroidUtils.applyOrCommit(edit);
    }

    /**
     * Returns an empty string, not null, when no login is saved.
     */
    public static String getLoggedInUser() {
        SharedPreferences prefs = getPrefs();
        return prefs.getString("userLogin", "");
    }

    public static Tier getTier() {
        return getTierOrDefault(Tiers.PRODUCTION);
    }

    /**
     * defaultTier applies only when no tier_id is saved. A saved name that is the saved custom
     * tier's name resolves to the custom tier; any other name that matches no fixed tier resolves
     * to PRODUCTION.
     */
    public static Tier getTierOrDefault(Tier defaultTier) {
        String tierName = defaultTier.getName();
        tierName = Main.instance.getSharedPreferences("com.nest.android.preferences", Context.MODE_PRIVATE)
                .getString("tier_id", tierName);
        // The custom tier is checked first, so a custom tier named like a fixed tier, such as
        // "QA", takes precedence over it.
        final Tier customTier = loadCustomTier();
        if (customTier != null && customTier.getName().equals(tierName)) {
            return customTier;
        }
        // findTier also matches hostnames, so a stored hostname resolves to its fixed tier as
        // well.
        final Tier tier = Tiers.findTier(tierName);
        return tier;
    }

    private static SharedPreferences getPrefs() {
        return Main.instance.getSharedPreferences("com.nest.android.preferences", Context.MODE_PRIVATE);
    }

    /**
     * getToken returns an empty string when nothing is saved, so being logged in means a non-empty
     * token has been saved.
     */
    public static boolean isLoggedIn() {
        String token = getToken();
        return token != null && token.length() > 0;
    }

    public static String getToken() {
        SharedPreferences prefs = getPrefs();
        return prefs.getString("user_token", "");
    }

    public static String getUserId() {
        SharedPreferences prefs = getPrefs();
        return prefs.getString("user_id", "");
    }
}
