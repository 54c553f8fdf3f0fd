/*
 * Reacts to each touch stage of a setpoint view. A tap deletes the setpoint and its pair; a press
 * locks horizontal scrolling, lays out guides and shows the hover label; each move updates the
 * setpoint from its position and sets the hover label by which part is dragged; a release marks a
 * day edit as pending; the fling callback clears that flag, unlocks scrolling, fades the guides
 * and commits the final position. Every stage but the fling callback returns early while editing
 * is locked, and all share the controller's hover and guide views.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.caltanix.android.R;
import com.caltanix.android.framework.TemperatureUtils;
import com.privovio.v4.data.cloud.state.HvacMode;
import com.privovio.v4.data.cloud.state.TemperatureUnit;

/**
 * Handles tapping, pressing, dragging and releasing of setpoint views.
 */
final class SetpointDragCallback implements SetpointCallback {
    private final ScheduleController schedule;

    SetpointDragCallback(ScheduleController schedule) {
        this.schedule = schedule;
    }

    @Override
    public final void onSetpointTapped(SetpointView setpointView) {
        if (schedule.editorHost.isEditingLocked()) {
            return;
        }
        schedule.scheduleView.deleteSetpoint(setpointView);
        SetpointView pairedSetpointView = setpointView.getPairedView();
        if (pairedSetpointView != null) {
            schedule.scheduleView.deleteSetpoint(pairedSetpointView);
        }
        schedule.needsRefresh = true;
    }

    @Override
    public final boolean onSetpointPressed(SetpointView setpointView, MotionEvent event) {
        try {
            if (schedule.editorHost.isEditingLocked()) {
                return false;
            }
            // Scrolling is locked before the flag and header checks, so it stays locked even when
            // those return false; onSetpointFlung unlocks it.
            schedule.scrollView.setScrollLocked(true);
            if (setpointView.isFlagged()) return false;
            setpointView.saveSnapshot();
            // A press lower than the setpoint's fixed width, measured from its top, counts as a
            // header press and is not taken as a drag.
            boolean isHeaderEvent = event.getY() > setpointView.getFixedWidth();
            if (isHeaderEvent) return false;
            RelativeLayout.LayoutParams rangeParams;
            // The pressed view gets guide layouts built with true, its pair with false.
            rangeParams = schedule.layoutRangeGuide(setpointView, true);
            RelativeLayout.LayoutParams heatParams = schedule.layoutHeatGuide(setpointView, true);
            setpointView.setLabelParams(heatParams, rangeParams);
            if (setpointView.getPairedView() != null) {
                rangeParams = schedule.layoutRangeGuide(setpointView.getPairedView(), false);
                heatParams = schedule.layoutHeatGuide(setpointView.getPairedView(), false);
                setpointView.getPairedView().setLabelParams(heatParams, rangeParams);
            }
            // The hover circle is 1.6 times the setpoint width, so 50 px gives 80 px.
            schedule.hoverView.setDiameter((int)(schedule.editorHost.getScrollOffset() * 1.6));
            String label;
            if (setpointView.unit == TemperatureUnit.FAHRENHEIT) {
                label = TemperatureUtils.formatFahrenheit(setpointView.getActiveTemperature());
            } else {
                label = TemperatureUtils.formatTemperature(setpointView.getActiveTemperature());
            }
            schedule.hoverView.setBackgroundColor(setpointView.getColor());
            schedule.showHoverText(label);
            schedule.positionHoverView(setpointView);
            // pendingDismiss keeps the hover view from being added to the overlay twice; Android
            // throws when adding a view that already has a parent.
            if (!schedule.pendingDismiss) {
                schedule.pendingDismiss = true;
                schedule.editorHost.getOverlayLayout().addView(schedule.hoverView);
            }
            schedule.fadeInGuide(2);
            return true;
        } catch (Throwable t) {
            throw t;
        }
    }

