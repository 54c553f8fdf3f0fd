/*
 * Groups a battery alert with the battery alerts after it until a BATTERY_OK arrives, so the group
 * spans the days from the first alert to the recovery.
 */
package com.privovio.v4.fragment.history;

import com.privovio.v4.data.automation.Event;
import com.privovio.v4.data.cloud.state.EventType;

import java.util.ArrayList;
import java.util.List;

class BatteryAlertGrouper extends AbstractAlertGrouper {

    /**
     * Same builder as the superclass field; each grouped alert is passed to its markAdded.
     */
    final HistoryRowBuilder owner;

    BatteryAlertGrouper(HistoryRowBuilder owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    protected boolean isGroupStart(Event alert) {
        EventType type = alert.getType();
        return type.isBattery() && type != EventType.BATTERY_OK;
    }

    @Override
    protected ArrayList<Event> collectGroup(List<Event> alerts, int alertIndex) {
        // Collects the battery alerts that follow the starting alert, up to the next battery-ok alert.
        Event alert = alerts.get(alertIndex);
        if (!isGroupStart(alert)) {
            return null;
        }
        ArrayList<Event> alertsInGroup = new ArrayList<>();
        owner.markAdded(alert);
        alertsInGroup.add(alert);
        for (int a = alertIndex + 1, size = alerts.size(); a < size; a++) {
            alert = alerts.get(a);
            EventType alertType = alert.getType();
            // Non-battery alerts in between are skipped without ending the group.
            if (alertType.isBattery()) {
                owner.markAdded(alert);
                alertsInGroup.add(alert);
            }

            if (alertType == EventType.BATTERY_OK) {
                break; // The group ends with the battery-ok alert
            }
        }
        Event lastAlert = alertsInGroup.get(alertsInGroup.size() - 1);
        // When the group's last alert is not BATTERY_OK, it gets a default end if it has none.
        if (lastAlert.getType() != EventType.BATTERY_OK) {
            defaultEnd(lastAlert);
        }
        return alertsInGroup;
    }

    @Override
    protected long endOf(Event alert) {
        // Battery okay alerts have no duration
        return (alert.getType() == EventType.BATTERY_OK ? alert.getStart() : alert.getEnd());
    }
}
