/*
 * Derives Protect status lists and display strings from cached device data. getStatusesForTopaz
 * turns one device's smoke, CO, sensor, expiry, battery, power and connectivity fields into a
 * sorted status list. getStatusesForStructure merges these lists across a structure's devices,
 * drops weaker smoke and CO statuses that a stronger one supersedes, and returns a sorted copy.
 * getStatusText picks a headline from the first sorted status's icon level and lets a running
 * manual test override it. The resource helpers map statuses or levels to string resource ids and
 * use -1 to mean none.
 */
package com.privovio.v4.widget.protectazilla;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.state.BatteryLife;
import com.privovio.v4.data.cloud.state.PowerSource;
import com.privovio.v4.utils.CollectionUtils;
import com.privovio.v4.utils.SyncedClock;
import com.privovio.v4.utils.TemplateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProtectStatusHelper {
	
	/**
	 * @param statuses - list of statuses
	 * @return Smoke/CO status resource id 
	 */
	public static int getSmokeCoStatusRes(List<ProtectStatus> statuses) {
		int res;
		// Alarm, heads-up and sensor warnings all count as a smoke condition; CLEAR_SMOKE does
		// not.
		boolean hasSmoke =  statuses.contains(ProtectStatus.ALARM_SMOKE)
				|| statuses.contains(ProtectStatus.WARN_SMOKE)
				|| statuses.contains(ProtectStatus.WARN_SMOKE_SENSOR);
		// The CO check mirrors the smoke check, so a list with both kinds selects the combined
		// string.
		boolean hasCo =  statuses.contains(ProtectStatus.ALARM_CO) 
				|| statuses.contains(ProtectStatus.WARN_CO)
				|| statuses.contains(ProtectStatus.WARN_CO_SENSOR);
		
		if (hasSmoke && hasCo) {
			res = R.string.ax_protectzilla_status_smoke_co;
		} else if (hasSmoke) {
			res = R.string.ax_protectzilla_status_smoke;
		} else if (hasCo) {
			res = R.string.ax_protectzilla_status_co;
		} else {
			// -1 signals that neither smoke nor CO appears, so callers must check it before using
			// it as a resource id.
			res = -1;
		}
		
		return res;
	}

    /**
     * Maps an icon level to a status-type string: level 1 is an alert when severity is 1 and a
     * warning otherwise, and levels outside 0 to 4 return -1.
     */
    public static int getStatusTypeRes(int severity, int iconLevel) {
        switch (iconLevel) {
            case 0: return R.string.ax_protectzilla_status_type_ok;
            case 1: return (severity == 1) ?
                    R.string.ax_protectzilla_status_type_alert : R.string.ax_protectzilla_status_type_warn;
            case 2: return R.string.ax_protectzilla_status_type_offline;
            case 3: return R.string.ax_protectzilla_status_type_manual_test;
            case 4: return R.string.ax_protectzilla_status_type_alarm;
            default: return -1;
        }
    }

    public static String getStatusText(int alertCount, String structureId) {
        String statusText;
        // The list comes back sorted by the order comparator, so index 0 decides the headline.
        List<ProtectStatus> statuses = ProtectStatusHelper.getStatusesForStructure(structureId);
        // This is false whenever any device in the structure is at heads-up or alarm level,
        // because hasActiveTest returns false on the first such device.
        boolean isTestInProgress = ProtectTestUtil.hasTestInProgress(structureId);

        // An empty or null status list yields level 0, which selects the OK text.
        int status = CollectionUtils.isEmpty(statuses) ?
                0 : statuses.get(0).getIconLevel();
        // A running manual test overrides the other statuses
        status = (status == 3
                || !isTestInProgress
                ? status
                : 3);

        // For example, a first status at level 4 with a test running becomes 3 and shows the
        // manual-test text; with no test running it stays 4 and shows the emergency text.
        switch (status) {
            case 3:
                statusText = Main.instance.getString(R.string.ax_deck_protect_status_manual_test);
                break;
            case 4:
                statusText = Main.instance.getString(R.string.ax_deck_protect_status_emergency);
                break;
            case 2:
                // When alertCount is above 1, the offline text comes from the multi-device
                // template filled with that count; otherwise the single-device string is used.
                statusText = (alertCount > 1) ?
                        TemplateFormatter.fromResource(Main.instance.getResources(), R.string.ax_deck_protect_status_offline_multi)
                                .withResourceKey(
                                        R.string.p_ax_deck_protect_status_offline_multi_number,
                                        String.valueOf(alertCount))
                                .toString() : Main.instance.getString(R.string.ax_deck_protect_status_offline);
                break;
            case 1:
                statusText = Main.instance.getString(R.string.ax_deck_protect_status_heads_up);
                break;
            // Level 0 and any level not handled above fall through to the OK text.
            case 0:
            default:
                statusText = Main.instance.getString(R.string.ax_deck_protect_status_ok);
                break;
        }
        return statusText;
    }


    public static List<ProtectStatus> getStatusesForStructure(String structureId) {

        // Accumulates merged statuses before pruning; only the sorted copy below is returned.
        List<ProtectStatus> statuses = new ArrayList<ProtectStatus>();

        //we'll copy the statuses here to properly sort them
        List<ProtectStatus> sortedStatuses = new ArrayList<ProtectStatus>();

        Structure structure = DataCache.getStructure(structureId);
        // A structure missing from the cache gives an empty list, and so does a key whose device
        // is missing, which contributes nothing.
        if(structure == null) {
            new StringBuilder("Structure for given ID (").append(structureId)
                    .append(") did not exist in the Data Model.");
        } else {
            for(String key : structure.getTopazKeys()) {
                if(DataCache.getTopaz(key) == null) {
                    new StringBuilder("Structure had key for a Topaz (").append(key)
                            .append(") but it was not found in the Data Model.");
                } else {
                    // collect status data for this topaz
                    List<ProtectStatus> topazStatuses = ProtectStatusHelper.getStatusesForTopaz(key);
                    for(int i = 0; i < topazStatuses.size(); i++) {

                        ProtectStatus topazStatus = topazStatuses.get(i);

                        // Duplicates collapse unless the status is sticky. For example, two
                        // devices that report the same non-sticky status add it once, while a
                        // sticky status is added once per device.
                        if(!statuses.contains(topazStatus) || topazStatus.isSticky()){
                            // only add if the status does not exist yet or the status is sticky
                            statuses.add(topazStatuses.get(i));
                        }
                    }
                }
            }

            // if we have alarm don't show heads up
            if(statuses.contains(ProtectStatus.ALARM_SMOKE)) {
                // The smoke ladder ranks alarm over heads-up over sensor warning over clear, and
                // each level present removes every entry ranked below it. With ALARM_SMOKE
                // present, WARN_SMOKE, WARN_SMOKE_SENSOR and CLEAR_SMOKE all go.
                statuses.remove(ProtectStatus.WARN_SMOKE);
                statuses.remove(ProtectStatus.WARN_SMOKE_SENSOR);
                statuses.remove(ProtectStatus.CLEAR_SMOKE);
            } else if(statuses.contains(ProtectStatus.WARN_SMOKE)) {
                statuses.remove(ProtectStatus.WARN_SMOKE_SENSOR);
                statuses.remove(ProtectStatus.CLEAR_SMOKE);
            } else if(statuses.contains(ProtectStatus.WARN_SMOKE_SENSOR)) {
                // A sensor warning alone still hides CLEAR_SMOKE, so a device with a disabled
                // smoke sensor does not show as clear.
                statuses.remove(ProtectStatus.CLEAR_SMOKE);
            }

            // if we have alarm, don't show heads up
            if(statuses.contains(ProtectStatus.ALARM_CO)) {
                // The CO ladder mirrors the smoke one, and the two are pruned independently. For
                // example, ALARM_SMOKE with WARN_CO keeps both statuses but drops CLEAR_CO.
                statuses.remove(ProtectStatus.WARN_CO);
                statuses.remove(ProtectStatus.WARN_CO_SENSOR);
                statuses.remove(ProtectStatus.CLEAR_CO);
            } else if(statuses.contains(ProtectStatus.WARN_CO)) {
                statuses.remove(ProtectStatus.WARN_CO_SENSOR);
                statuses.remove(ProtectStatus.CLEAR_CO);
            } else if(statuses.contains(ProtectStatus.WARN_CO_SENSOR)) {
                statuses.remove(ProtectStatus.CLEAR_CO);
            }

            // copy statuses for sorting
            sortedStatuses.addAll(statuses);
            // The returned list is this sorted copy in status order, which getStatusText relies on
            // when it reads index 0.
            Collections.sort(sortedStatuses, ProtectStatus.getOrderComparator());
        }

        return sortedStatuses;
    }


    /**
     * Builds one device's statuses from its cached fields; a device missing from the cache yields
     * an empty list.
     */
    public static List<ProtectStatus> getStatusesForTopaz(String topazId) {
        List<ProtectStatus> statuses = new ArrayList<ProtectStatus>();

        DeviceInfo topaz = DataCache.getTopazDevice(topazId);
        if(topaz == null) {
            new StringBuilder("Structure had key for a Topaz (").append(topazId)
                    .append(") but it was not found in the Data Model.");
        } else {

            // ********* process smoke signals **********/
            switch(topaz.getPowerType()) {
                // Power type carries the smoke level: both heads-up stages map to WARN_SMOKE, and
                // NONE counts as clear only while the device is enabled.
                case ALARM:
                    statuses.add(ProtectStatus.ALARM_SMOKE);
                    break;

                case HEADS_UP_1:
                case HEADS_UP_2:
                    statuses.add(ProtectStatus.WARN_SMOKE);
                    break;

                case NONE:
                    if(topaz.isEnabled()) {
                        statuses.add(ProtectStatus.CLEAR_SMOKE);
                    }
                    break;

                default: break;
            }

            // ********* process co signals **********/
            switch(topaz.getSchedule()) {
                // Schedule carries the CO level; NONE becomes CLEAR_CO only when
                // isTemperatureLocked holds, the same flag whose absence adds WARN_CO_SENSOR
                // below.
                case ALARM:
                    statuses.add(ProtectStatus.ALARM_CO);
                    break;

                case HEADS_UP_1:
                case HEADS_UP_2:
                    statuses.add(ProtectStatus.WARN_CO);
                    break;

                case NONE:
                    if(topaz.isTemperatureLocked()) {
                        statuses.add(ProtectStatus.CLEAR_CO);
                    }
                    break;

                default: break;
            }

            // These flag checks are independent of the switches above, so a disabled device at
            // NONE smoke level gets WARN_SMOKE_SENSOR instead of CLEAR_SMOKE.
            if(!topaz.isEnabled()) {
                statuses.add(ProtectStatus.WARN_SMOKE_SENSOR);
            }
            if(!topaz.isTemperatureLocked()) {
                statuses.add(ProtectStatus.WARN_CO_SENSOR);
            }
            // A timestamp earlier than the synced current time in seconds marks the unit expired;
            // the backup check that follows runs either way.
            if(topaz.getTimestamp() < SyncedClock.getCurrentTimeSeconds()){
                statuses.add(ProtectStatus.WARN_UNIT_EXPIRED);

            } if(!topaz.isUsingBackup()) {
                statuses.add(ProtectStatus.WARN_LED_SENSOR);
            }

            // Battery stage is read only for battery and wired devices; any other connection type
            // adds no battery status.
            BatteryLife batteryStage = topaz.getTrack();

            if(topaz.getConnectionType() == PowerSource.BATTERY) {
                ProtectStatus status = null;
                switch(batteryStage) {
                    // On battery power, three or six months left counts as low and two or four
                    // weeks as very low; any other stage adds nothing.
                    case THREE_MONTHS:
                    case SIX_MONTHS:
                        status = ProtectStatus.WARN_LOW_BATTERY;
                        break;

                    case TWO_WEEKS:
                    case FOUR_WEEKS:
                        status = ProtectStatus.WARN_VERY_LOW_BATTERY;
                        break;

                    default: break;
                }
                if(status != null) {
                    statuses.add(status);
                }

             } else if(topaz.getConnectionType() == PowerSource.WIRED) {
                 ProtectStatus status = null;
                 switch(batteryStage) {
                     // Wired devices grade the backup battery in three steps: three months is low,
                     // four weeks critical and two weeks dead, while six months adds nothing.
                     case THREE_MONTHS:
                         status = ProtectStatus.WARN_BACKUP_BATTERY_LOW_WIRED;
                         break;

                     case FOUR_WEEKS:
                         status = ProtectStatus.WARN_BACKUP_BATTERY_CRITICAL_WIRED;
                         break;

                     case TWO_WEEKS:
                         status = ProtectStatus.WARN_BACKUP_BATTERY_DEAD_WIRED;
                         break;

                     default: break;
                 }
                 if(status != null) {
                     statuses.add(status);
                 }

                 // POWER_OUTAGE can only come from a wired device, and it is driven by the
                 // setup-complete flag.
                 if(!topaz.isSetupComplete()) {
                     statuses.add(ProtectStatus.POWER_OUTAGE);
                 }
            }

            // An unavailable device is marked offline in addition to any statuses found above.
            if(!topaz.isAvailable()) {
                statuses.add(ProtectStatus.OFFLINE);
            }

            // Sorted here so callers iterate in display order; getStatusesForStructure sorts again
            // after merging.
            Collections.sort(statuses, ProtectStatus.getOrderComparator());
        }

        return statuses;
    }

}
