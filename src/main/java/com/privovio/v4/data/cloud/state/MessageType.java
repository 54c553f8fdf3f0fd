/*
 * Describes every kind of message center message and turns a parsed message into what the message
 * center shows: the row's icon, title, device line and subject, plus the detail view and the
 * detail screen. fromValue maps the message's type string to a constant. getDisplayInfo then
 * combines getIconRes, the title resource or payload, getDescription and getSummary. Most of these
 * read the message's payload at fixed positions through getString and getInt, so each constant's
 * positions must match the payload order that comes with that key. The comparators order message
 * lists for display.
 */
package com.privovio.v4.data.cloud.state;

import android.content.Context;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.fragment.clientupgrade.ClientUpgradeFragment;
import com.privovio.v4.fragment.clientupgrade.MessageListFragment;
import com.privovio.v4.fragment.clientupgrade.MessageUtils;
import com.privovio.v4.fragment.clientupgrade.ProtectMessageFragment;
import com.privovio.v4.widget.message.AirFilterReminderView;
import com.privovio.v4.widget.message.AlertLevel;
import com.privovio.v4.widget.message.ChallengeCompleteView;
import com.privovio.v4.widget.message.ChallengePresentView;
import com.privovio.v4.widget.message.ChallengeSeason;
import com.privovio.v4.widget.message.DemandResponseUpcomingView;
import com.privovio.v4.widget.message.HvacSafetyShutoffView;
import com.privovio.v4.widget.message.HvacWiringErrorView;
import com.privovio.v4.widget.message.MessageDetailView;
import com.privovio.v4.widget.message.MessageDisplayInfo;
import com.privovio.v4.widget.message.PlainTextView;
import com.privovio.v4.widget.message.TopazBackupBatteryCriticalView;
import com.privovio.v4.widget.message.TopazBackupBatteryLowView;
import com.privovio.v4.widget.message.TopazBackupBatteryNearCriticalView;
import com.privovio.v4.widget.message.TopazBatteryLowNoUpdateView;
import com.privovio.v4.widget.message.TopazBatteryLowView;
import com.privovio.v4.widget.message.TopazBatteryNearCriticalView;
import com.privovio.v4.widget.message.TopazCOAlarmClearView;
import com.privovio.v4.widget.message.TopazCOAlarmView;
import com.privovio.v4.widget.message.TopazCOSensorExpiredView;
import com.privovio.v4.widget.message.TopazCOWarnClearView;
import com.privovio.v4.widget.message.TopazCOWarnView;
import com.privovio.v4.widget.message.TopazHushedView;
import com.privovio.v4.widget.message.TopazLEDFailedView;
import com.privovio.v4.widget.message.TopazPowerOutDayView;
import com.privovio.v4.widget.message.TopazPowerOutNowView;
import com.privovio.v4.widget.message.TopazSensorExpiredView;
import com.privovio.v4.widget.message.TopazSmokeAlarmClearView;
import com.privovio.v4.widget.message.TopazSmokeAlarmView;
import com.privovio.v4.widget.message.TopazSmokeSensorExpiredView;
import com.privovio.v4.widget.message.TopazSmokeWarnClearView;
import com.privovio.v4.widget.message.TopazSmokeWarnView;
import com.privovio.v4.widget.message.WwnMessageView;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * The kinds of message center messages. The value is the message's "key" as the cloud sends it
 * (MessageBucketParser stores it as the type); the message strings are named after it
 * ("message_protect_smoke_alarm_clear_title"). Each kind has one detail view, which createView
 * builds. The smoke and CO events of an alarm (warning, alarm, hushed, clear) share a thread.
 */
