/*
 * Process-wide singleton that funnels app analytics into one backend and adds de-duplication and
 * timing. One-time events are remembered per event as a set of unique keys, so a device's offline
 * report goes out at most once per key until resetOneTimeEvents clears the map. Timed events store
 * a start second keyed by event, and when stopped the elapsed seconds are sent as the event value.
 * startTracking must run before any call reaches the backend, because the backend's tracker is
 * only created during initialize.
 */
package com.privovio.v4.analytics;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;

import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.automation.Track;
import com.privovio.v4.utils.SyncedClock;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class AnalyticsTracker {

   private static final AnalyticsTracker instance = new AnalyticsTracker();

   public static AnalyticsTracker getInstance() {
      return instance;
   }

   /**
    * Static backend shared by the single instance; every public tracking method ends up delegating
    * here.
    */
   private static final TrackerBackend backend = new GoogleAnalyticsTracker();

   /**
    * Keys already reported per event, read and changed only under the instance lock in
    * markOneTimeEvent and resetOneTimeEvents.
    */
   private final Map<AnalyticsEvent, Set<String>> reportedUniqueKeys = new HashMap<>();
   /**
    * Start times in synced-clock seconds, keyed by event.
    */
   private final Map<AnalyticsEvent, Long> timerStarts = new HashMap<>();

   private AnalyticsTracker() {
   }

   public void reportThermostatOffline(ThermostatInfo thermostatInfo) {
      final boolean online = thermostatInfo.isAvailable();
      // Only reports an event while the device is offline.
      if (!online) {
         final String deviceSerialNumber = thermostatInfo.getSerialNumber();
         trackEventWithId(AnalyticsEvent.create("Thermostat", "DeviceOffline"), deviceSerialNumber);
      }
   }

   public void reportProtectOffline(DeviceInfo protectInfo) {
      final String key = protectInfo.getDeviceKey();
      final Track track = Track.get(key);

      final boolean online = protectInfo.isAvailable();
      // Only reports an event while the device is offline.
      if (!online) {
         // A Track entry that still reads online while the device info reports unavailable is sent
         // under the manual-test action instead of the plain offline action.
         final String action = track.isOnline() ? "DeviceOfflineManualTest" : "DeviceOffline";
         final AnalyticsEvent event = AnalyticsEvent.create("Protect", action);
         trackEventWithId(event, key);
      }
   }

   public void reportProtectManualTestOffline(String key) {
      final AnalyticsEvent event = AnalyticsEvent.create("Protect", "DeviceOfflineManualTest");
      trackEventWithId(event, key);
   }

   public synchronized void resetOneTimeEvents() {
      reportedUniqueKeys.clear();
   }

   public synchronized void startTimingEvent(AnalyticsEvent event) {
      new StringBuilder().append("Start timing event ").append(event);
      // Starting again for an equal event overwrites the earlier start, so only the latest start
      // counts.
      timerStarts.put(event, SyncedClock.getCurrentTimeSeconds());
   }

   public synchronized void stopTimingEvent(AnalyticsEvent event, EventProperties properties) {
      if (timerStarts.containsKey(event)) {
         // remove both reads and clears the start, so each start yields at most one timed report.
         // Example: started at 1000 s and stopped at 1042 s, it sends the same category and action
         // with value 42.
         long t1 = timerStarts.remove(event);
         long t2 = SyncedClock.getCurrentTimeSeconds();
         long time = t2 - t1;
         new StringBuilder().append("Stop timing event ").append(event)
               .append("; elapsed seconds ").append(time);
         // Any value on the passed event is dropped and replaced by the elapsed seconds.
         backend.trackEvent(AnalyticsEvent.create(event.getCategory(), event.getAction(), time),
               properties);
      } else {
         // Stopping an event that was never started, or was already stopped, sends nothing.
         new StringBuilder().append("Attempting to stop timing an event that was not started: ")
               .append(event);
      }
   }

   public void setUser(String userId, String structureId) {
      backend.setUser(userId, structureId);
   }

   public void trackEvent(AnalyticsEvent event) {
      trackEvent(event, null);
   }

   public void trackEvent(AnalyticsEvent event, EventProperties properties) {
      backend.trackEvent(event, properties);
   }

   public void trackOneTimeEvent(AnalyticsEvent event, String uniqueKey, EventProperties properties) {
      // The check-and-mark happens under the lock, so two threads racing with an equal event and
      // key report it once; the send itself runs outside the lock.
      boolean shouldReportEvent = markOneTimeEvent(event, uniqueKey);
      if (shouldReportEvent) {
         new StringBuilder().append("Reporting one time event ").append(event)
               .append(" with key ").append(uniqueKey).append(" and properties ")
               .append(properties);
         backend.trackEvent(event, properties);
      } else {
         new StringBuilder().append("Not reporting one time event since it has already " +
               "been reported: ").append(event).append(" with key ").append(uniqueKey);
      }
   }

   public void trackScreen(String screenName) {
      backend.setScreenName(screenName);
   }

   public void onActivityStart(Activity activity) {
      backend.onActivityStart(activity);
   }

   public void onActivityStop(Activity activity) {
      backend.onActivityStop(activity);
   }

   public void startTracking(Context context, String accountId, boolean inDebugMode) {
      backend.initialize(context, accountId, inDebugMode);
      // Runs after initialize so the backend's tracker exists; the Bluetooth state is reported
      // again on every startTracking call.
      reportBluetoothSetting(context);
   }

   @TargetApi(18)
   private void reportBluetoothSetting(Context context) {
      String setting;

      try {
         BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
         if (adapter != null) {
            // The BLE feature is only queried on API 18 and above; older devices always fall into
            // the ON_NO_BLE or OFF_NO_BLE branch.
            boolean bleRequested = Build.VERSION.SDK_INT >= 18;
            boolean isBleSupported = bleRequested && context.getPackageManager()
                  .hasSystemFeature("android.hardware.bluetooth_le");
            boolean isBluetoothOn = adapter.isEnabled();

            if (isBleSupported) {
               setting = isBluetoothOn ? "BLE_ON" : "BLE_OFF";
            } else {
               setting = isBluetoothOn ? "ON_NO_BLE" : "OFF_NO_BLE";
            }

         } else {
            setting = "NONE";
         }
      } catch (Exception e) {
         // Any exception while querying the adapter or package manager reports NONE, the same as a
         // device without an adapter.
         setting = "NONE";
      }

      // Sent with a plain label and outside the one-time path, so it is never de-duplicated.
      backend.trackEventWithLabel(AnalyticsEvent.create("Application", "BluetoothSetting"), setting);
   }

   private void trackEventWithId(AnalyticsEvent event, String id) {
      // The id is used twice: as the one-time key and as the single "id" entry in the label JSON.
      EventProperties properties = EventProperties.of("id", id);
      trackOneTimeEvent(event, id, properties);
   }

   /**
    * Returns true only the first time a key is seen for an equal event. Example: with
    * ("Protect","DeviceOffline"), key A gives true, A again gives false, B gives true; after
    * resetOneTimeEvents, A gives true again.
    */
   private synchronized boolean markOneTimeEvent(AnalyticsEvent event, String uniqueKey) {
      boolean shouldReportEvent;
      if (reportedUniqueKeys.containsKey(event)) {
         boolean wasAdded = reportedUniqueKeys.get(event).add(uniqueKey);
         new StringBuilder().append("Reported events contains event ").append(event)
               .append("; contains uniqueKey ").append(uniqueKey).append("? ").append(!wasAdded);
         shouldReportEvent = wasAdded;

      } else {
         new StringBuilder().append("One-time event has not yet been reported: ").append(event)
               .append(" with key ").append(uniqueKey);
         // Seeds the new set with this first key so a repeat of it is rejected next time.
         HashSet<String> keys = new HashSet<>(Arrays.asList(uniqueKey));
         reportedUniqueKeys.put(event, keys);
         shouldReportEvent = true;
      }

      return shouldReportEvent;
   }
}
