/*
 * Scroll callbacks that each receive the current left and top, then the previous left and top.
 */
package com.privovio.v4.widget.schedule.widget;

public abstract interface ScrollListener
{
    public abstract void onScrolled(int curLeft, int curTop, int oldLeft, int oldTop);

    public abstract void onScrollSettled(int curLeft, int curTop, int oldLeft, int oldTop);
}
