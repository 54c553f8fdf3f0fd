/*
 * Drives a thermostat dial widget from cached data and sends dial edits back as setpoint updates.
 * scheduleRefresh and updateAll read ThermostatInfo, Structure, DemandResponse, TuneUps,
 * SharedEntry and DeviceData from DataCache and push the derived mode, theme, halo text, footer,
 * icon and setpoints onto the dial. onTemperatureChanged writes new setpoints into the cache at
 * once and posts a delayed PendingSetpointUpdate that sends them. All delayed work shares one
 * Handler with RefreshTask and HaloUpdater, which call back into this controller, and release
 * clears that handler and flushes the pending send.
 */
package com.privovio.v4.widget.thermozilla;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.caltanix.android.utils.DateUtils;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.automation.AuxMode;
import com.privovio.v4.data.automation.DemandResponse;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.automation.SharedEntry;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.TuneUps;
import com.privovio.v4.data.cloud.service.ObjectRequest;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.AwayMode;
import com.privovio.v4.data.cloud.state.HvacMode;
import com.privovio.v4.data.cloud.state.TemperatureUnit;
import com.privovio.v4.data.cloud.state.TuneupState;
import com.privovio.v4.snapshot.DemoDataHelper;
import com.privovio.v4.utils.SyncedClock;
import com.privovio.v4.utils.TemplateFormatter;

public class ThermozillaController extends ThermoComponent
{
    private Drawable leafIcon;
    private Drawable airwaveIcon;
    private Drawable fanIcon;
    private Drawable autoTuneIcon;
    private Drawable sunblockIcon;

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * controller. Refresh, halo and setpoint tasks all run there and share this one queue, which
     * release empties in a single call.
     */
    final private Handler handler = new Handler();
    private Runnable haloUpdateTask;
    /**
     * A single instance is kept so that removeCallbacks can cancel an earlier post of the same
     * task before a new one is queued.
     */
    private RefreshTask refreshTask = new RefreshTask(this);

    /**
     * The last debounced setpoint send still waiting to run, or null. It is package-visible so
     * PendingSetpointUpdate can clear it once it has sent its request.
     */
    PendingSetpointUpdate pendingRequest;

    /**
     * With no dial, the methods that check getDial return early, so this controller only answers
     * the state and text queries.
     */
    public ThermozillaController(final String thermostatId)
    {
        this(thermostatId,
             null);
    }

    public ThermozillaController(final String thermostatId,
                                 final Thermozilla thermozilla)
    {
        super(thermostatId,
              thermozilla);

        // The target listener is attached only when a dial exists, since the listener calls would
        // otherwise have nowhere to come from.
        if (thermozilla != null) {
            getDial().setTargetListener(this);
        }

        // Icons are loaded once, so getIcon returns the same drawable objects each time and
        // isDefaultIcon and updateIcon can compare them by reference.
        loadIcons();
        // Created once, so updateHalo's removeCallbacks finds any earlier post of the same task.
        haloUpdateTask = new HaloUpdater(this);
    }

    private void loadIcons()
    {
        Resources res = Main.instance.getResources();
        leafIcon = res.getDrawable(R.drawable.thermozilla_icon_state_leaf);
        airwaveIcon = res.getDrawable(R.drawable.thermozilla_icon_state_airwave);
        fanIcon = res.getDrawable(R.drawable.thermozilla_icon_state_fan);
        autoTuneIcon = res.getDrawable(R.drawable.thermozilla_icon_state_auto_tune);
        sunblockIcon = res.getDrawable(R.drawable.thermozilla_icon_sunblock);
    }

    /**
     * Refreshes the dial at once, or defers by 1.5 s while the dial reports a pending delay.
     * RefreshTask calls back here, so the deferral repeats until the delay ends, or until the user
     * is no longer in the thermostat's structure.
     */
    public void scheduleRefresh()
    {
        if (getDial() == null) {
            return;
        }

        // if we are mutating, delay a little and then refresh
        if (getDial().isDelayPending()) {
            // Removing before posting keeps at most one deferred post of this task from this
            // branch.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1500);
        } else {
            updateAll();
        }

        // Demo Mode
        if (DemoDataHelper.isDemoUser()) {
            // For demo users, the cached thermostat is adjusted and another refresh is posted a
            // second later. This keeps the demo changing for as long as RefreshTask's structure
            // check passes.
            ThermostatInfo thermostat = ThermostatInfo.get(getName());
            if (thermostat != null) {
                DemoDataHelper.adjustTemperature(thermostat);
                handler.postDelayed(refreshTask, 1000);
            }
        }
    }

