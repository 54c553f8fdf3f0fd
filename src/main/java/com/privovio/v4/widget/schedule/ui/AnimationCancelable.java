/*
 * Contract for an object that can stop an animation it holds.
 */
package com.privovio.v4.widget.schedule.ui;

public interface AnimationCancelable
{

    public abstract void cancelAnimation();
}
