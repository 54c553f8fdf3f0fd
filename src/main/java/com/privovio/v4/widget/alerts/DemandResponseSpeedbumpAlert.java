/*
 * A self-contained alert that builds its own title, message and two buttons in onCreate from the
 * thermostat key in its arguments. It routes clicks to itself and records a snapshot of the
 * thermostat's state. A stop click is forwarded to a SpeedbumpCancelListener found in onAttach,
 * and either button logs an analytics event carrying that snapshot.
 */
package com.privovio.v4.widget.alerts;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.caltanix.android.R;
import com.caltanix.android.utils.DateUtils;
import com.caltanix.annotations.savestate.Save;
import com.privovio.v4.analytics.AnalyticsEvent;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.analytics.EventProperties;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.automation.DemandResponse;
import com.privovio.v4.data.automation.SetpointType;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.state.HvacMode;
import com.privovio.v4.utils.SyncedClock;
import com.privovio.v4.utils.TemplateFormatter;

import java.util.TimeZone;

public class DemandResponseSpeedbumpAlert extends NestAlert implements AlertClickListener {
    private SpeedbumpCancelListener listener;
    /**
     * setpointType, timeOffset and temperature hold the snapshot taken by recordThermostatState
     * and sent later as event properties.
     */
    @Save
    private String setpointType = "";
    @Save
    private long timeOffset;
    @Save
    private float temperature;

    /**
     * The key goes into a fresh arguments Bundle under "device_id", the same name onCreate reads
     * back.
     */
    public static DemandResponseSpeedbumpAlert newInstance(Context context, String thermostatKey) {
        DemandResponseSpeedbumpAlert speedbump = new DemandResponseSpeedbumpAlert();
        speedbump.setArguments(new Bundle());
        speedbump.getArguments().putString("device_id", thermostatKey);
        return speedbump;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set on every creation: touch-outside dismissal off and clicks routed to this alert
        // itself, which is how onAlertSelected below receives them.
        setDismissOnTouchOutside(false);
        setTargetIsSelf(true);
        // Content is built only on first creation; when the alert is recreated from a saved bundle
        // this block is skipped. If the thermostat, structure or demand-response data is missing,
        // no title, message or buttons are set.
        if (bundle == null) {
            String thermostatKey = getArguments().getString("device_id");
            ThermostatInfo t = DataCache.getDiamond(thermostatKey);
            Structure structure = Structure.load(DataCache.getStructureIdForKey(thermostatKey));
            DemandResponse demandResponse = DemandResponse.loadFromJson(thermostatKey);
            if (t != null && structure != null && demandResponse != null) {
                recordThermostatState(t, demandResponse);
                int resourceId;
                int timeParamId;
                TimeZone tz = DateUtils.getTimeZoneOrDefault(structure.getRegion());
                boolean shouldAdjust = demandResponse.shouldAdjust();
                // When the event should adjust, the time shown is the last update; otherwise it is
                // the end time. It is formatted with seconds in the structure region's time zone,
                // or in DateUtils' default zone.
                long endtime = shouldAdjust ? demandResponse.getLastUpdate() : demandResponse.getEndTime();
                // Adjusting and offline selects the preheating text, and adjusting with a warning
                // selects the precooling text. Anything else, including no adjustment, selects the
                // plain till text; each text has its own time placeholder.
                if (shouldAdjust && t.isOffline()) {
                    resourceId = R.string.alert_autotune_demand_response_speedbump_body_preheating_till;
                    timeParamId = R.string.p_alert_autotune_demand_response_speedbump_body_preheating_till_time;
                } else if (shouldAdjust && t.hasWarning()) {
                    resourceId = R.string.alert_autotune_demand_response_speedbump_body_precooling_till;
                    timeParamId = R.string.p_alert_autotune_demand_response_speedbump_body_precooling_till_time;
                } else {
                    resourceId = R.string.alert_autotune_demand_response_speedbump_body_till;
                    timeParamId = R.string.p_alert_autotune_demand_response_speedbump_body_till_time;
                }
                String reason = DateUtils.formatClockTimeWithSeconds(endtime, tz);
                String formattedReason = TemplateFormatter.fromResource(getResources(), resourceId).withResourceKey(timeParamId, reason).toString();
                StringBuilder sb = new StringBuilder();
                // The message is the time line, a blank line, then the general speedbump body.
                sb.append(formattedReason).append("\n\n").append(getString(R.string.alert_autotune_demand_response_speedbump_body));
                setTitle(getString(R.string.alert_autotune_demand_response_speedbump_title));
                setMessage(sb.toString());
                // Button ids 1 and 2 are handled in onAlertSelected.
                addButton(getString(R.string.alert_autotune_demand_response_speedbump_btn_stop), AlertFactory.GRAY_STYLE, 1);
                addButton(getString(R.string.alert_autotune_demand_response_speedbump_btn_dont_stop), AlertFactory.BLUE_STYLE, 2);
            }
        }
    }

    private void recordThermostatState(ThermostatInfo t, DemandResponse demandResponse) {
        long ts = SyncedClock.getCurrentTimeMillis();
        // The start time is multiplied by 1000 so it can be subtracted from the millisecond clock:
        // a start of 100 and a clock of 160,000 give an offset of 60,000.
        long startTime = 1000L * demandResponse.getStartTime();
        SetpointType theirMode = demandResponse.getHvacMode();
        HvacMode ourMode = t.getScheduleType();
        float setpoint = t.getTargetTemp();
        // In RANGE mode the recorded setpoint is the min temperature when the event's mode is
        // COOL, and the max temperature otherwise.
        if (HvacMode.RANGE == ourMode) {
            setpoint = theirMode == SetpointType.COOL ? t.getMinTemp() : t.getMaxTemp();
        }
        this.timeOffset = ts - startTime;
        this.setpointType = theirMode.value;
        this.temperature = setpoint;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The object returned by getParentFragment() is preferred over the activity. If neither
        // implements the interface, the listener stays null.
        if (getParentFragment() instanceof SpeedbumpCancelListener) {
            this.listener = (SpeedbumpCancelListener) getParentFragment();
        } else if (activity instanceof SpeedbumpCancelListener) {
            this.listener = (SpeedbumpCancelListener) activity;
        }
    }

    @Override
    public void onAlertSelected(NestAlert alert, int buttonId) {
        if (this.listener != null) {
            String eventName;
            switch (buttonId) {
                case 1:
                    eventName = "DRSpeedbumpCanceled";
                    this.listener.onSpeedbumpCanceled(this);
                    break;
                case 2:
                    eventName = "DRSpeedbumpContinued";
                    break;
                default:
                    return;
            }
            AnalyticsTracker.getInstance().trackEvent(AnalyticsEvent.create("Thermostat", eventName), EventProperties.of("start_time_offset", Long.valueOf(this.timeOffset), "setpoint_type", this.setpointType, "temperature", Float.valueOf(this.temperature)));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here; it is looked up again in onAttach(Activity).
        this.listener = null;
    }
}
