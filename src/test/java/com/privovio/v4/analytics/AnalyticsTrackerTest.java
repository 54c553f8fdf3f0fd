/*
 * Checks analytics hits sent through the GoogleAnalytics instance of Main.instance by reading back
 * its recorded hits as maps of Measurement Protocol parameters: &t is the hit type,
 * &ec/&ea/&el/&ev are the event category, action, label and value, &cd is the screen name and &tid
 * is the tracking id. All tests share the AnalyticsTracker singleton and one growing hit list.
 * Because of that, each test takes the list size before it acts and counts only the hits added
 * after that point, never absolute totals.
 */
package com.privovio.v4.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;

import com.caltanix.android.framework.Main;
import com.caltanix.android.utils.ApplicationCallbackManager;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    @ScreenName("Account/Settings")
    static class AccountScreen {
    }

    /**
     * Every hit recorded so far in this process, oldest first; the list also holds hits sent by
     * Main's startup and by earlier tests.
     */
    private static List<Map<String, String>> hits() {
        return GoogleAnalytics.getInstance(Main.instance).getHits();
    }

    /**
     * Newest hit; with an empty list this would call get(-1) and throw, so callers use it only
     * right after a call that must have sent something.
     */
    private static Map<String, String> last() {
        final List<Map<String, String>> hits = hits();
        return hits.get(hits.size() - 1);
    }

    @Test
    public void startedByMainTracksScreensAndEvents() {
        // Main.onCreate started tracking under its account, which reports the Bluetooth setting.
        Map<String, String> bluetooth = null;
        // Keeps the last matching hit rather than the first one, because startup may send other
        // events around it and only the action identifies the Bluetooth report.
        for (Map<String, String> hit : hits()) {
            if ("BluetoothSetting".equals(hit.get("&ea"))) {
                bluetooth = hit;
            }
        }
        assertNotNull(bluetooth);
        assertEquals("UA-00000000-0", bluetooth.get("&tid"));
        assertEquals("Application", bluetooth.get("&ec"));

        // Taken before the two screen calls so that the count check below measures only their
        // effect.
        final int before = hits().size();
        ScreenTracker.trackAnnotatedScreen(new AccountScreen());
        assertEquals("screenview", last().get("&t"));
        assertEquals("Account/Settings", last().get("&cd"));
        // An object without @ScreenName sends nothing.
        ScreenTracker.trackAnnotatedScreen(new Object());
        // Exactly one more hit: the annotated screen sent one, and the plain Object sent none.
        assertEquals(before + 1, hits().size());

        AnalyticsTracker.getInstance().trackEvent(AnalyticsEvent.create("Thermostat", "ModeChange"),
                EventProperties.of("mode", "heat"));
        assertEquals("event", last().get("&t"));
        assertEquals("ModeChange", last().get("&ea"));
        // The event properties arrive as a JSON object string in the label parameter, here
        // {"mode":"heat"}.
        assertEquals("{\"mode\":\"heat\"}", last().get("&el"));
    }

    @Test
    public void offlineEventGoesOncePerDeviceUntilTheAppIsLeft() {
        final AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        // Clears the record of one-time events already sent, so the device ids below count as
        // unreported whatever ran before.
        tracker.resetOneTimeEvents();
        final int before = hits().size();

        tracker.reportProtectManualTestOffline("topaz.05CA01AC21000001");
        tracker.reportProtectManualTestOffline("topaz.05CA01AC21000001");
        tracker.reportProtectManualTestOffline("topaz.05CA01AC21000002");
        // Three calls give two hits: the repeat for ...0001 is suppressed, and ...0002 is new and
        // therefore last.
        assertEquals(before + 2, hits().size());
        assertEquals("{\"id\":\"topaz.05CA01AC21000002\"}", last().get("&el"));

        // When the last screen of the app disconnects, a new round of one-time events starts.
        final ComponentName screen = new ComponentName(Main.instance, "com.privovio.v4.activity.MainActivity");
        // Connecting and then disconnecting the only component leaves none connected, which the
        // tracker takes as the app being left.
        ApplicationCallbackManager.getInstance().connectComponent(screen);
        ApplicationCallbackManager.getInstance().disconnectComponent(screen);
        tracker.reportProtectManualTestOffline("topaz.05CA01AC21000001");
        // After that round ends, ...0001 is sent again, giving before + 3.
        assertEquals(before + 3, hits().size());
    }

    @Test
    public void timingSendsElapsedSecondsOnlyForAStartedEvent() {
        final AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        final AnalyticsEvent pairing = AnalyticsEvent.create("Pairing", "Duration");
        final int before = hits().size();

        // Stopping an event that was never started sends nothing.
        tracker.stopTimingEvent(pairing, null);
        assertEquals(before, hits().size());

        tracker.startTimingEvent(pairing);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(45));
        // The first stop ends the timing and sends 45 seconds from the shadow clock; the second
        // stop finds no started event, so only one hit is added.
        tracker.stopTimingEvent(pairing, null);
        tracker.stopTimingEvent(pairing, null);
        assertEquals(before + 1, hits().size());
        assertEquals("45", last().get("&ev"));
        assertEquals("Duration", last().get("&ea"));
    }
}
