package com.privovio.v4.widget.schedule.ui;

/**
 * Listener that manages expand/contract pinch events.
 */
/* package */ class ScheduleScaleListener implements PinchListener {
    private final ScheduleController schedule;

    /* package */ ScheduleScaleListener(ScheduleController schedule) {
        this.schedule = schedule;
    }

    @Override
    public final boolean onPinchUpdate(PinchGestureDetector detector) {
        if (!schedule.dayEditPending && !schedule.dayContextMenu.isOverlayShown()) {
            // lastTouchY holds pixels per hour and lastTouchX the day width, so scale is
            // hoursVisible divided by the scale factor: 24 hours at factor 2 gives 12.
            float scaledX = schedule.lastTouchY * detector.getScaleFactor();
            float scale = schedule.lastTouchX / scaledX;
            // Only apply scales that keep between 8 and 44 hours visible
            if (scale >= 8.0f && scale <= 44.0f) {
                schedule.setHoursVisible(scale, schedule.hourAnchor, schedule.scrollAnchor, schedule.dayAnchor);
                schedule.relayoutAll();
            }
        }
        return false;
    }

    @Override
    public final boolean onPinchBegin(PinchGestureDetector detector) {
        // Stores the focus anchors and day metrics that the next onPinchUpdate reads to compute and
        // anchor the new scale.
        schedule.hourAnchor = Math.round(detector.getFocusX());
        int ax = schedule.hourAnchor + schedule.scrollView.getScrollX();
        int dayWidth = schedule.getGridWidth();
        schedule.scrollAnchor = Math.round(ScheduleTimeUtils.secondsToPixels(ax, dayWidth));
        schedule.dayAnchor = Math.round(ScheduleTimeUtils.pixelsToSeconds(ax, dayWidth));
        schedule.lastTouchX = schedule.getDayWidth();
        // touchY = pixelsPerHour
        schedule.lastTouchY = schedule.lastTouchX / schedule.hoursVisible;
        return true;
    }

    @Override
    public final void onPinchEnd(PinchGestureDetector detector) {
        // invalidate day texts for redraw
        schedule.invalidateDayCells();
        schedule.setDayCellsEnabled(false);
    }
}
