/*
 * Sorts device keys for Structure.getSortedDiamondKeys; the Structure passed in is only stored.
 */
package com.privovio.v4.data.automation;

import java.util.Comparator;

/**
 * Orders device keys by ascending creation time of the DeviceData parsed from each key.
 */
class TimestampComparator implements Comparator
{

    final Structure structure;

    TimestampComparator(Structure structure)
    {
        this.structure = structure;
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareTimestamps((String) lhs, (String) rhs);
    }

    public int compareTimestamps(String leftKey, String rightKey)
    {
        int result = 0;
        DeviceData leftDD = DeviceData.parse(leftKey);
        DeviceData rightDD = DeviceData.parse(rightKey);
        // Keys that fail to parse compare equal to anything, which leaves their place to the
        // stable sort.
        if (leftDD != null && rightDD != null)
        {
            // The long difference is reduced to its sign, since casting it to int could drop high
            // bits and flip the order.
            long diff = leftDD.getCreationTime() - rightDD.getCreationTime();
            if (diff < 0)
            {
                result = -1;
            }
            else if (diff > 0)
            {
                result = 1;
            }
        }
        return result;
    }
}
