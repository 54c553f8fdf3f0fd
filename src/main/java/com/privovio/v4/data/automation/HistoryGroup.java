/*
 * Keeps named time ranges for one key and tracks the earliest start and the latest end seen across
 * all addRange calls. Subclasses supply applyEvent to fold JSON events into the group.
 */
package com.privovio.v4.data.automation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class HistoryGroup
{
    private Map<String, TimeRange> ranges;
    private long minStart;
    private long maxEnd;
    private String key;

    public HistoryGroup(String key)
    {
        this.key = key;
        // Starting at Long.MAX_VALUE and 0 lets the first range set both bounds; re-adding an id
        // replaces its range but never narrows them again.
        minStart = Long.MAX_VALUE;
        maxEnd = 0;
        ranges = new HashMap<String, TimeRange>();
    }

    public void addRange(String id, long start, long end)
    {
        if (start < minStart)
        {
            minStart = start;
        }
        if (end > maxEnd)
        {
            maxEnd = end;
        }
        ranges.put(id, new TimeRange(start, end));
    }

    public TimeRange getRange(String id)
    {
        return ranges.get(id);
    }

    public long getStart(String id)
    {
        TimeRange range = ranges.get(id);
        return range == null ? 0 : range.getStart();
    }

    public long getEnd(String id)
    {
        TimeRange range = ranges.get(id);
        return range == null ? 0 : range.getEnd();
    }

    public abstract void applyEvent(String key, JSONObject event);
}
