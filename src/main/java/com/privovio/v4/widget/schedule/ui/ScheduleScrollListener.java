package com.privovio.v4.widget.schedule.ui;

import com.privovio.v4.widget.schedule.widget.ScrollListener;

/**
 * Keeps the day cells' offsets in step with the horizontal scroll position.
 */
/* package */ class ScheduleScrollListener implements ScrollListener {
    private final ScheduleController schedule;

    /* package */ ScheduleScrollListener(ScheduleController schedule) {
        this.schedule = schedule;
    }

    @Override
    public void onScrolled(int x, int y, int oldX, int oldY) {
        // As we scroll, update the translation of each text view.
        int size = schedule.dayCells.size();
        for (int i = 0; i < size; i++) {
            // Cell i starts at i widths, so tx is how far the scroll has passed its left edge:
            // width 300 and scrollX 450 give cell 1 an offset of 150.
            int tx = schedule.scrollView.getScrollX()
                    - (schedule.dayCells.get(i).getMeasuredWidth() * i);
            schedule.dayCells.get(i).setScrollOffset(tx);
        }
    }

    @Override
    public void onScrollSettled(int x, int y, int oldX, int oldY) {
        new StringBuilder("OnScroll Finished: ").append(x).append(" ").append(y);
    }
}
