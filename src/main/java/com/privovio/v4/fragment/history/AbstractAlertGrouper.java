/*
 * Base for filters that gather a run of related alerts into a group and add the whole group to
 * every day it spans in the HistoryRowBuilder. Subclasses decide which alert opens a group and
 * which later alerts belong to it. They may also change how start and end times are read, which
 * changes the comparators used to find the span as well.
 */
package com.privovio.v4.fragment.history;

import com.privovio.v4.data.automation.Event;
import com.privovio.v4.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

abstract class AbstractAlertGrouper implements EntryFilter {

    final HistoryRowBuilder owner;

    AbstractAlertGrouper(HistoryRowBuilder owner) {
        this.owner = owner;
    }

    @Override
    public boolean matches(List<Event> alerts, int alertIndex) {
        if (!isGroupStart(alerts.get(alertIndex))) {
            return false;
        }
        ArrayList<Event> alertsInGroup = collectGroup(alerts, alertIndex);
        if (CollectionUtils.isEmpty(alertsInGroup)) {
            return false;
        }
        int firstDay = firstDay(alertsInGroup);
        int lastDay = lastDay(alertsInGroup);
        // Days run inclusively from the earliest start to the latest end. A group from day 2 to
        // day 4 is added to days 2, 3 and 4, skipping alerts a day already holds.
        for (int day = firstDay; day <= lastDay; day++) {
            for (int i = 0; i < alertsInGroup.size(); i++) {
                Event alert = alertsInGroup.get(i);
                if (!owner.getEventsForDay(day).contains(alert)) {
                    owner.addEvent(day, alert);
                }
            }
        }
        return true;
    }

    protected int firstDay(List<Event> alertsInGroup) {
        Event firstAlert = Collections.min(alertsInGroup, startComparator());
        return owner.dayIndexOf(startOf(firstAlert));
    }

    protected int lastDay(List<Event> alertsInGroup) {
        Event lastAlert = Collections.max(alertsInGroup, endComparator());
        return owner.dayIndexOf(endOf(lastAlert));
    }

    protected long startOf(Event alert) {
        return alert.getStart();
    }

    protected long endOf(Event alert) {
        return alert.getEnd();
    }

    protected Comparator<Event> startComparator() {
        return new AlertStartComparator(this);
    }

    protected Comparator<Event> endComparator() {
        return new AlertEndComparator(this);
    }

    protected void defaultEnd(Event alert) {
        if (alert.getEnd() == 0) {
            // An alert still open, with end 0, is given the builder's range end shifted back by
            // the zone's offset at that instant.
            alert.setEnd(owner.rangeEnd - owner.zone.getOffset(owner.rangeEnd));
        }
    }

    protected abstract boolean isGroupStart(Event alert);

    protected abstract ArrayList<Event> collectGroup(List<Event> alerts, int alertIndex);

}
