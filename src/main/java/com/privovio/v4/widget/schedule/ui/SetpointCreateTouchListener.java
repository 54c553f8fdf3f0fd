/*
 * Handles a down on the day grid: it rejects touches beyond a margin outside the grid, clamps the
 * rest onto the grid, and maps x to a snapped time and y to a temperature for a new setpoint. The
 * setpoint is added through the schedule view; if its time is taken it is placed at the nearest
 * free time and slid there by a short translate animation whose listener fixes its layout at the
 * end. Day edit mode is then exited whatever the outcome.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.privovio.v4.data.cloud.state.HvacMode;
import com.privovio.v4.data.cloud.state.TemperatureUnit;

/**
 * Creates a setpoint where the day grid is touched.
 */
class SetpointCreateTouchListener implements View.OnTouchListener {
    final ScheduleController schedule;

    SetpointCreateTouchListener(ScheduleController schedule) {
        this.schedule = schedule;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (schedule.editorHost.isEditingLocked()) {
            return true;
        }
        // Both values are half the host's scroll offset, the width later given to the setpoint, so
        // the touch is shifted by half a setpoint and may land up to half a setpoint outside the
        // grid.
        int setpointHalfSizeInPixels = (schedule.editorHost.getScrollOffset() / 2);
        int margin = schedule.editorHost.getScrollOffset() / 2;
        int touchY = ((int) event.getY() - margin);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A touch more than half a setpoint above the grid top or below the grid bottom
                // leaves day edit mode and is consumed without creating anything.
                if (touchY < (schedule.editorHost.getGridTop() - setpointHalfSizeInPixels)) {
                    schedule.exitDayEditMode();
                    return true;
                }
                if (touchY > (setpointHalfSizeInPixels + schedule.editorHost.getGridBottom())) {
                    schedule.exitDayEditMode();
                    return true;
                }
                // Touches inside that margin are clamped to the grid edge, so with a grid top of
                // 100 a touchY of 90 becomes 100.
                if (touchY < schedule.editorHost.getGridTop()) {
                    touchY = schedule.editorHost.getGridTop();
                } else if (touchY > schedule.editorHost.getGridBottom()) {
                    touchY = schedule.editorHost.getGridBottom();
                }
                // Outside touch mode 1 the down is left unconsumed and no setpoint is made, though
                // the early exits above still apply.
                if (schedule.touchMode != 1) {
                    return false;
                }
                int mx = (int) event.getX();
                // Adding the scroll position turns the touch x from view coordinates into content
                // coordinates on the scrolled grid.
                int anchorPx = mx + schedule.scrollView.getScrollX();
                int dayWidth = schedule.getGridWidth();
                int offset = ScheduleTimeUtils.secondsToPixels(anchorPx, dayWidth);
                long timeSeconds = (long) ScheduleTimeUtils.pixelsToSeconds(anchorPx, dayWidth);
                timeSeconds = ScheduleTimeUtils.snapToIncrement(timeSeconds, 15);
                float temperature = ScheduleTimeUtils.convertTempToPixel(schedule.editorHost.getUnitSetting(),
                        touchY,
                        schedule.editorHost.getGridTop(),
                        schedule.editorHost.getGridBottom());
                float secondaryTemperature = 0f;
                // In range mode the touched temperature becomes the middle of a 5.5 degree span: a
                // touch reading 20.0 gives 17.25 and 22.75. A lower end under the unit minimum is
                // raised to it and the upper end follows, so Celsius 10.0 gives 9.0 and 14.5; an
                // upper end over the maximum is lowered and the lower end follows.
                if (schedule.editorHost.getHvacMode() == HvacMode.RANGE) {
                    temperature -= 2.75f;
                    secondaryTemperature = 5.5f + temperature;
                    if (temperature < (schedule.editorHost.getUnitSetting() == TemperatureUnit.CELSIUS
                            ? 9.0f
                            : TemperatureUnit.FAHRENHEIT.getMinTemp())) {
                        temperature = schedule.editorHost.getUnitSetting() == TemperatureUnit.CELSIUS
                                ? 9.0f
                                : TemperatureUnit.FAHRENHEIT.getMinTemp();
                        secondaryTemperature = 5.5f + temperature;
                    } else if (secondaryTemperature > (schedule.editorHost.getUnitSetting() == TemperatureUnit.CELSIUS
                            ? 32.0f
                            : TemperatureUnit.FAHRENHEIT.getMaxTemp())) {
                        secondaryTemperature = schedule.editorHost.getUnitSetting() == TemperatureUnit.CELSIUS
                                ? 32.0f
                                : TemperatureUnit.FAHRENHEIT.getMaxTemp();
                        temperature = secondaryTemperature - 5.5f;
                    }
                }
                SetpointView newSetpointView = SetpointView.create(
                        schedule.context,
                        schedule.editorHost.getHvacMode(),
                        offset,
                        timeSeconds,
                        temperature,
                        secondaryTemperature,
                        schedule.editorHost.getUnitSetting());
                newSetpointView.setFixedWidth(schedule.editorHost.getScrollOffset());
                newSetpointView.setVisibility(View.INVISIBLE);
                newSetpointView.stampAsAndroid();
                long originalTime = newSetpointView.getTimestamp();
                // A negative result means no free time was found; nothing is added, but a refresh
                // is still requested and edit mode still exits below.
                long newTime = SetpointView.findNearestFreeTime(newSetpointView,
                        schedule.editorHost.getSetpoints().values());
                if (newTime >= 0) {
                    SetpointView travelView = schedule.scheduleView.addSetpoint(newSetpointView);
                    if (originalTime != newTime && travelView != null) {
                        final int startTranslateX = ScheduleTimeUtils.durationToPixels(originalTime,
                                schedule.getGridWidth());
                        final int endTranslateX = ScheduleTimeUtils.durationToPixels(newTime,
                                schedule.getGridWidth());
                        // The slide covers the pixel distance between the original and the free
                        // time on the current grid width.
                        final int differenceTranslateX = endTranslateX - startTranslateX;
                        Animation anim = new SetpointTranslateAnimation(schedule.scheduleView,
                                0, differenceTranslateX,
                                0, 0,
                                travelView);
                        anim.setDuration(200);
                        anim.setInterpolator(new LinearInterpolator());
                        anim.setAnimationListener(new SetpointAnimationListener(this, travelView));
                        anim.setFillBefore(true);
                        anim.setFillEnabled(true);
                        // The timestamp is changed and saved before the animation starts, so the
                        // stored schedule already holds the free time while the view slides there.
                        travelView.setTimestamp(newTime);
                        schedule.scheduleView.updateSetpoint(travelView);
                        travelView.startAnimation(anim);
                        if (travelView.isRangeActive()) {
                            SetpointView secondaryTravelView = travelView.getPairedView();
                            secondaryTravelView.setTimestamp(newTime);
                            secondaryTravelView.bringToFront();
                            // The same Animation instance drives the paired view, so both halves
                            // of a range move in step.
                            secondaryTravelView.startAnimation(anim);
                        }
                    }
                }
                schedule.needsRefresh = true;
                schedule.exitDayEditMode();
                return true;
            }
        }
        // Only down events are handled; any other action is left unconsumed.
        return false;
    }
}
