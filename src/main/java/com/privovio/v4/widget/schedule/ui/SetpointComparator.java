/*
 * Orders setpoint views by ascending timestamp.
 */
package com.privovio.v4.widget.schedule.ui;

import java.util.Comparator;

final class SetpointComparator
    implements Comparator
{

    SetpointComparator()
    {
        super();
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareSetpoints((SetpointView)obj, (SetpointView)obj1);
    }

    public int compareSetpoints(SetpointView setpointview, SetpointView setpointview1)
    {
        // Comparing the sign of the long difference avoids cutting it to an int, which could flip
        // the order for large gaps.
        long l = setpointview.getTimestamp() - setpointview1.getTimestamp();
        if (l < 0L)
        {
            return -1;
        }
        return l != 0L ? 1 : 0;
    }
}
