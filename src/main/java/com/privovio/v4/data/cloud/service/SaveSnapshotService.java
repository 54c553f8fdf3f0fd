package com.privovio.v4.data.cloud.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.snapshot.SnapshotManager;
import com.privovio.v4.utils.setting.SharedPrefs;

import org.json.JSONObject;

/**
 * An {@linkplain IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class SaveSnapshotService extends IntentService {

    public SaveSnapshotService() {
        super("SaveSnapshotService");
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // Persist the snapshot JSON and the user account, then flag that the
        // snapshot should be loaded.

        final Context context = getApplicationContext();
        final JSONObject pendingJson = SnapshotManager.buildPendingJson();
        final SharedPreferences.Editor sp = SharedPrefs.getEditor(context);

        UserAccount nullAccountGoodCatch = Main.instance.getUserAccount();
        // Nothing is written and the load flag is left alone unless both the snapshot and the
        // account exist.
        if (pendingJson != null && nullAccountGoodCatch != null) {
            sp.putString("response_key_parser", pendingJson.toString());
            sp.putString("account_response_parser_key", nullAccountGoodCatch.toJson().toString());
            sp.commit();
            // Set only after commit has written both strings, so the flag is not raised before the
            // data it points to is stored.
            SharedPrefs.putBoolean(context, "snapshot_load_from", true);
        }
    }
}
