/*
 * Enumerates the alarm, warning, fault, connectivity and clear states a protect device can report,
 * each bundling a severity, an icon level, string resources for label, title, summary and
 * accessibility description, and an optional key with a sticky flag. The two shorter constructors
 * chain into the full one, which also derives a label text size from severity and records the
 * ordinal as the sort order. Static comparators order statuses by declaration position, and order
 * devices by the severity of the first status ProtectStatusHelper returns for each device key,
 * then by name. decorateView appends a status's accessibility description to a TextView's text.
 */
package com.privovio.v4.widget.protectazilla;

import android.view.View;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.data.account.DeviceInfo;

import java.util.Comparator;
import java.util.List;

public enum ProtectStatus {
    ALARM_SMOKE              (3, R.string.protect_zilla_status_smoke,        R.string.protect_zilla_status_smoke,                    R.string.protect_summary_status_smoke,      R.string.ax_zilla_protect_status_alarm_smoke,                           4),
    ALARM_CO                 (3, R.string.protect_zilla_status_co,           R.string.protect_zilla_status_co,                       R.string.protect_summary_status_co,         R.string.ax_zilla_protect_status_alarm_co,                              4),
    WARN_SMOKE               (3, R.string.protect_zilla_status_smoke,        R.string.protect_zilla_status_smoke,                    R.string.protect_summary_status_smoke,      R.string.ax_zilla_protect_status_warn_smoke,                            1),
    WARN_CO                  (3, R.string.protect_zilla_status_co,           R.string.protect_zilla_status_co,                       R.string.protect_summary_status_co,         R.string.ax_zilla_protect_status_warn_co,                               1),
    /**
     * Every entry from here through WARN_BACKUP_BATTERY_DEAD_WIRED carries a key and is sticky;
     * OFFLINE and POWER_OUTAGE carry keys but are not sticky.
     */
    WARN_UNIT_EXPIRED        (1, R.string.protect_summary_status_expired,    R.string.protect_status_unit_expired,                   R.string.protect_summary_status_expired,    R.string.ax_zilla_protect_status_unit_expired,                          1, "protect-expired",               true),
    WARN_CO_SENSOR           (1, R.string.protect_summary_status_sensor,     R.string.protect_status_co_sensor,                      R.string.protect_summary_status_sensor,     R.string.ax_zilla_protect_status_warn_sensor_co,                        1, "co-sensor-fail",                true),
    WARN_SMOKE_SENSOR        (1, R.string.protect_summary_status_sensor,     R.string.protect_status_smoke_sensor,                   R.string.protect_summary_status_sensor,     R.string.ax_zilla_protect_status_warn_sensor_smoke,                     1, "smoke-sensor-fail",             true),
    WARN_LED_SENSOR          (1, R.string.protect_summary_status_sensor,     R.string.protect_status_led,                            R.string.protect_summary_status_sensor,     R.string.ax_zilla_protect_status_warn_led_sensor,                       1, "led-fail",                      true),
    WARN_LOW_BATTERY         (1, R.string.protect_summary_status_battery,    R.string.protect_status_battery_low,                    R.string.protect_summary_status_battery,    R.string.ax_zilla_protect_status_warn_low_battery,                      1, "battery-low",                   true),
    WARN_VERY_LOW_BATTERY    (1, R.string.protect_summary_status_battery,    R.string.protect_status_battery_critical,               R.string.protect_summary_status_battery,    R.string.ax_zilla_protect_status_warn_very_low_battery,                 1, "battery-critical",              true),
    /**
     * Seven arguments select the constructor without a description resource, so descriptionRes is
     * 0 and decorateView appends only a space; POWER_OUTAGE and the dead backup battery entry are
     * built the same way.
     */
    WARN_BACKUP_BATTERY_LOW_WIRED      (1, R.string.protect_summary_status_battery,    R.string.protect_status_backup_battery_low,     R.string.protect_summary_status_battery,    1, "backup-battery-low",            true),
    WARN_BACKUP_BATTERY_CRITICAL_WIRED (1, R.string.protect_summary_status_battery,    R.string.protect_status_backup_battery_replace, R.string.protect_summary_status_battery,    R.string.ax_zilla_protect_status_warn_very_low_battery_wired,           1, "backup-battery-critical",       true),
    WARN_BACKUP_BATTERY_DEAD_WIRED     (1, R.string.protect_summary_status_battery,    R.string.protect_status_backup_battery_replace_dead, R.string.protect_summary_status_battery,    1, "backup-battery-dead",     true),
    OFFLINE                  (2, R.string.protect_summary_status_offline,    R.string.protect_status_offline,                        R.string.protect_summary_status_offline,    R.string.protect_zilla_status_offline,                                  2, "offline",                       false),
    POWER_OUTAGE             (2, R.string.protect_summary_status_power_out,  R.string.protect_status_power_out,                      R.string.protect_summary_status_power_out,  1, "power-out",                     false),
    /**
     * Severity 0, so a device whose first status is one of these counts as not alerting in
     * compareDevices.
     */
    CLEAR_SMOKE              (0, R.string.protect_zilla_status_smoke,        R.string.protect_zilla_status_smoke,                    R.string.protect_summary_status_smoke,      R.string.ax_zilla_protect_status_clear_smoke,                           0),
    CLEAR_CO                 (0, R.string.protect_zilla_status_co,           R.string.protect_zilla_status_co,                       R.string.protect_summary_status_co,         R.string.ax_zilla_protect_status_clear_co,                              0);