public enum MessageType {
    /**
     * Every constant takes its arguments in this order: type string, device type, threaded flag,
     * icon, title resource and summary resource.
     */
    AIR_FILTER_REMINDER("air_filter_reminder", DeviceType.DIAMOND, false,
            R.drawable.message_air_filter_reminder_icon, R.string.message_air_filter_reminder_title,
            R.string.message_air_filter_reminder_subject),
    /**
     * The summary is 0 here because getSummary builds it from payload positions 5 and 2.
     */
    CHALLENGE_PRESENT("challenge_present", DeviceType.DIAMOND, false,
            R.drawable.message_challenge_icon, R.string.message_challenge_present_title, 0),
    /**
     * Shares CHALLENGE_PRESENT's title; only the subject differs.
     */
    CHALLENGE_COMPLETE("challenge_complete", DeviceType.DIAMOND, false,
            R.drawable.message_challenge_icon, R.string.message_challenge_present_title,
            R.string.message_challenge_complete_subject),
    /**
     * The summary is 0 because getSummary builds it from the timestamp and payload.
     */
    DEMAND_RESPONSE_UPCOMING("demandresponse_upcoming", DeviceType.DIAMOND, false,
            R.drawable.message_challenge_icon, R.string.message_demandresponse_upcoming_title, 0),
    HVAC_CO_SAFETY_SHUTOFF("hvac_co_safety_shutoff", DeviceType.DIAMOND, false,
            R.drawable.message_protect_event_warn_icon, R.string.message_hvac_co_safety_shutoff_title,
            R.string.message_hvac_co_safety_shutoff_subject),
    /**
     * The summary is 0 because getSummary picks it from the wiring error code at payload 6.
     */
    HVAC_WIRING_ERROR("hvac_wiring_error", DeviceType.DIAMOND, false,
            R.drawable.message_hvac_wiring_error_icon, R.string.message_hvac_wiring_error_title, 0),
    /**
     * Starts the threaded group. Threaded is true for the eight smoke and CO alarm types and for
     * PROTECT_HUSHED, and createFragment gives those nine the alarm screen.
     */
    PROTECT_SMOKE_WARN("protect_smoke_warn", DeviceType.TOPAZ, true,
            R.drawable.message_protect_event_warn_icon, R.string.message_protect_smoke_warn_title,
            R.string.message_protect_smoke_warn_body),
    PROTECT_SMOKE_WARN_CLEAR("protect_smoke_warn_clear", DeviceType.TOPAZ, true,
            R.drawable.message_protect_event_warn_icon, R.string.message_protect_smoke_warn_clear_title,
            R.string.message_protect_smoke_warn_clear_body),
    PROTECT_SMOKE_ALARM("protect_smoke_alarm", DeviceType.TOPAZ, true,
            R.drawable.message_protect_event_alarm_icon, R.string.message_protect_smoke_alarm_title,
            R.string.message_protect_smoke_alarm_body),
    PROTECT_SMOKE_ALARM_CLEAR("protect_smoke_alarm_clear", DeviceType.TOPAZ, true,
            R.drawable.message_protect_event_alarm_icon, R.string.message_protect_smoke_alarm_clear_title,
            R.string.message_protect_smoke_alarm_clear_body),
    /**
     * The CO types leave the summary at 0, because getSummary formats it from payload positions 13
     * and 14.
     */
    PROTECT_CO_WARN("protect_co_warn", DeviceType.TOPAZ, true,
            R.drawable.message_protect_event_warn_icon, R.string.message_protect_co_warn_title, 0),
    PROTECT_CO_WARN_CLEAR("protect_co_warn_clear", DeviceType.TOPAZ, true,
            R.drawable.message_protect_event_warn_icon, R.string.message_protect_co_warn_clear_title, 0),
    PROTECT_CO_ALARM("protect_co_alarm", DeviceType.TOPAZ, true,
            R.drawable.message_protect_event_alarm_icon, R.string.message_protect_co_alarm_title, 0),
    PROTECT_CO_ALARM_CLEAR("protect_co_alarm_clear", DeviceType.TOPAZ, true,
            R.drawable.message_protect_event_alarm_icon, R.string.message_protect_co_alarm_clear_title, 0),
    PROTECT_HUSHED("protect_hushed", DeviceType.TOPAZ, true,
            R.drawable.message_protect_event_hushed_icon, R.string.message_protect_hushed_title,
            R.string.message_protect_hushed_body),
    /**
     * The battery, sensor, expiry and power types are not threaded, so each opens the plain list
     * screen.
     */
    PROTECT_BATTERY_LOW("protect_battery_low", DeviceType.TOPAZ, false,
            R.drawable.message_protect_battery_low_icon, R.string.message_protect_battery_low_title,
            R.string.message_protect_battery_low_subject),
    PROTECT_BATTERY_NEAR_CRITICAL("protect_battery_near_critical", DeviceType.TOPAZ, false,
            R.drawable.message_protect_battery_near_critical_icon,
            R.string.message_protect_battery_near_critical_title,
            R.string.message_protect_battery_near_critical_subject),
    PROTECT_BATTERY_NO_UPDATE("protect_battery_no_update", DeviceType.TOPAZ, false,
            R.drawable.message_protect_battery_low_icon, R.string.message_protect_battery_no_update_title,
            R.string.message_protect_battery_no_update_subject),
    PROTECT_BACKUP_BATTERY_LOW("protect_backup_battery_low", DeviceType.TOPAZ, false,
            R.drawable.message_protect_battery_low_icon, R.string.message_protect_backup_battery_low_title,
            R.string.message_protect_backup_battery_low_subject),
    PROTECT_BACKUP_BATTERY_NEAR_CRITICAL("protect_backup_battery_near_critical", DeviceType.TOPAZ, false,
            R.drawable.message_protect_battery_near_critical_icon,
            R.string.message_protect_backup_battery_near_critical_title,
            R.string.message_protect_backup_battery_near_critical_subject),
    PROTECT_BACKUP_BATTERY_CRITICAL("protect_backup_battery_critical", DeviceType.TOPAZ, false,
            R.drawable.message_protect_battery_critical_icon,
            R.string.message_protect_backup_battery_critical_title,
            R.string.message_protect_backup_battery_critical_subject),
    PROTECT_SENSOR_SMOKE_FAIL("protect_sensor_smoke_fail", DeviceType.TOPAZ, false,
            R.drawable.message_protect_event_warn_icon, R.string.message_protect_sensor_smoke_fail_title,
            R.string.message_protect_sensor_smoke_fail_subject),
    PROTECT_SENSOR_CO_FAIL("protect_sensor_co_fail", DeviceType.TOPAZ, false,
            R.drawable.message_protect_event_warn_icon, R.string.message_protect_sensor_co_fail_title,
            R.string.message_protect_sensor_co_fail_subject),
    PROTECT_LED_FAIL("protect_led_fail", DeviceType.TOPAZ, false,
            R.drawable.message_protect_event_warn_icon, R.string.message_protect_led_fail_title,
            R.string.message_protect_led_fail_subject),
    /**
     * This type has no summary and getSummary gives it no case, so its subject line is null.
     */
    PROTECT_EXPIRED("protect_expired", DeviceType.TOPAZ, false,
            R.drawable.message_protect_event_warn_icon, R.string.safety_history_event_product_expired, 0),
    /**
     * The summary is 0 because getSummary builds it from payload 5 and 6.
     */
    PROTECT_POWER_OUT_NOW("protect_power_out_now", DeviceType.TOPAZ, false,
            R.drawable.message_protect_event_warn_icon, R.string.message_protect_power_out_now_title, 0),
    PROTECT_POWER_OUT_24("protect_power_out_24", DeviceType.TOPAZ, false,
            R.drawable.message_protect_event_warn_icon, R.string.message_protect_power_out_24_title,
            R.string.message_protect_power_out_24_subject),
    /**
     * Its device type is UNKNOWN, so the row has no device line, and createFragment gives this
     * type the client upgrade screen.
     */
    WWN_CLIENT_UPGRADE("wwn_client_upgrade", DeviceType.UNKNOWN, false,
            R.drawable.message_wwn_icon, R.string.message_wwn_client_upgrade_title,
            R.string.message_wwn_client_upgrade_subject),
    /**
     * Title and summary are both 0, so getDisplayInfo takes the title from the first payload
     * string and getSummary takes the second.
     */
    PLAINTEXT("plaintext", DeviceType.UNKNOWN, false, R.drawable.messages_generic_icon, 0, 0),
    /**
     * Only returned as the fallback of fromValue; it is shown like PLAINTEXT.
     */
    UNKNOWN("", DeviceType.UNKNOWN, false, R.drawable.messages_generic_icon, 0, 0);