    /**
     * Pushes every derived value onto the dial in one pass, with each step rereading the cache.
     * With no dial, nothing happens.
     */
    public void updateAll() {
        if (getDial() == null) {
            return;
        }

        updateCanInteract();
        updateDiscState();
        updateHalo();
        updateFooter();
        updateIcon();
        updateTemperatureUnit();
        updateSetpoints();
        updateThermostatState();
        updateTextColor();
    }

    /**
     * Sets only the dial's content description, using the thermostat's display name resolved with
     * the dial's context.
     */
    private void updateTextColor()
    {
        Thermozilla thermozilla = getDial();
        Context context = thermozilla.getContext();

        ThermostatInfo thermostat = getThermostat();
        thermozilla.updateContentDescription(thermostat.getDisplayName(context));
    }

    /**
     * Touch is enabled exactly when isInteractionBlocked returns false.
     */
    public void updateCanInteract()
    {
        new StringBuilder("Setting 'canInteract' to ").append(!isInteractionBlocked());
        getDial().setTouchEnabled(!isInteractionBlocked());
    }

    /**
     * Blocked only when demand-response data exists and reports itself unavailable. With nothing
     * cached, interaction stays allowed.
     */
    public boolean isInteractionBlocked() {

        DemandResponse sharedData = getDevice();

        return sharedData != null && !sharedData.isAvailable();
    }

    private DemandResponse getDevice()
    {
        return DataCache.getDemandResponse(getName());
    }

    private TuneUps getEquipment()
    {
        return DataCache.getTuneUps(getName());
    }

    /**
     * Reads the thermostat through DataCache.getDiamond, keyed by this controller's name.
     * updateHalo and getHaloText test the result for null before using it.
     */
    private ThermostatInfo getThermostat()
    {
        return DataCache.getDiamond(getName());
    }

    // State calculations

    private Structure getSchedule() {
        // Looks up the structure id mapped to this thermostat's name, then the structure itself,
        // which supplies the away checks.
        return DataCache.getStructure(DataCache.getStructureIdForKey(getName()));
    }

    /**
     * Emergency heat set wins over everything else. Otherwise, a non-OFF schedule in an away
     * structure gives AUTO_AWAY or AWAY depending on the away mode, and a home structure maps
     * COOL, HEAT and RANGE directly. A schedule type of OFF gives OFF, and so does any other
     * non-OFF type, which falls out of the switch to the final return.
     */
    public ThermozillaState getThermostatState()
    {
        ThermostatInfo thermostat = getThermostat();
        Structure structure = getSchedule();

        if (thermostat.isEmergencyHeatSet()) {
            return ThermozillaState.EMERGENCY_HEAT;

        } else if (thermostat.getScheduleType() != HvacMode.OFF) {
            // A missing structure counts as home, so the schedule type alone decides the state.
            if (structure != null && structure.isAway()) {
                if (structure.getAwayMode() == AwayMode.AUTO_AWAY) {
                    return ThermozillaState.AUTO_AWAY;
                } else {
                    return ThermozillaState.AWAY;
                }
            } else {
                switch (thermostat.getScheduleType()) {
                    case COOL: {
                        return ThermozillaState.COOL;
                    }
                    case HEAT: {
                        return ThermozillaState.HEAT;
                    }
                    case RANGE: {
                        return ThermozillaState.RANGE;
                    }
                }
            }
        } else {
            return ThermozillaState.OFF;
        }
        return ThermozillaState.OFF;
    }

    private void updateThermostatState()
    {
        ThermozillaState thermostatState = getThermostatState();

        getDial().setMode(thermostatState);
        new StringBuilder("Setting Thermostat State to ").append(thermostatState);
    }

