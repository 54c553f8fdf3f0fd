/*
 * When the popup closes, clears the day view's selected point and requests a redraw, so the view
 * repaints with no point selected.
 */
package com.privovio.v4.widget.history.ui.topaz;

import android.widget.PopupWindow;

class DayViewDismissListener implements PopupWindow.OnDismissListener {

    final TopazHistoryDayView dayView;

    DayViewDismissListener(TopazHistoryDayView dayView) {
        this.dayView = dayView;
    }

    @Override
    public void onDismiss() {
        dayView.selectedPoint = null;
        dayView.invalidate();
    }
}
