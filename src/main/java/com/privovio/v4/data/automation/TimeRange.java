/*
 * Mutable pair of start and end values; nothing checks that start precedes end, and the
 * no-argument form starts both at 0.
 */
package com.privovio.v4.data.automation;

public class TimeRange
{
    private long start;
    private long end;

    public TimeRange()
    {
        this(0, 0);
    }

    public TimeRange(long start, long end)
    {
        this.start = start;
        this.end = end;
    }

    public void setStart(long start)
    {
        this.start = start;
    }

    public void setEnd(long end)
    {
        this.end = end;
    }

    public long getStart()
    {
        return this.start;
    }

    public long getEnd()
    {
        return this.end;
    }
}