    private void updateSetpoints() {
        ThermostatInfo thermostat = getThermostat();
        getDial().setAwayLowTemp(thermostat.getAwayMinTemp());
        // Away limits are enabled only when the equipment can act on them: the low limit needs
        // heat and the high limit needs cool, each together with its own enabled flag.
        getDial().setAwayLowEnabled(
            (thermostat.hasHeat() && thermostat.isAwayMinEnabled())
        );
        getDial().setAwayHighTemp(thermostat.getAwayMaxTemp());
        getDial().setAwayHighEnabled(
            (thermostat.hasCool() && thermostat.isAwayMaxEnabled())
        );
        getDial().setCurrentTemp(thermostat.getCurrentTemp());
        getDial().setTargetTemp(thermostat.getTargetTemp(), false);
        getDial().setLowTemp(thermostat.getHeatSetpoint(), false);
        getDial().setHighTemp(thermostat.getCoolSetpoint(), false);
    }

    /**
     * Builds the center label from the state. Non-control states give no text, and single-setpoint
     * states format the target temperature in the thermostat's unit. RANGE passes the formatted
     * heat and cool setpoints, in that order, to String.format.
     */
    public String getCenterText(Context context) {

        ThermostatInfo thermostat = DataCache.getDiamond(getName());
        String result = "";
        TemperatureUnit unit = thermostat.getTemperatureUnit();

        // EMERGENCY_HEAT is handled before the schedule type because getThermostatState reports it
        // whatever the schedule type is.
        switch (getThermostatState()) {
            case OFF:
            case AWAY:
            case AUTO_AWAY:
                return result;
            case EMERGENCY_HEAT:
                result += (unit == TemperatureUnit.CELSIUS) ? "" : "";
                result += unit.format(thermostat.getTargetTemp());
                return result;
            // The only states left here are COOL, HEAT and RANGE, which are derived again from the
            // schedule type.
            default:
                switch (thermostat.getScheduleType()) {
                    case COOL:
                    case HEAT:
                        result += (unit == TemperatureUnit.CELSIUS) ? "" : "";
                        result += unit.format(thermostat.getTargetTemp());
                        return result;
                    case RANGE:
                        result = "";
                        String heat = unit.format(thermostat.getHeatSetpoint());
                        String cool = unit.format(thermostat.getCoolSetpoint());
                        result = String.format(result,
                                               heat,
                                               cool);
                        return result;
                }
        }
        return result;
    }

    /**
     * Picks a dimension by state, and only RANGE depends on the unit. Every ThermozillaState
     * constant has a case, so the default of 0 is reached only if a constant is added.
     */
    public float getCenterSize(Resources resources) {
        boolean isCelsius = (DataCache.getDiamond(getName()).getTemperatureUnit() == TemperatureUnit.CELSIUS);

        switch (getThermostatState()) {
            case OFF:
            case AWAY:
            case AUTO_AWAY:
                return resources.getDimension(
                        R.dimen.thermostat_center_size_non_control
                );
            case EMERGENCY_HEAT:
            case COOL:
            case HEAT:
                return resources.getDimension(
                        R.dimen.thermostat_center_size_single
                );
            case RANGE:
                int sizeRes = isCelsius ?
                              R.dimen.thermostat_center_size_celsius_range :
                              R.dimen.thermostat_center_size_fahrenheit_range;
                return resources.getDimension(sizeRes);
            default:
                return 0;
        }
    }

    /**
     * Precedence: offline first, then heating, then cooling. A thermostat that is online but idle
     * gets the OFF theme.
     */
    public DialTheme getDiscState()
    {
        ThermostatInfo thermostat = DataCache.getDiamond(getName());

        if (!thermostat.isOnline()) {
            return DialTheme.OFFLINE;
        } else if (thermostat.isHeating()) {
            return DialTheme.HEAT;
        } else if (thermostat.isCooling()) {
            return DialTheme.COOL;
        }
        return DialTheme.OFF;
    }

    private void updateDiscState()
    {
        DialTheme mode = getDiscState();

        getDial().setDialTheme(mode);
        new StringBuilder("Setting Disc State to ").append(mode);
    }

