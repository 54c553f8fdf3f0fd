/*
 * Checks Main's crash handling on a start like a phone's, where PhoneMain installs a recording
 * default handler before Main.onCreate runs. The test seeds the drawer prefs, cached responses and
 * snapshot flag, turns subscriptions off, then calls the default handler then in place directly.
 * The asserts show the stored values cleared, subscriptions on again, and the crash passed once to
 * the handler installed before Main's.
 */
package com.caltanix.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.privovio.v4.data.cloud.service.SubscriptionThread;
import com.privovio.v4.utils.setting.SharedPrefs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CrashHandlerTest.PhoneMain.class)
public class CrashHandlerTest {

    /**
     * Static so that PhoneMain's handler, which holds no reference to the test, can record into
     * it; it is cleared after each test.
     */
    static final List<Throwable> handedOn = new ArrayList<Throwable>();

    /** Main as it starts on a phone, where the platform's crash handler is already installed. */
    public static class PhoneMain extends Main {
        @Override
        public void onCreate() {
            // Installed before super.onCreate, so it is already the default handler when Main's
            // code runs.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    handedOn.add(throwable);
                }
            });
            super.onCreate();
        }
    }

    @After
    public void restoreHandler() {
        // Clearing the default handler keeps the one installed for this test's application from
        // catching exceptions after the test.
        Thread.setDefaultUncaughtExceptionHandler(null);
        handedOn.clear();
    }

    @Test
    public void crashClearsDrawerAndSessionReenablesSubscriptionsAndHandsOn() throws Exception {
        final Main app = Main.instance;
        final SharedPreferences drawer = PreferenceManager.getDefaultSharedPreferences(app);
        drawer.edit().putString("device_key", "09AA01AC21000001").putBoolean("drawer", true).commit();
        SharedPrefs.putString(app, "response_key_parser", "{\"objects\":[]}");
        SharedPrefs.putString(app, "account_response_parser_key", "{}");
        SharedPrefs.putBoolean(app, "snapshot_load_from", true);
        SubscriptionThread.setEnabled(false);

        final RuntimeException crash = new RuntimeException("crash");
        // Calling the handler instead of throwing keeps the test thread alive, so the asserts
        // still run afterwards.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertFalse(drawer.contains("device_key"));
        assertFalse(drawer.contains("drawer"));
        assertEquals("", SharedPrefs.getString(app, "response_key_parser"));
        assertEquals("", SharedPrefs.getString(app, "account_response_parser_key"));
        assertFalse(SharedPrefs.getBoolean(app, "snapshot_load_from"));
        // The flag is a private static field read by reflection, hence the null receiver.
        final Field enabled = SubscriptionThread.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        assertTrue(enabled.getBoolean(null));
        assertEquals(1, handedOn.size());
        assertEquals(crash, handedOn.get(0));
    }
}