    /**
     * Newest first.
     */
    public static final Comparator<Message> COMPARATOR = new DescendingValueComparator();
    /**
     * The same comparator instance as COMPARATOR, under a second name.
     */
    public static final Comparator<Message> BY_TIMESTAMP = COMPARATOR;
    /**
     * The message center's rows: messages about smoke alarms first, each group newest first.
     */
    public static final Comparator<Message> DISPLAY_ORDER = new TopazLastComparator();

    private final String value;
    /**
     * Picks the payload positions that getLocationText and getDescription read; UNKNOWN removes
     * the device line.
     */
    private final DeviceType deviceType;
    /**
     * Marks the types whose messages share a thread, and makes createFragment return
     * ProtectMessageFragment.
     */
    private final boolean threaded;
    /**
     * The default icon, which getIconRes replaces for the four clear types.
     */
    private final int iconRes;
    /**
     * 0 means the title comes from the payload's first string.
     */
    private final int titleRes;
    /**
     * 0 where the summary is built from the payload, or where the message has none.
     */
    private final int summaryRes;

    MessageType(final String value, final DeviceType deviceType, final boolean threaded,
                final int iconRes, final int titleRes, final int summaryRes) {
        this.value = value;
        this.deviceType = deviceType;
        this.threaded = threaded;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.summaryRes = summaryRes;
    }