    private void updateTemperatureUnit() {
        getDial().setTemperatureUnit(getThermostat().getTemperatureUnit());
    }

    /**
     * True only when a dial exists and reports a pending delay. getIcon treats this like a hidden
     * shared entry when deciding whether to run the leaf-threshold check.
     */
    private boolean isThermozillaReady() {
        return  getDial() != null && getDial().isDelayPending();
    }

    /**
     * Precedence: shared-entry mode OFF gives the leaf. Then either safety-range check gives
     * autoTune, followed by fan, airwave and sunblock. Next, for leaf version 2 or later while the
     * entry is hidden or the dial has a delay pending, the threshold test decides. After that the
     * plain hasLeaf flag applies, and otherwise no icon (null) is returned.
     */
    public Drawable getIcon() {

        SharedEntry sharedData = SharedEntry.load(getName());
        DeviceData deviceData = DeviceData.get(getName());
        DemandResponse demandResponse = getDevice();

        if (sharedData.getMode() == HvacMode.OFF) {
            return leafIcon;
        }

        if (isWithinDeviceRange() || isWithinSecondaryRange()) {
            return autoTuneIcon;
        } else if (deviceData.isFanRunning()) {
            return fanIcon;
        } else if (deviceData.isAirwaveActive()) {
            return airwaveIcon;
        } else if (deviceData.isSunblockActive()) {
            return sunblockIcon;
        } else if (deviceData.getLeafVersion() >= 2 &&
                   (sharedData.isHidden() || isThermozillaReady())) {
            // Example: COOL with minTemp 26 and a cool threshold of 25 keeps the leaf when hasLeaf
            // is true, while minTemp 25 or lower gives null. RANGE needs both the low end below
            // the heat threshold and the high end above the cool threshold, and the comparisons
            // are strict.
            boolean showSimpleLeaf = deviceData.hasLeaf();
            // The shared entry keeps the single target in minTemp, the heat setpoint in targetTemp
            // and the cool setpoint in maxTemp.
            switch(sharedData.getMode()) {
                case COOL:
                    showSimpleLeaf = showSimpleLeaf && sharedData.getMinTemp() > deviceData.getLeafCoolThreshold();
                    break;
                case HEAT:
                    showSimpleLeaf = showSimpleLeaf && sharedData.getMinTemp() < deviceData.getLeafHeatThreshold();
                    break;
                case RANGE:
                    showSimpleLeaf = showSimpleLeaf && sharedData.getTargetTemp() < deviceData.getLeafHeatThreshold() &&
                    sharedData.getMaxTemp() > deviceData.getLeafCoolThreshold();
                    break;
                case OFF:
                    break;
                default:
                    // Any mode not listed shows no leaf.
                    showSimpleLeaf = false;
            }
            return showSimpleLeaf ? leafIcon : null;
        } else if (deviceData.hasLeaf()) {
            return leafIcon;
        }
        return null;
    }

    /**
     * Compares by reference with the drawable loaded in loadIcons, so a fresh drawable with the
     * same image would not count.
     */
    public boolean isDefaultIcon() {
        return getIcon() == leafIcon;
    }

    private void updateIcon()
    {
        Thermozilla dial = getDial();
        Drawable icon = getIcon();
        // Uses the same reference check as isDefaultIcon, so a null icon turns the leaf off.
        dial.setLeafEnabled(icon == leafIcon);
        dial.setNestSenseIcon(icon);
    }

