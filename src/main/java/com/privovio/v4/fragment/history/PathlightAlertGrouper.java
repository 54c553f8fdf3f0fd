/*
 * Groups pathlight alerts that follow one another closely into one group; unlike the other
 * groupers, it applies no default end.
 */
package com.privovio.v4.fragment.history;

import android.text.format.DateUtils;

import com.privovio.v4.data.automation.Event;
import com.privovio.v4.data.cloud.state.EventType;

import java.util.ArrayList;
import java.util.List;

class PathlightAlertGrouper extends AbstractAlertGrouper {

    final HistoryRowBuilder owner;

    PathlightAlertGrouper(HistoryRowBuilder owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    protected boolean isGroupStart(Event alert) {
        return (alert.getType() == EventType.PATHLIGHT);
    }

    @Override
    protected ArrayList<Event> collectGroup(List<Event> alerts, int alertIndex) {
        ArrayList<Event> alertsInGroup = new ArrayList<>();
        Event alert = alerts.get(alertIndex);
        long gracePeriodStart = alert.getStart();
        /*
         * Pathlight alerts are grouped while each one starts within the grace period, which runs
         * from the start of the last grouped alert until two hours after its end.
         */
        long gracePeriodEnd = alert.getEnd() + DateUtils.HOUR_IN_MILLIS * 2;
        owner.markAdded(alert);
        alertsInGroup.add(alert);
        for (int a = alertIndex + 1; a < alerts.size(); a++) {
            alert = alerts.get(a);
            // Pathlight alerts starting before the current window start do not join.
            if (alert.getType() == EventType.PATHLIGHT && alert.getStart() >= gracePeriodStart &&
                    alert.getStart() <= gracePeriodEnd) {
                owner.markAdded(alert);
                alertsInGroup.add(alert);
                gracePeriodStart = alert.getStart();
                gracePeriodEnd = alert.getEnd() + DateUtils.HOUR_IN_MILLIS * 2;
            } else if (alert.getStart() > gracePeriodEnd) {
                break;
            }
        }
        return alertsInGroup;
    }
}