    /**
     * A null, empty or unmatched value gives UNKNOWN.
     */
    public static MessageType fromValue(final String value) {
        // UNKNOWN is skipped, so it is returned only as the fallback. Matching is exact and
        // case-sensitive.
        for (final MessageType type : values()) {
            if (type != UNKNOWN && type.value.equals(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public static MessageType fromType(final String value) {
        // Runs the same lookup as fromValue, under another name.
        return fromValue(value);
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public boolean isThreaded() {
        return threaded;
    }

    /**
     * The detail screen: an alarm thread gets the alarm banner, a client upgrade its permission
     * buttons, any other message the plain list.
     */
    public MessageListFragment createFragment() {
        // Threaded is checked first, so a threaded type always gets the alarm screen.
        if (threaded) {
            return new ProtectMessageFragment();
        }
        return this == WWN_CLIENT_UPGRADE ? new ClientUpgradeFragment() : new MessageListFragment();
    }

    /**
     * The detail view of the message; UNKNOWN gets the plain text view.
     */
    public MessageDetailView createView(final Context context, final Message message) {
        // Every constant except PLAINTEXT and UNKNOWN has its own view; those two fall through to
        // the default.
        switch (this) {
            case AIR_FILTER_REMINDER:
                return new AirFilterReminderView(context, message);
            case CHALLENGE_PRESENT:
                return new ChallengePresentView(context, message);
            case CHALLENGE_COMPLETE:
                return new ChallengeCompleteView(context, message);
            case DEMAND_RESPONSE_UPCOMING:
                return new DemandResponseUpcomingView(context, message);
            case HVAC_CO_SAFETY_SHUTOFF:
                return new HvacSafetyShutoffView(context, message);
            case HVAC_WIRING_ERROR:
                return new HvacWiringErrorView(context, message);
            case PROTECT_SMOKE_WARN:
                return new TopazSmokeWarnView(context, message);
            case PROTECT_SMOKE_WARN_CLEAR:
                return new TopazSmokeWarnClearView(context, message);
            case PROTECT_SMOKE_ALARM:
                return new TopazSmokeAlarmView(context, message);
            case PROTECT_SMOKE_ALARM_CLEAR:
                return new TopazSmokeAlarmClearView(context, message);
            case PROTECT_CO_WARN:
                return new TopazCOWarnView(context, message);
            case PROTECT_CO_WARN_CLEAR:
                return new TopazCOWarnClearView(context, message);
            case PROTECT_CO_ALARM:
                return new TopazCOAlarmView(context, message);
            case PROTECT_CO_ALARM_CLEAR:
                return new TopazCOAlarmClearView(context, message);
            case PROTECT_HUSHED:
                return new TopazHushedView(context, message);
            case PROTECT_BATTERY_LOW:
                return new TopazBatteryLowView(context, message);
            case PROTECT_BATTERY_NEAR_CRITICAL:
                return new TopazBatteryNearCriticalView(context, message);
            case PROTECT_BATTERY_NO_UPDATE:
                return new TopazBatteryLowNoUpdateView(context, message);
            case PROTECT_BACKUP_BATTERY_LOW:
                return new TopazBackupBatteryLowView(context, message);
            case PROTECT_BACKUP_BATTERY_NEAR_CRITICAL:
                return new TopazBackupBatteryNearCriticalView(context, message);
            case PROTECT_BACKUP_BATTERY_CRITICAL:
                return new TopazBackupBatteryCriticalView(context, message);
            case PROTECT_SENSOR_SMOKE_FAIL:
                return new TopazSmokeSensorExpiredView(context, message);
            case PROTECT_SENSOR_CO_FAIL:
                return new TopazCOSensorExpiredView(context, message);
            case PROTECT_LED_FAIL:
                return new TopazLEDFailedView(context, message);
            case PROTECT_EXPIRED:
                return new TopazSensorExpiredView(context, message);
            case PROTECT_POWER_OUT_NOW:
                return new TopazPowerOutNowView(context, message);
            case PROTECT_POWER_OUT_24:
                return new TopazPowerOutDayView(context, message);
            case WWN_CLIENT_UPGRADE:
                return new WwnMessageView(context, message);
            default:
                return new PlainTextView(context, message);
        }
    }

    /**
     * A clear message shows the highest level it still reports (payload 5, or the other sensor's
     * at 8): an alarm or a warning keeps its icon, otherwise the all-clear one.
     */
    public int getIconRes(final Message message) {
        switch (this) {
            case PROTECT_SMOKE_WARN_CLEAR:
            case PROTECT_SMOKE_ALARM_CLEAR:
            case PROTECT_CO_WARN_CLEAR:
            case PROTECT_CO_ALARM_CLEAR:
                final ArrayList<Object> payload = message.getPayload();
                // Math.max keeps the higher of the two codes, so a clear that still reports a
                // warning on the other sensor keeps the warning icon. getInt passes 0 as the
                // default for a missing position.
                final int code = Math.max(getInt(payload, 5), getInt(payload, 8));
                switch (AlertLevel.fromCode(code)) {
                    case ALARM:
                        return R.drawable.message_protect_event_alarm_icon;
                    case HEADS_UP_1:
                    case HEADS_UP_2:
                        return R.drawable.message_protect_event_warn_icon;
                    // Any other level gives the all-clear icon.
                    default:
                        return R.drawable.header_icon_protect_clear;
                }
            default:
                return iconRes;
        }
    }

    /**
     * The device's room as the payload names it (a where id or a name): index 2 for a smoke
     * alarm, 1 for a thermostat.
     */
    public String getLocationText(final Context context, final Message message) {
        // Both where arguments get the same string, since the payload holds one value that may be
        // either an id or a name.
        final String where = getString(message.getPayload(), deviceType == DeviceType.TOPAZ ? 2 : 1);
        return MessageUtils.getDeviceDisplayName(context, where, where, null, deviceType);
    }

    /**
     * The device line, prefixed with the home's name (payload index 3 for a smoke alarm, 2 for a
     * thermostat) where that is needed; null for a message about no device.
     */
    public String getDescription(final Context context, final Message message) {
        // Messages about no device (WWN_CLIENT_UPGRADE, PLAINTEXT and UNKNOWN) have no device
        // line.
        if (deviceType == DeviceType.UNKNOWN) {
            return null;
        }
        final ArrayList<Object> payload = message.getPayload();
        final String where = getString(payload, deviceType == DeviceType.TOPAZ ? 2 : 1);
        // Payload 0 is read the same way for both device types. For a smoke alarm, the home name
        // and room positions are each one higher than for a thermostat.
        return MessageUtils.getFullDisplayName(context, getString(payload, 0),
                getString(payload, deviceType == DeviceType.TOPAZ ? 3 : 2), where, where, null, deviceType);
    }

    /**
     * The subject line, built as the detail view builds it; null where the message has none.
     */
    public String getSummary(final Context context, final Message message) {
        final ArrayList<Object> payload = message.getPayload();
        switch (this) {
            case CHALLENGE_PRESENT:
                // Payload 5 gives the season key and payload 2 the integer passed to
                // formatStateText.
                return ChallengePresentView.formatStateText(context,
                        ChallengeSeason.fromSeasonKey(getString(payload, 5)), getInt(payload, 2));
            case DEMAND_RESPONSE_UPCOMING:
                // Combines the message's own timestamp with payload positions 7, 2, 3 and 6.
                return DemandResponseUpcomingView.buildSubject(context, getString(payload, 7),
                        message.getTimestamp(), getInt(payload, 2), getInt(payload, 3), getString(payload, 6));
            case HVAC_WIRING_ERROR:
                // The wiring error code at payload 6 picks the subject string.
                return context.getString(WiringErrorCode.parse(getString(payload, 6)).subjectResId);
            case PROTECT_CO_WARN:
                // The warn and alarm bodies read payload 13 and 14, while the two clear bodies
                // read only 13.
                return TopazCOWarnView.formatWarnBody(context, getInt(payload, 13), getInt(payload, 14));
            case PROTECT_CO_WARN_CLEAR:
                return TopazCOWarnClearView.formatWarnClearBody(context, getInt(payload, 13));
            case PROTECT_CO_ALARM:
                return TopazCOAlarmView.formatAlarmBody(context, getInt(payload, 13), getInt(payload, 14));
            case PROTECT_CO_ALARM_CLEAR:
                return TopazCOAlarmClearView.formatAlarmClearBody(context, getInt(payload, 13));
            case PROTECT_POWER_OUT_NOW:
                return TopazPowerOutNowView.buildSubject(context, getInt(payload, 5), getString(payload, 6));
            case PLAINTEXT:
            case UNKNOWN:
                // Plain and unknown messages use the second payload string as the subject,
                // matching the first string that getDisplayInfo uses as the title.
                return PlainTextView.getSecondString(payload);
            default:
                // Types whose summary is built above have summaryRes 0, as does PROTECT_EXPIRED,
                // so that type returns null.
                return summaryRes == 0 ? null : context.getString(summaryRes);
        }
    }

    /**
     * The message center row: icon, title, device line and subject line.
     */
    public MessageDisplayInfo getDisplayInfo(final Context context, final Message message) {
        // titleRes is 0 only for PLAINTEXT and UNKNOWN.
        final String title = titleRes == 0 ? PlainTextView.getFirstString(message.getPayload())
                : context.getString(titleRes);
        // Calls getIconRes rather than reading iconRes, so a clear message shows the icon of the
        // level it still reports.
        return new MessageDisplayInfo(getIconRes(message), title, getDescription(context, message),
                getSummary(context, message));
    }

    private static String getString(final ArrayList<Object> payload, final int index) {
        // Asks MessageUtils for the value at the position, passing "" as the default.
        return MessageUtils.getListValue(payload, index, "");
    }

    private static int getInt(final ArrayList<Object> payload, final int index) {
        // Asks MessageUtils for the value at the position, passing 0 as the default.
        return MessageUtils.getListValue(payload, index, 0);
    }
}