    private void updateFooter()
    {
        DemandResponse demandResponse = getDevice();
        ThermostatInfo thermostat = getThermostat();
        // The structure is looked up by the thermostat's own id. When it is missing, the rush-hour
        // time is formatted with a null zone and the cool-to-dry case is skipped.
        Structure structure = Structure.get(DataCache.getStructureIdForKey(thermostat.getId()));
        Context context = getDial().getContext();
        // Precedence: a rush-hour adjustment while online shows its end time, then an active rush
        // hour without adjustment, then cool-to-dry while away. Otherwise the footer is cleared.
        if (thermostat.isOnline() && demandResponse != null && demandResponse.shouldAdjust()) {
            String timeString = DateUtils.formatClockTimeInZone(demandResponse.getEndTime(),
                                                     structure == null ? null : structure.getTimeZone());
            String footerText = TemplateFormatter.fromResource(context.getResources(),
                                                               R.string.thermozilla_footer_rush_hour_till_format)
                                                 .withResourceKey(R.string.p_thermozilla_footer_rush_hour_till_format_time,
                                                                  timeString)
                                                 .toString();
            getDial().setFooterText(footerText);
        } else if (thermostat.isOnline() && demandResponse != null && demandResponse.isActive()) {
            getDial().setFooterText(context.getString(R.string.thermozilla_footer_rush_hour));
        } else if (structure != null &&
                   structure.isAway() &&
                   thermostat.isCoolToDryActive()) {
            getDial().setFooterText(context.getString(R.string.thermozilla_footer_cool_to_dry));
        } else {
            getDial().setFooterText("");
        }
    }

    /**
     * Called both from updateAll and by HaloUpdater through the handler. It returns without effect
     * when the dial or thermostat is missing, which also ends the once-a-minute loop.
     */
    final void updateHalo()
    {
        Thermozilla dial = getDial();
        if (dial == null || getThermostat() == null) {
            return;
        }

        CharSequence haloText = getHaloText(dial.getContext());
        dial.setHaloText(haloText);
        // While an ETA exists, the halo reschedules itself every minute. Once hasEta becomes
        // false, no new post is made and the loop stops.
        if (hasEta()) {
            // update again in one minute
            // NOTE: this removes old update tasks as well, so that
            // it doesn't get called twice if updateHalo() is already
            // called for another reason before it is scheduled
            handler.removeCallbacks(haloUpdateTask);
            handler.postDelayed(haloUpdateTask, 60000L);
        }
    }

    /**
     * Returns the first matching status in a fixed priority. Missing data, an OFF schedule,
     * offline or away give no text. After those come emergency, aux, preconditioning, cool-to-dry,
     * nighttime, airwave, staged heat and cool, ETA, alt heat, lockouts, plain heat and cool,
     * humidity, and finally drift. Reordering the branches changes which message wins when several
     * flags are set at once.
     */
    public CharSequence getHaloText(final Context context)
    {
        ThermostatInfo thermostat = getThermostat();
        Structure schedule = getSchedule();

        CharSequence haloText;
        if (thermostat == null || schedule == null) {
            haloText = "";
        } else if (thermostat.getScheduleType() == HvacMode.OFF) {
            haloText = "";
        } else if (thermostat.isOnline() == false) {
            haloText = "";
        } else if (schedule.isAway()) {
            haloText = "";
        } else if (thermostat.isEmergencyHeatActive()) {
            haloText = context.getString(R.string.thermozilla_halo_emergency_heat);
        } else if (thermostat.isEmergencyHeatSet()) {
            haloText = context.getString(R.string.thermozilla_halo_emergency_heat_set);
        } else if (thermostat.isAuxHeatActive()) {
            haloText = context.getString(R.string.thermozilla_halo_aux_heat);
        } else if (isPreheating()) {
            haloText = context.getString(R.string.thermozilla_halo_preheating);
        } else if (isPrecooling()) {
            haloText = context.getString(R.string.thermozilla_halo_precooling);
        } else if (thermostat.isCoolToDryActive()) {
            haloText = context.getString(R.string.thermozilla_halo_cool_to_dry);
        } else if (thermostat.isNighttimeHeatActive()) {
            haloText = context.getString(R.string.thermozilla_halo_nighttime_heat);
        } else if (thermostat.isAirwaveActive()) {
            haloText = context.getString(R.string.thermozilla_halo_airwave);
        } else if (thermostat.isHeatStage3Active()) {
            haloText = context.getString(R.string.thermozilla_halo_heat3);
        } else if (thermostat.isHeatStage2Active()) {
            haloText = context.getString(R.string.thermozilla_halo_heat2);
        } else if (thermostat.isAltHeatStage2Active()) {
            haloText = context.getString(R.string.thermozilla_halo_alt_heat2);
        } else if (thermostat.isCoolStage2Active()) {
            haloText = context.getString(R.string.thermozilla_halo_cool2);
        } else if (hasEta()) {
            haloText = formatEta(context, thermostat.getEtaTimestamp());
        } else if (thermostat.isAltHeatActive()) {
            haloText = context.getString(R.string.thermozilla_halo_alt_heat);
        } else if (isCoolLockout()) {
            Resources resources = context.getResources();
            // The lockout text is spannable so that its first character alone can take the cool
            // setpoint color. The heat branch below uses the heat setpoint color instead.
            haloText = new SpannableString(resources.getString(R.string.thermozilla_halo_compressor_lockout_single));
            ((SpannableString) haloText).setSpan(new ForegroundColorSpan(resources.getColor(R.color.cool_setpoint)), 0, 1, 0);
        } else if (isHeatLockout()) {
            Resources resources = context.getResources();
            haloText = new SpannableString(resources.getString(R.string.thermozilla_halo_compressor_lockout_single));
            ((SpannableString) haloText).setSpan(new ForegroundColorSpan(resources.getColor(R.color.heat_setpoint)), 0, 1, 0);
        } else if (isRangeLockout()) {
            haloText = context.getString(R.string.thermozilla_halo_compressor_lockout_range);
        } else if (thermostat.isHeating()) {
            haloText = context.getString(R.string.thermozilla_halo_heat);
        } else if (thermostat.isCooling()) {
            haloText = context.getString(R.string.thermozilla_halo_cool);
        } else if (thermostat.isHumidifying()) {
            haloText = context.getString(R.string.thermozilla_halo_humidifying);
        } else if (thermostat.isDehumidifying()) {
            haloText = context.getString(R.string.thermozilla_halo_dehumidifying);
        } else {
            // No activity flag matched, so the drift message for the schedule type is shown, and
            // any other schedule type gets no text.
            switch (thermostat.getScheduleType()) {
                case COOL: {
                    haloText = context.getString(R.string.thermozilla_halo_drift_cool);
                    break;
                }
                case HEAT: {
                    haloText = context.getString(R.string.thermozilla_halo_drift_heat);
                    break;
                }
                case RANGE: {
                    haloText = context.getString(R.string.thermozilla_halo_drift_range);
                    break;
                }
                default: {
                    haloText = "";
                    break;
                }
            }
        }
        return haloText;
    }

