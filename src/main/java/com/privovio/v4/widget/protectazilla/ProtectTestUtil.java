/*
 * Works out manual-test state for Protect devices from cached device times. latestTest picks the
 * device with the greatest last-seen value, and that time anchors a window of 120 seconds on each
 * side. getTestState classifies one device against that window and the server time in seconds.
 * hasActiveTest reports a running test when some device is in progress or pending and none is at
 * heads-up or alarm level.
 */
package com.privovio.v4.widget.protectazilla;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.cloud.state.AlertLevel;

import java.util.List;

public class ProtectTestUtil {

    public static DeviceInfo latestTest(List<DeviceInfo> protects) {
        DeviceInfo testDevice = null;
        // The strict comparison keeps the first of equal times, and an empty list yields null.
        long lastTime = Long.MIN_VALUE;
        for (DeviceInfo device : protects) {
            long deviceTestTime = device.getLastSeen();
            if (lastTime < deviceTestTime) {
                lastTime = deviceTestTime;
                testDevice = device;
            }
        }
        return testDevice;
    }

    public static long latestTestTime(List<DeviceInfo> protects) {
        DeviceInfo device = ProtectTestUtil.latestTest(protects);
        // With no device found, 0 is used as the anchor time.
        return (null != device) ?
                device.getLastSeen() : 0;
    }

    public static boolean hasTestInProgress(String structureId) {
        return ProtectTestUtil.hasActiveTest(DataCache.getTopazDevicesForStructure(structureId));
    }

    public static boolean hasActiveTest(List<DeviceInfo> protects) {
        long latestTestTime = ProtectTestUtil.latestTestTime(protects);
        boolean streamGenerationActive = false;
        for (DeviceInfo device : protects) {
            // If any Protect has an alarm, return false
            if (ProtectTestUtil.hasAlarm(device)) {
                // An alarm on any device returns false at once, even when an earlier device was
                // already found in progress.
                return false;
            }

            // Every device is classified against the same anchor time computed once before the
            // loop.
            TestState state = ProtectTestUtil.getTestState(device, latestTestTime);
            switch (state) {
                case IN_PROGRESS:
                case PENDING_START:
                    // Keep looping since the other Protects still need the alarm check
                    streamGenerationActive = true;
                    break;
                default:
                    break;
            }
        }
        return streamGenerationActive;
    }

    private static boolean hasAlarm(DeviceInfo device) {
        return ProtectTestUtil.isAlarmLevel(device.getSchedule())
                || ProtectTestUtil.isAlarmLevel(device.getPowerType());
    }

    private static boolean isAlarmLevel(AlertLevel alertLevel) {
        switch (alertLevel) {
            // Both heads-up stages count here, so a heads-up alone on either the schedule or the
            // power type blocks an active test.
            case HEADS_UP_1:
            case HEADS_UP_2:
            case ALARM:
                return true;
            default:
                return false;
        }
    }

    public static TestState getTestState(final DeviceInfo device) {
        List<DeviceInfo> protectzillas = DataCache.getTopazDevicesForStructure(device.getLocalId());

        // Recomputes the anchor from the cached device list on each call, then delegates to the
        // two-argument form.
        long latestTestTime = ProtectTestUtil.latestTestTime(protectzillas);
        new StringBuilder("calculated latest time: ").append(latestTestTime);
        return ProtectTestUtil.getTestState(device, latestTestTime);
    }

    public static TestState getTestState(final DeviceInfo unit, long latestTestTime) {

        // the interval reaches two minutes before and after the latest test time
        long intervalStart = latestTestTime - 120L;
        // For example, a latest time of 1000 gives a window from 880 to 1120, and the time check
        // excludes both ends.
        long intervalEnd = latestTestTime + 120L;
        long time = DataCache.getServerTimeSeconds();
        // A last-seen time later than uptime means the test started but has not finished.
        boolean isTestUnfinished = unit.getLastSeen() > unit.getUptime();
        boolean isTimeInIntervalZone = intervalStart < time && time < intervalEnd;
        boolean isPendingState = isTimeInIntervalZone
                && intervalStart > unit.getLastSeen();
        boolean isDeviceNewTest = unit.getUptime() == 0 &&
                unit.getLastSeen() == 0;
        // For example, a last-seen time of 1000 is recent at time 1100 but not at 1120.
        boolean isTestRecent = time < unit.getLastSeen() + 120L;

        // Checks run in order and the first match wins. A locked device last seen at or after the
        // window start is cancelled, and an unfinished recent test is in progress. It is pending
        // when now is inside the window but the device was last seen before it, and never tested
        // when both times are zero and it was created after the window. It fails when outside the
        // window with uptime before its start, when unfinished, or when uptime is at or past its
        // end; otherwise it succeeds.
        return (unit.isLocked()
                && intervalStart <= unit.getLastSeen())
                ? TestState.TEST_CANCELLED
                : (isTestUnfinished
                && isTestRecent)
                ? TestState.IN_PROGRESS
                : (isPendingState)
                ? TestState.PENDING_START
                : (isDeviceNewTest
                && unit.getCreatedTime() > intervalEnd)
                ? TestState.NEVER_TESTED
                : (!isTimeInIntervalZone
                && intervalStart > unit.getUptime()
                || isTestUnfinished
                || unit.getUptime() >= intervalEnd)
                ? TestState.FAILURE
                : TestState.SUCCESS;
    }
}