    /**
     * 0 for clear, 1 for device faults, 2 for offline and power loss, 3 for smoke or CO alarms and
     * warnings; compareDevices treats anything above 0 as an alert and sorts higher values first.
     */
    private final int severity;
    /**
     * Level set on the LevelListDrawable by ProtectStatusDrawables: alarms use 4, OFFLINE 2, the
     * clear entries 0 and the rest 1.
     */
    private final int iconLevel;
    private final int titleRes;
    private final int summaryRes;
    private final int labelRes;
    /**
     * Derived from severity in the constructor rather than passed per entry.
     */
    private final int textSizeRes;
    /**
     * 0 when the entry has no accessibility description; decorateView only looks up positive ids.
     */
    private final int descriptionRes;
    private final String key;
    /**
     * True only for the entries built with a sticky argument of true, which are the unit-expired,
     * sensor and battery statuses.
     */
    private final boolean sticky;
    /**
     * Package-visible so ProtectStatusOrderComparator can read it directly; it equals the ordinal,
     * so reordering the constants changes the sort order.
     */
    final int order;

    /**
     * Used by the smoke and CO entries, which have no key and are not sticky.
     */
    ProtectStatus(int severity, int labelRes, int titleRes, int summaryRes, int descriptionRes, int iconLevel) {
        this(severity, labelRes, titleRes, summaryRes, descriptionRes, iconLevel, null/*key*/, false/*sticky*/);
    }

    /**
     * Used by entries without an accessibility description; it passes 0 as descriptionRes.
     */
    ProtectStatus(int severity, int labelRes, int titleRes, int summaryRes, int iconLevel, String key, boolean sticky) {
        this(severity, labelRes, titleRes, summaryRes, 0, iconLevel, key, sticky);
    }

    ProtectStatus(int severity, int labelRes, int titleRes, int summaryRes, int descriptionRes, int iconLevel, String key, boolean sticky) {
        this.severity = severity;
        this.titleRes = titleRes;
        this.labelRes = labelRes;
        this.summaryRes = summaryRes;
        this.descriptionRes = descriptionRes;
        // Severities 1 and 2 (faults, offline, power loss) get the condensed label size; 0, 3 and
        // any other value get the regular size.
        switch (this.severity) {
            case 1:
            case 2:
                textSizeRes = R.dimen.protectazilla_label_text_size_condensed;
                break;
            default:
                textSizeRes = R.dimen.protectazilla_label_text_size;
        }
        // ordinal() is already set inside an enum constructor, so order mirrors declaration
        // position, e.g. ALARM_SMOKE 0, OFFLINE 13, CLEAR_CO 16.
        order = this.ordinal();
        this.iconLevel = iconLevel;
        this.key = key;
        this.sticky = sticky;
    }