    /**
     * An ETA counts only when it is not hidden and its timestamp is positive, so zero or a
     * negative value means none.
     */
    private boolean hasEta()
    {
        ThermostatInfo thermostat = getThermostat();
        return !thermostat.isEtaHidden() &&
                thermostat.getEtaTimestamp() > 0;
    }

    private boolean isRangeLockout()
    {
        return isLockoutActive() &&
                getThermostat().getScheduleType() == HvacMode.RANGE;
    }

    private boolean isHeatLockout()
    {
        ThermostatInfo thermostat = getThermostat();
        return isLockoutActive() &&
                thermostat.getScheduleType() == HvacMode.HEAT &&
                thermostat.getTargetTemp() > thermostat.getCurrentTemp();
    }

    private boolean isCoolLockout()
    {
        ThermostatInfo thermostat = getThermostat();
        return isLockoutActive() &&
                thermostat.getScheduleType() == HvacMode.COOL &&
                thermostat.getTargetTemp() < thermostat.getCurrentTemp();
    }

    /**
     * Lockout means the HVAC reports off while runtime is non-zero. The heat and cool checks above
     * also need the target on the side that calls for that mode, for example HEAT with a target of
     * 21 and a current temperature of 19.
     */
    private boolean isLockoutActive()
    {
        return getThermostat().isHvacOff() &&
                getThermostat().getRuntime() != 0;
    }

    private boolean isPrecooling()
    {
        ThermostatInfo thermostat = getThermostat();
        // Precooling is active cooling that comes either from preconditioning or from a
        // demand-response adjustment; preheating below mirrors it for heating.
        return thermostat.isCooling() && (thermostat.isPreconditioning() || (getDevice() != null && getDevice().shouldAdjust()));
    }

    private boolean isPreheating()
    {
        ThermostatInfo thermostat = getThermostat();
        return thermostat.isHeating() && (thermostat.isPreconditioning() || (getDevice() != null && getDevice().shouldAdjust()));
    }

