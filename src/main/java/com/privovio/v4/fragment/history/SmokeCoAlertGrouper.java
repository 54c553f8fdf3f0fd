/*
 * Groups an opening smoke or CO alert with the smoke and CO alerts after it, until each kind seen
 * has been cleared. Two flags track whether smoke and CO are still active as the scan goes on.
 * Clear alerts count as instants, and when the group's last alert is not a clear it gets a default
 * end if it has none.
 */
package com.privovio.v4.fragment.history;

import com.privovio.v4.data.automation.Event;
import com.privovio.v4.data.cloud.state.EventType;

import java.util.ArrayList;
import java.util.List;

class SmokeCoAlertGrouper extends AbstractAlertGrouper {

    final HistoryRowBuilder owner;

    SmokeCoAlertGrouper(HistoryRowBuilder owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    protected boolean isGroupStart(Event alert) {
        EventType type = alert.getType();
        return type.isSmokeOrCo() && type != EventType.CO_CLEAR && type != EventType.SMOKE_CLEAR;
    }

    @Override
    protected ArrayList<Event> collectGroup(List<Event> alerts, int alertIndex) {
        // Group together smoke/co alert sequences like Smoke, Smoke, Co, Co, CoClear, SmokeClear
        Event alert = alerts.get(alertIndex);
        if (!isGroupStart(alert)) {
            return null;
        }
        ArrayList<Event> alertsInGroup = new ArrayList<>();
        owner.markAdded(alert);
        alertsInGroup.add(alert);
        boolean isSmoky = alert.getType().isSmoke();
        boolean isCarbony = alert.getType().isCo();
        for (int a = alertIndex + 1, size = alerts.size(); a < size; a++) {
            alert = alerts.get(a);
            EventType alertType = alert.getType();
            // Alerts of other types are skipped and leave the flags unchanged.
            if (alertType.isSmokeOrCo()) {
                owner.markAdded(alert);
                alertsInGroup.add(alert);
            }
            if (alertType.isSmoke()) {
                isSmoky = true;
            }

            if (alertType.isCo()) {
                isCarbony = true;
            }

            // The clear checks run after the kind checks, so a clear resets its flag even if its
            // type also counts as smoke or CO.
            if (alertType == EventType.SMOKE_CLEAR) {
                isSmoky = false;
            }

            if (alertType == EventType.CO_CLEAR) {
                isCarbony = false;
            }

            // Example: Smoke, Co, SmokeClear leaves CO active; a following CoClear clears both and
            // ends the scan.
            if (!(isSmoky || isCarbony)) {
                break;
            }
        }
        Event lastAlert = alertsInGroup.get(alertsInGroup.size() - 1);
        EventType lastAlertType = lastAlert.getType();
        if ((lastAlertType != EventType.SMOKE_CLEAR) && (lastAlertType != EventType.CO_CLEAR)) {
            defaultEnd(lastAlert);
        }
        return alertsInGroup;
    }

    @Override
    protected long endOf(Event alert) {
        EventType alertType = alert.getType();
        // Smoke/carbon monoxide clear alerts have no duration
        return ((alertType == EventType.SMOKE_CLEAR || alertType == EventType.CO_CLEAR)
                ? alert.getStart() : alert.getEnd());
    }
}