    @Override
    public final void onSetpointMoved(SetpointView setpointView, MotionEvent event) {
        if (schedule.editorHost.isEditingLocked()) {
            return;
        }
        setpointView.setShowTimeLabel(false);
        setpointView.setShowLabels(false);
        schedule.positionHoverView(setpointView);
        schedule.updateSetpointFromPosition(setpointView);
        setpointView.toggleChangeSource();
        // activePointer chooses what the drag edits: 2 shifts the time, pushes overlapping
        // setpoints aside and shows the time, 1 updates the temperature and shows the main label,
        // any other value shows an empty label. Branches 2 and 1 fade out guide 0 or 1 while it is
        // not gone and its visibility flag is unset.
        if (setpointView.activePointer == 2) {
            schedule.pushOverlappingSetpoints(setpointView);
            schedule.showHoverText(setpointView.formatTime());
            if (!schedule.leftGuideVisible && schedule.heatGuideView.getVisibility() != View.GONE) {
                schedule.fadeOutGuide(0);
            }
        } else if (setpointView.activePointer == 1) {
            if (!schedule.rightGuideVisible && schedule.rangeGuideView.getVisibility() != View.GONE) {
                schedule.fadeOutGuide(1);
            }
            schedule.updateSetpointTemperature(setpointView);
            schedule.showHoverText(setpointView.mainLabel);
        } else {
            schedule.showHoverText("");
        }
        int[] pos = new int[2];
        setpointView.getLocationOnScreen(pos);
        // Redraw only the header strip where the hover label sits, not the whole grid area.
        int margin = setpointView.getResources().getDimensionPixelSize(R.dimen.collapsed_header_height);
        setpointView.getRootView().invalidate(pos[0], 0, pos[0] + schedule.hoverView.getMeasuredWidth(), margin);
    }

    @Override
    public final void onSetpointReleased(SetpointView setpointView, MotionEvent event) {
        if (schedule.editorHost.isEditingLocked()) {
            return;
        }
        // The pending flag stops long presses and pinch updates from starting day edit mode or
        // rescaling until onSetpointFlung clears it.
        schedule.dayEditPending = true;
    }

    @Override
    public final void onSetpointFlung(SetpointView setpointView, MotionEvent event) {
        schedule.dayEditPending = false;
        schedule.scrollView.setScrollLocked(false);
        // Each guide is faded only while shown, so a repeated call does not restart its fade.
        if (schedule.hoverView.isShown()) {
            // Only call once after move completes.
            schedule.fadeOutGuide(2);
        }
        if (schedule.heatGuideView.isShown()) {
            // Only call once after move completes.
            schedule.fadeOutGuide(0);
        }
        if (schedule.rangeGuideView.isShown()) {
            // Only call once after move completes.
            schedule.fadeOutGuide(1);
        }
        schedule.scrollView.setScrollLocked(false);
        // Pointers -1 and 0 leave the setpoint as it is; any other value snaps it to the grid and
        // brings back its labels.
        if (setpointView.activePointer != -1 &&
                setpointView.activePointer != 0) {
            schedule.updateSetpointFromPosition(setpointView);
            schedule.snapSetpointToGrid(setpointView);
            setpointView.setShowTimeLabel(true);
            setpointView.setShowLabels(true);
            // Check if a range view is inactive, and if so, use the main view temperature.
            if (setpointView.mode == HvacMode.RANGE) {
                if (setpointView.isRangeInactive()) {
                    SetpointView paired = setpointView.getPairedView();
                    if (paired != null) {
                        paired.temperature = setpointView.temperature;
                        schedule.scheduleView.updateSetpoint(paired);
                    }
                } else {
                    setpointView.temperature = setpointView.getPairedView().temperature;
                }
            }
            // Stamped and saved last, after the temperature is settled.
            setpointView.stampAsAndroid();
            setpointView.invalidate();
            schedule.scheduleView.updateSetpoint(setpointView);
        }
    }
}