    /**
     * Turns an ETA in epoch seconds into minutes from the synced clock, rounded to the nearest
     * minute, then sorts it into buckets. Eight or fewer minutes, past ETAs included, use the
     * under-10 string; 9 to 54 show roundEta minutes; 55 to 59 show one hour. From 60 to 84 it
     * shows one hour plus roundEta of the remainder, 85 to 105 uses the one-and-a-half-hour
     * string, and anything above uses the last string.
     */
    private static String formatEta(Context context,
                                    long etaSeconds)
    {
        float secondsLeft = etaSeconds - SyncedClock.getCurrentTimeSeconds();
        long minutesLeft = Math.round(secondsLeft / 60.0f);

        if (minutesLeft <= 8) {
            return context.getString(R.string.thermozilla_eta_under_10);
        } else if (minutesLeft <= 54) { // in 15 minutes |  in 20 minutes
            // Example: an ETA 870 s away is 14.5 minutes, Math.round gives 15, and roundEta turns
            // that into 20.
            long roundedTime = roundEta(minutesLeft);
            String timeString = String.valueOf(roundedTime);

            return TemplateFormatter.fromResource(context.getResources(),
                    R.string.thermozilla_eta_in_x_min)
                    .withResourceKey(R.string.p_thermozilla_eta_in_x_min_minutes,
                            timeString)
                    .toString();
        } else if (minutesLeft <= 59) {
            return context.getString(R.string.thermozilla_eta_in_1_hr);
        } else if (minutesLeft <= 84) { // in 1 hr 15 min | in 1hr 20 minutes
            // Example: 72 minutes becomes 12 after removing the hour, and roundEta gives 15.
            minutesLeft -= 60;
            long roundedTime = roundEta(minutesLeft);
            String timeString = String.valueOf(roundedTime);
            return TemplateFormatter.fromResource(context.getResources(),
                    R.string.thermozilla_eta_in_1_hr_x_min)
                    .withResourceKey(R.string.p_thermozilla_eta_in_1_hr_x_min_minutes,
                            timeString)
                    .toString();
        } else if (minutesLeft <= 105) {
            return context.getString(R.string.thermozilla_eta_in_1_hr_30_min);
        } else {
            return context.getString(R.string.thermozilla_eta_over_2_hr);
        }
    }

    /**
     * Floors to a multiple of 5 and then adds 5, so the result is always above the input: 14 gives
     * 15, 15 gives 20, and 0 gives 5.
     */
    private static long roundEta(long eta)
    {
        return ((eta / 5) * 5) + 5;
    }

    /**
     * Outside RANGE, with emergency heat set, or with no demand-response data, this is the single
     * target. In RANGE, the demand-response HVAC mode picks the cool or heat setpoint, and any
     * other mode falls back to the target.
     */
    private float getActiveSetpoint()
    {
        ThermostatInfo thermostat = getThermostat();
        DemandResponse ds = getDevice();

        if ((thermostat.getScheduleType() != HvacMode.RANGE) ||
            (thermostat.isEmergencyHeatSet()) || (ds == null)) {
            return thermostat.getTargetTemp();
        }

        switch (ds.getHvacMode()) {
            case COOL:
                return thermostat.getCoolSetpoint();
            case HEAT:
                return thermostat.getHeatSetpoint();
        }
        return thermostat.getTargetTemp();
    }

    private boolean isWithinDeviceRange()
    {
        ThermostatInfo thermostat = getThermostat();
        DemandResponse demandResponse = getDevice();

        final float standardSetpoint = getActiveSetpoint();
        // Both safety bounds are inclusive. Example: heat safety 7, cool safety 35 and a setpoint
        // of 21 give true when a control mode other than NONE is set.
        return (demandResponse != null &&
                demandResponse.getControlMode() != AuxMode.NONE) &&
                standardSetpoint <= DeviceData.get(getName()).getSafetyTempCool() &&
                standardSetpoint >= DeviceData.get(getName()).getSafetyTempHeat();
    }

