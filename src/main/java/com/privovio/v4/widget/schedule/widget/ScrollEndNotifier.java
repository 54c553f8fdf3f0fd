/*
 * Runnable that passes the left, top, old left and old top held by its base class to its
 * listener's onScrollSettled.
 */
package com.privovio.v4.widget.schedule.widget;

class ScrollEndNotifier
        extends ScrollEventBase
        implements Runnable
{
    public ScrollEndNotifier(ScrollListener paramScrollListener)
    {
        super(paramScrollListener);
    }

    @Override
    public void run()
    {
        getListener().onScrollSettled(getLeft(), getTop(), getOldLeft(), getOldTop());
    }
}
