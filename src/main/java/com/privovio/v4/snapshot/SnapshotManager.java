/*
 * Keeps the JSON objects that make up a snapshot and restores a saved session from preferences.
 * cacheObject fills a static map keyed by object_key, and buildPendingJson wraps the map's values
 * in an "objects" array for the snapshot file. loadSavedAccount rebuilds the data cache and user
 * account from two saved JSON strings. Every failure path runs clearSavedSession, which also drops
 * the transport URL and the snapshot-load flag kept in the same preferences.
 */
package com.privovio.v4.snapshot;

import android.content.Context;
import android.content.Intent;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.bucket.parser.BucketListResponseHandler;
import com.privovio.v4.data.cloud.service.SaveSnapshotService;
import com.privovio.v4.data.cloud.service.WeatherUpdater;
import com.privovio.v4.utils.setting.SharedPrefs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnapshotManager {

	/**
	 * Holds one entry per object key; a later cacheObject with the same key replaces the earlier
	 * one.
	 */
	public static HashMap<String, JSONObject> pendingObjects = new HashMap<>();

    // Add an object to the pendingObjects HashMap, replacing ones with matching object_key
    public static synchronized void cacheObject(String object_key, JSONObject jsonObject) {

        // A bare object is wrapped as {"value": obj}, then object_key is added if absent, so
        // {"a":1} under key k becomes {"value":{"a":1},"object_key":"k"}. An object that already
        // has "value" is stored as given, with the key added to it.
        try {
            if (!jsonObject.has("value")) {
                JSONObject tempObject = new JSONObject();
                tempObject.put("value", jsonObject);
                jsonObject = tempObject;
            }

            if (!jsonObject.has("object_key")) {
                jsonObject.put("object_key", object_key);
            }

            pendingObjects.put(object_key, jsonObject);
        } catch (JSONException ignored) {
        }
    }

	// Collect pending objects into a nest-snap JSON object
	public static synchronized JSONObject buildPendingJson() {
		// Produces {"objects":[...]}. Entries follow HashMap order, not insertion order, and an
		// empty map still gives an empty "objects" array.
		JSONObject jsonObject = new JSONObject();
		JSONArray objects = new JSONArray();
			try {
				// Add objects to the JSON file
				for (Iterator<Map.Entry<String, JSONObject>> it = pendingObjects.entrySet().iterator(); it.hasNext(); ) {
					JSONObject object = it.next().getValue();
					objects.put(object);
				}

				jsonObject.put("objects", objects);
			} catch (JSONException ignored) {
			}

		return jsonObject;
	}

	public static void startSaveService(Context context) {

        Intent startSaveServiceIntent = new Intent(context, SaveSnapshotService.class);
        context.startService(startSaveServiceIntent);
    }

    // Initialize the buckets and account from saved data
    public static boolean loadSavedAccount() {

        final Context context = Main.instance;
        final String accountKey = "account_response_parser_key";
        final String bucketKey = "response_key_parser";

        // clearSavedSession removes these same two keys.
        String savedAccount = SharedPrefs.getString(context, accountKey);
        String savedBucket = SharedPrefs.getString(context, bucketKey);

        // Initialize buckets
        List<CacheEntry> cacheEntries;
        try {
            // Any exception here, including one from a malformed bucket string, clears the saved
            // session and fails the load.
            JSONObject jsonObject = new JSONObject(savedBucket);
            cacheEntries = BucketListResponseHandler.parseBuckets(jsonObject, false);
        } catch (Exception ex) {
            SnapshotManager.clearSavedSession();
            return false;
        }

        // Return false if not able to initialize backend
        if (cacheEntries.isEmpty()) {
            SnapshotManager.clearSavedSession();
            return false;
        }

        // Add all the objects in cacheEntries to the cache
        for (CacheEntry cacheEntry : cacheEntries) {
            DataCache.addItem(cacheEntry);
        }

        // Parse out the account
        try {
            // Only JSONException is caught around this block; other exceptions from parsing or the
            // calls below reach the caller.
            final UserAccount userAccount = UserAccount.fromJson(new JSONObject(savedAccount));

            // Give up and clear the saved session if the account can't be initialized
            if (userAccount == null) {
                clearSavedSession();
                return false;
            }

            WeatherUpdater.forgetLocation(userAccount.getWeatherUrl());

            // The restored account becomes the app's current account, and its tier, email and user
            // ID are saved as the login.
            Main.instance.setUserAccount(userAccount);
            AccountPrefs.saveLogin(
					userAccount.getTier(),
					userAccount.getEmail(),
					userAccount.getUserId()
			);

			// Saved under the key that getTransportUrl reads and clearTransportUrl removes.
			SharedPrefs.putString(context, "account_snapshot_transport_url", userAccount.getTransportUrl());
			return true;
		} catch (JSONException ex) {
			clearSavedSession();
			return false;
		}
	}

	/**
	 * Removes every preference loadSavedAccount reads or writes, so a failed restore leaves none
	 * of its state in these keys.
	 */
	public static void clearSavedSession() {
		SharedPrefs.remove(Main.instance, "response_key_parser");
		SharedPrefs.remove(Main.instance, "account_response_parser_key");
		SnapshotManager.clearTransportUrl();
		SnapshotManager.clearSnapshotLoadFlag();
	}

	public static boolean isSnapshotLoadPending() {
		return SharedPrefs.getBoolean(Main.instance, "snapshot_load_from");
	}

	public static void clearSnapshotLoadFlag() {
		SharedPrefs.putBoolean(Main.instance, "snapshot_load_from", false);
	}

	public static String getTransportUrl() {
		return SharedPrefs.getString(Main.instance, "account_snapshot_transport_url");
	}

	public static void clearTransportUrl() {
		SharedPrefs.remove(Main.instance, "account_snapshot_transport_url");
	}
}