    /**
     * Same choice as getActiveSetpoint, except that the tune-up mode, not the demand-response
     * mode, picks the heat or cool setpoint in RANGE.
     */
    private float getSecondarySetpoint()
    {
        ThermostatInfo thermostat = getThermostat();
        TuneUps tuneUps = getEquipment();

        if ((thermostat.getScheduleType() != HvacMode.RANGE) ||
            (thermostat.isEmergencyHeatSet()) || (tuneUps == null)) {
            return thermostat.getTargetTemp();
        }

        if (tuneUps.getMode() == HvacMode.HEAT) {
            return thermostat.getHeatSetpoint();
        } else if (tuneUps.getMode() == HvacMode.COOL) {
            return thermostat.getCoolSetpoint();
        }

        return thermostat.getTargetTemp();
    }

    private boolean isWithinSecondaryRange()
    {
        ThermostatInfo thermostat = getThermostat();
        TuneUps tuneUps = getEquipment();

        final float secondarySetpoint = getSecondarySetpoint();
        // Same inclusive safety-temperature test as isWithinDeviceRange, but gated on a tune-up
        // state other than NONE.
        return (tuneUps != null &&
                tuneUps.getState() != TuneupState.NONE) &&
                secondarySetpoint <= DeviceData.get(getName()).getSafetyTempCool() &&
                secondarySetpoint >= DeviceData.get(getName()).getSafetyTempHeat();
    }

    /*
     *  Event Listeners
     */

    @Override
    public void onTemperatureChanged(DialTarget target, float[] temp) {

        // Runs as the dial's target listener while a setpoint moves. STANDARD updates the single
        // target from temp[0]. LOW and HIGH both send low and high from temp[0] and temp[1], so
        // the array must hold two values. Any other target returns without changes.
        ThermostatUpdateBuilder updateBuilder = new ThermostatUpdateBuilder();
        switch (target) {
            case STANDARD:
                updateBuilder.setTargetTemperature(getName(), temp[0]);
                break;
            case LOW:
            case HIGH:
                updateBuilder.setTargetTemperatureLow(getName(), temp[0]);
                updateBuilder.setTargetTemperatureHigh(getName(), temp[1]);
                break;
            default:
                return;
        }

        // Queue API request
        ObjectRequest objectRequest = updateBuilder.getPendingUpdates();

        // Writing to the cache first lets any refresh show the new setpoints before the server
        // request goes out.
        DataCache.updateItems(objectRequest.getObjects());

        // Each change cancels the queued send and posts a new one 1.5 s later, so a drag sends
        // only its final value. release sends it at once if it is still queued.
        handler.removeCallbacks(pendingRequest);
        pendingRequest = new PendingSetpointUpdate(this,
                                                   objectRequest);
        handler.postDelayed(pendingRequest, 1500);

        updateIcon();
    }

    @Override
    public void onTemperatureSet(DialTarget target, float[] temp) {

        // Stores the released setpoint in the shared entry using the slot mapping below and marks
        // the entry hidden, the flag getIcon checks before applying leaf thresholds.
        SharedEntry sharedData = SharedEntry.load(getName());
        // minTemp holds the single target, targetTemp the low end and maxTemp the high end.
        switch (target) {
            case STANDARD:
                sharedData.setMinTemp(temp[0]);
                break;
            case LOW:
                sharedData.setTargetTemp(temp[0]);
                break;
            case HIGH:
                // HIGH reads the second array entry, which matches the pair that range targets
                // receive.
                sharedData.setMaxTemp(temp[1]);
                break;
        }
        sharedData.setHidden(true);

        updateIcon();
    }

    public void release() {
        // A null token removes every queued refresh, halo and setpoint post, so nothing calls back
        // into this controller afterwards.
        handler.removeCallbacksAndMessages(null);

        Thermozilla dial = getDial();
        if (dial != null) {
            dial.setActionListener((DialStateListener) null);
            dial.setTargetListener((TemperatureListener) null);
        }

        if (pendingRequest != null) { // force execution of pending (sync request)
            // Its delayed post was removed above, so running it here is what still sends the last
            // change. Doing this after the removal keeps it from being sent twice.
            pendingRequest.run();
            pendingRequest = null;
        }
    }
}
