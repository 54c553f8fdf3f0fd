/*
 * Runnable that passes its stored positions to its listener's onScrolled;
 * LockableHorizontalScrollView sets those values and calls the listener directly.
 */
package com.privovio.v4.widget.schedule.widget;

class ScrollStartNotifier
        extends ScrollEventBase
        implements Runnable
{
    public ScrollStartNotifier(ScrollListener paramScrollListener)
    {
        super(paramScrollListener);
    }

    @Override
    public void run()
    {
        getListener().onScrolled(getLeft(), getTop(), getOldLeft(), getOldTop());
    }
}
