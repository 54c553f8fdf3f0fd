/*
 * Abstract holder that pairs a ScrollListener, fixed at construction, with the latest scroll
 * position and the previous one. setValues overwrites all four values together, and until it is
 * first called they read 0. All methods are final, so subclasses can add behaviour but cannot
 * change how the values are stored.
 */
package com.privovio.v4.widget.schedule.widget;

/**
 * Holds a ScrollListener and the scroll values to report to it; setValues stores them.
 */
abstract class ScrollEventBase
{
    private final ScrollListener listener;
    private int left;
    private int top;
    private int oldLeft;
    private int oldTop;

    ScrollEventBase(ScrollListener listener)
    {
        this.listener = listener;
    }

    final void setValues(int left, int top, int oldLeft, int oldTop)
    {
        this.left = left;
        this.top = top;
        this.oldLeft = oldLeft;
        this.oldTop = oldTop;
    }

    final ScrollListener getListener()
    {
        return this.listener;
    }

    final int getLeft()
    {
        return this.left;
    }

    final int getTop()
    {
        return this.top;
    }

    final int getOldLeft()
    {
        return this.oldLeft;
    }

    final int getOldTop()
    {
        return this.oldTop;
    }
}
