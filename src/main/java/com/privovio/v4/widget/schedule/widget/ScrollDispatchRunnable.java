/*
 * Posted by LockableHorizontalScrollView's postInvalidate methods; when run, it makes the view
 * notify its listeners with all-zero positions.
 */
package com.privovio.v4.widget.schedule.widget;

class ScrollDispatchRunnable
        implements Runnable
{
    final LockableHorizontalScrollView scrollView;

    ScrollDispatchRunnable(LockableHorizontalScrollView paramLockableHorizontalScrollView)
    {
        this.scrollView = paramLockableHorizontalScrollView;
    }

    @Override
    public void run()
    {
        this.scrollView.dispatchScrollChanged(0, 0, 0, 0);
    }
}
