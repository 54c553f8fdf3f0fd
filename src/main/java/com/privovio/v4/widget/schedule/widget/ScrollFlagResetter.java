/*
 * Posted by LockableHorizontalScrollView 20 ms after its last scroll change; running it clears the
 * view's package-private recentlyScrolled field directly.
 */
package com.privovio.v4.widget.schedule.widget;

class ScrollFlagResetter
        implements Runnable
{
    final LockableHorizontalScrollView scrollView;

    ScrollFlagResetter(LockableHorizontalScrollView paramLockableHorizontalScrollView)
    {
        this.scrollView = paramLockableHorizontalScrollView;
    }

    @Override
    public void run()
    {
        this.scrollView.recentlyScrolled = false;
    }
}
