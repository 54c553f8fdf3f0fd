/*
 * HorizontalScrollView that can lock touch scrolling, caps the x scroll at maxScrollX, sends
 * touches to an optional PinchGestureDetector first, and notifies registered ScrollListeners. draw
 * and every invalidate variant call dispatchScrollChanged at once, and the postInvalidate variants
 * post ScrollDispatchRunnable to do the same after the given delay. onScrollChanged sets
 * recentlyScrolled and posts ScrollFlagResetter, which clears it 20 ms after the last scroll
 * change.
 */
package com.privovio.v4.widget.schedule.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.privovio.v4.widget.schedule.ui.PinchGestureDetector;
import com.privovio.v4.widget.schedule.ui.PinchListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class LockableHorizontalScrollView extends HorizontalScrollView
{
    /**
     * A single instance, so removeCallbacks can cancel the pending reset before a new one is
     * posted.
     */
    private Runnable clearFlagRunnable = new ScrollFlagResetter(this);
    private PinchGestureDetector gestureHandler;
    int lastScrollX = 0;
    int lastScrollY = 0;
    long lastScrollTime = 0L;
    /**
     * With the default 0, any positive scroll is pulled back to 0 until setMaxScrollX is called.
     */
    private int maxScrollX = 0;
    private Runnable notifyRunnable = new ScrollDispatchRunnable(this);
    boolean recentlyScrolled = false;
    private boolean scrollLocked;
    private ArrayList<ScrollStartNotifier> startNotifiers = null;
    private ArrayList<ScrollEndNotifier> endNotifiers = null;

    public LockableHorizontalScrollView(final Context paramContext)
    {
        this(paramContext, null);
    }

    @Override
    public void fling(int paramInt) {
        super.fling(paramInt);
    }

    public LockableHorizontalScrollView(final Context paramContext, AttributeSet paramAttributeSet)
    {
        this(paramContext, paramAttributeSet, 0);
    }

    public LockableHorizontalScrollView(final Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        // The other two constructors chain here, so both lists always exist.
        startNotifiers = new ArrayList<ScrollStartNotifier>();
        endNotifiers = new ArrayList<ScrollEndNotifier>();
    }

    @Override
    public void computeScroll()
    {
        super.computeScroll();
    }

    @Override
    public void scrollTo(int x, int y)
    {
        super.scrollTo(x, y);
    }

    @Override
    public void scrollBy(int x, int y)
    {
        super.scrollBy(x, y);
    }

    public void addScrollListener(ScrollListener paramScrollListener)
    {
        // The same listener is wrapped once for each list; adding it twice means it is notified
        // twice.
        this.startNotifiers.add(new ScrollStartNotifier(paramScrollListener));
        this.endNotifiers.add(new ScrollEndNotifier(paramScrollListener));
    }

    public final void setGestureCallback(PinchListener paramPinchListener)
    {
        // Replaces any earlier detector.
        this.gestureHandler = new PinchGestureDetector(getContext(), paramPinchListener);
    }

    public final void setScrollLocked(boolean paramBoolean)
    {
        this.scrollLocked = paramBoolean;
    }

    public final boolean isScrollLocked()
    {
        return this.scrollLocked;
    }

    public final void setMaxScrollX(int paramInt)
    {
        this.maxScrollX = paramInt;
    }

    public boolean isRecentlyScrolled()
    {
        return this.recentlyScrolled;
    }

    @Override
    protected final void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        // Cancelling before posting restarts the 20 ms wait, so during a burst of changes the flag
        // clears only after the last one.
        removeCallbacks(this.clearFlagRunnable);
        this.recentlyScrolled = true;
        if (paramInt1 > this.maxScrollX) {
            // This scrollTo calls onScrollChanged again with x equal to the maximum, which passes
            // the check, so there is no loop. Example: max 500 and a scroll to 520 end at 500.
            scrollTo(this.maxScrollX, paramInt2);
        }
        postDelayed(this.clearFlagRunnable, 20L);
    }

    final void dispatchScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        if (this.startNotifiers != null)
        {
            Iterator localIterator = this.startNotifiers.iterator();
            while (localIterator.hasNext())
            {
                ScrollStartNotifier localScrollStartNotifier = (ScrollStartNotifier)localIterator.next();
                if (localScrollStartNotifier != null)
                {
                    // Stores the values on the notifier, then calls the listener directly rather
                    // than running the notifier. Every caller in this class and
                    // ScrollDispatchRunnable passes zeros, so listeners learn that something
                    // changed, not where it is.
                    localScrollStartNotifier.setValues(paramInt1, paramInt2, paramInt3, paramInt4);
                    localScrollStartNotifier.getListener().onScrolled(paramInt1, paramInt2, paramInt3, paramInt4);
                }
            }
        }
    }

    @Override
    public void draw(Canvas paramCanvas)
    {
        // Listeners are notified before the frame is drawn.
        dispatchScrollChanged(0, 0, 0, 0);
        super.draw(paramCanvas);
    }

    @Override
    public void postInvalidate(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        // The posted dispatch runs on the view's thread, alongside the requested redraw.
        post(this.notifyRunnable);
        super.postInvalidate(paramInt1, paramInt2, paramInt3, paramInt4);
    }

    @Override
    public void postInvalidateDelayed(long paramLong, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        postDelayed(this.notifyRunnable, paramLong);
        super.postInvalidateDelayed(paramLong, paramInt1, paramInt2, paramInt3, paramInt4);
    }

    @Override
    public void postInvalidateDelayed(long paramLong)
    {
        postDelayed(this.notifyRunnable, paramLong);
        super.postInvalidateDelayed(paramLong);
    }

    @Override
    public void postInvalidate()
    {
        post(this.notifyRunnable);
        super.postInvalidate();
    }

    @Override
    public void invalidate(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        dispatchScrollChanged(0, 0, 0, 0);
        super.invalidate(paramInt1, paramInt2, paramInt3, paramInt4);
    }

    @Override
    public void invalidate(Rect paramRect)
    {
        dispatchScrollChanged(0, 0, 0, 0);
        super.invalidate(paramRect);
    }

    @Override
    public void invalidateDrawable(Drawable paramDrawable)
    {
        dispatchScrollChanged(0, 0, 0, 0);
        super.invalidateDrawable(paramDrawable);
    }

    @Override
    public void invalidate()
    {
        dispatchScrollChanged(0, 0, 0, 0);
        super.invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // The detector sees every event first; while a pinch is in progress the event is consumed
        // and the scroll view never gets it.
        if (this.gestureHandler != null) {
            this.gestureHandler.onTouchEvent(event);
            if (this.gestureHandler.isInProgress()) {
                return true;
            }
        }
        // The && stops the superclass call when locked, so no scrolling happens and false is
        // returned; pinch handling above still runs.
        return (!this.scrollLocked) && (super.onTouchEvent(event));
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Intercepted events go through this view's own touch handling while returning false, so
        // children still receive them and the scroll view also tracks the gesture.
        onTouchEvent(event);
        return false;
    }
}
