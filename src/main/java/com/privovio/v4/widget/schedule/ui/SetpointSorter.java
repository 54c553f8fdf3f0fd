/*
 * Sorts setpoint views by time and groups them into setpoint data by day index, turning displayed
 * views into schedule data.
 */
package com.privovio.v4.widget.schedule.ui;

import com.privovio.v4.data.automation.Setpoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public final class SetpointSorter
{
    public static ArrayList<SetpointView> sortSetpoints(Collection<SetpointView> setpoints)
    {
        SetpointSorter.class.getName();
        // Sorting a copy leaves the caller's collection untouched; Collections.sort is stable, so
        // equal timestamps keep their input order.
        ArrayList<SetpointView> setpoints1 = new ArrayList<SetpointView>(setpoints);
        Collections.sort(setpoints1, new SetpointComparator());
        return setpoints1;
    }

    public static SortedMap<Integer, SortedMap<Integer, Setpoint>> groupSetpointsByIndex(List<SetpointView> setpoints)
    {
        SetpointSorter.class.getName();
        SortedMap<Integer, SortedMap<Integer, Setpoint>> indexedSetpoints = new TreeMap<Integer, SortedMap<Integer, Setpoint>>();
        for (SetpointView setpoint : setpoints) {
            SortedMap<Integer, Setpoint> byIndex = indexedSetpoints.get(setpoint.dayIndex);
            if (byIndex == null) {
                byIndex = new TreeMap<Integer, Setpoint>();
                indexedSetpoints.put(setpoint.dayIndex, byIndex);
            }
            // Keys within a day run 0, 1, 2 in input order, so pass a time-sorted list to get time
            // order: views with day indexes 1, 0, 1 give {0: {0}, 1: {0, 1}}.
            byIndex.put(byIndex.size(), setpoint.toSetpointData());
        }
        return indexedSetpoints;
    }
}
