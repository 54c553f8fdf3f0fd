package com.privovio.v4.widget.schedule.ui;

/**
 * Callback that can be attached to a ScrollAnimation.
 */
public interface ScheduleCallback {
}