    public boolean hasKey() {
        return key != null;
    }

    public boolean isSticky() {
        return sticky;
    }

    public String getKey() {
        return key;
    }

    public int getTitleRes() {return titleRes;};

    public int getLabelRes() {
        return labelRes;
    }

    public int getSummaryRes() {
        return summaryRes;
    }

    public int getSeverity() {
        return severity;
    }

    public int getIconLevel() {
        return iconLevel;
    }

    public int getDescriptionRes(){
        return descriptionRes;
    }

    /**
     * One shared instance is handed out by the getter below; the comparator keeps no state.
     */
    private static Comparator<ProtectStatus> orderComparator = new ProtectStatusOrderComparator();

    public static Comparator<ProtectStatus> getOrderComparator() {
        return orderComparator;
    }

    /**
     * Shared the same way as the order comparator; it delegates to compareDevices.
     */
    private static Comparator<DeviceInfo> deviceComparator = new ProtectDeviceComparator();

    public static Comparator<DeviceInfo> getDeviceComparator() {
        return deviceComparator;
    }

    /**
     * Sets the content description to the TextView's current text, a space and this status's
     * description, so it reads whatever text is set at the moment of the call; views that are not
     * TextViews are left unchanged.
     */
    public void decorateView(View view) {
        final int statusDescriptionID = getDescriptionRes();
        // A description id of 0 yields an empty string, leaving only a trailing space after the
        // view text.
        String statusDescription = (statusDescriptionID > 0) ? view.getContext().getString(statusDescriptionID) : "";

        if(view instanceof TextView){
            String viewText = ((TextView)view).getText().toString();
            view.setContentDescription(viewText + " " + statusDescription);
        }
    }

    /**
     * Only the first status in each device's list decides whether it is alerting; a null or empty
     * list counts as not alerting.
     */
    static int compareDevices(DeviceInfo lhs, DeviceInfo rhs) {

        final List<ProtectStatus> lvEvents = ProtectStatusHelper.getStatusesForTopaz(lhs.getDeviceKey());
        final List<ProtectStatus> rvEvents = ProtectStatusHelper.getStatusesForTopaz(rhs.getDeviceKey());

        final boolean rAlert = (rvEvents != null && rvEvents.size()>0) && rvEvents.get(0).getSeverity()>0;
        final boolean lAlert = (lvEvents != null && lvEvents.size()>0) && lvEvents.get(0).getSeverity()>0;

        // Sort hazard devices first
        int order;

        // Higher severity sorts first: lhs first status ALARM_CO (3) against rhs first status
        // OFFLINE (2) gives 2 - 3 = -1, placing lhs ahead.
        if (lAlert && rAlert) {
            // If both have alarms, sort by severity
            order = rvEvents.get(0).getSeverity() - lvEvents.get(0).getSeverity();
            if (order == 0) {
                // Ordering by name within same severity bucket
                order = lhs.compareByName(rhs);
            }
        } else if (rAlert && !lAlert) {
            // If only r has alarm, it sorts in front
            order = 1;
        } else if (!rAlert && lAlert) {
            // If only l has alarm, it sorts in front
            order = -1;
        } else { // rAlert == lAlert == false
            if (lhs == null && rhs == null) {
                order = 0;
            } else if (lhs == null && rhs != null) {
                order = 1;
            } else if (lhs != null && rhs == null) {
                order = -1;
            } else {
                order = lhs.compareByName(rhs);
            }
        }

        return order;
    }
}
