/*
 * Exercises SnapshotManager's saving and restoring of the signed-in session, its handling of an
 * unreadable saved session, and the snapshot email. The first test signs in, then makes the last
 * screen disconnect through ApplicationCallbackManager so that SaveSnapshotService is started. It
 * runs that service, clears the account and DataCache, and restarts main to see both come back.
 * The second test plants unparseable values in SharedPrefs. The third caches one object and
 * follows the share chooser to the files it attaches.
 */
package com.privovio.v4.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.caltanix.android.framework.Main;
import com.caltanix.android.testing.StandInCloud;
import com.caltanix.android.utils.ApplicationCallbackManager;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.cloud.service.SaveSnapshotService;
import com.privovio.v4.utils.setting.SharedPrefs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SnapshotManagerTest {

    /**
     * The "structure." prefix plus the home id. The same id is looked up in DataCache after the
     * restart.
     */
    private static final String STRUCTURE_KEY = "structure.5a1e0b2c-7d44-4c1a-9f3e-1b2c3d4e5f60";

    @Test
    public void sessionSavedWhenTheLastScreenClosesIsRestoredAtTheNextStart() throws Exception {
        final Main app = Main.instance;
        // Signed in on the stand-in; parsing the account's buckets caches them for the snapshot.
        StandInCloud.loadAccount(StandInCloud.signIn());
        assertTrue(SnapshotManager.buildPendingJson().toString().contains(STRUCTURE_KEY));

        // The last screen of the app disconnecting saves the snapshot (after the sign-in's services).
        shadowOf(app).clearStartedServices();
        final ComponentName screen = new ComponentName(app, "com.privovio.v4.activity.MainActivity");
        // Connecting and then disconnecting the same screen leaves the app with no connected
        // screens, which is what starts the save.
        ApplicationCallbackManager.getInstance().connectComponent(screen);
        ApplicationCallbackManager.getInstance().disconnectComponent(screen);
        final Intent save = shadowOf(app).getNextStartedService();
        assertEquals(SaveSnapshotService.class.getName(), save.getComponent().getClassName());
        Robolectric.buildService(SaveSnapshotService.class, save).create().startCommand(0, 1);
        // Polls every 20 ms, up to about 2 s, because the pending flag may be set after
        // startCommand returns.
        for (int i = 0; i < 100 && !SnapshotManager.isSnapshotLoadPending(); i++) {
            Thread.sleep(20);
        }
        assertTrue(SnapshotManager.isSnapshotLoadPending());

        // The next start, with nothing in memory: the launcher restores the snapshot and subscribes
        // (a chunked reply) before it opens the main screen.
        app.setUserAccount(null);
        DataCache.clearAll();
        StandInCloud.restartMain();
        assertEquals(StandInCloud.EMAIL, app.getUserAccount().getEmail());
        assertNotNull(DataCache.getStructure("5a1e0b2c-7d44-4c1a-9f3e-1b2c3d4e5f60"));
    }

    @Test
    public void unreadableSavedSessionIsCleared() {
        final Main app = Main.instance;
        // The first value cannot be parsed as JSON, while the second is valid, and the load flag
        // is set as if a snapshot were pending.
        SharedPrefs.putString(app, "response_key_parser", "not json");
        SharedPrefs.putString(app, "account_response_parser_key", "{}");
        SharedPrefs.putBoolean(app, "snapshot_load_from", true);

        // A failed load returns false, resets both stored strings to empty and clears the pending
        // flag.
        assertFalse(SnapshotManager.loadSavedAccount());
        assertEquals("", SharedPrefs.getString(app, "response_key_parser"));
        assertEquals("", SharedPrefs.getString(app, "account_response_parser_key"));
        assertFalse(SnapshotManager.isSnapshotLoadPending());
    }

    @Test
    public void snapshotEmailAttachesTheSnapshotAndTheLog() throws Exception {
        // External storage is reported as mounted so the sender can write the files it attaches.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SnapshotManager.cacheObject(STRUCTURE_KEY, new JSONObject().put("name", "Home"));
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // What the account settings row does when tapped.
        new SnapshotEmailSender(activity).shareSnapshot();
        Intent chooser = null;
        // Up to 200 rounds of idling the main looper and sleeping 20 ms each, so both background
        // work and main-thread posts can finish before the chooser starts.
        for (int i = 0; i < 200 && chooser == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            chooser = shadowOf(activity).getNextStartedActivity();
            if (chooser == null) {
                Thread.sleep(20);
            }
        }
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        final Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
        final ArrayList<Uri> files = email.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Two attachments are expected: the snapshot file first and the log second.
        assertEquals(2, files.size());
        final String snapshot = new String(Files.readAllBytes(new File(files.get(0).getPath()).toPath()),
                StandardCharsets.UTF_8);
        assertTrue(snapshot.contains(STRUCTURE_KEY));
        assertEquals("logcat.txt", new File(files.get(1).getPath()).getName());
    }
}
