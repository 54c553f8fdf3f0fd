/*
 * Receives a single string value, as DelayedCallbackRunnable delivers one.
 */
package com.privovio.v4.widget.schedule.ui;

public interface StringCallback
{

    public abstract void onString(String s);
}
