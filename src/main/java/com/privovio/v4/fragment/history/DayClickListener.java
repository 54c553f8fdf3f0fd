/*
 * Toggles a day row between its condensed height and the day view's default height with a 300 ms
 * height animation on each click. ToggleAnimationListener flips the row's condensed flag once the
 * animation ends.
 */
package com.privovio.v4.fragment.history;

import android.view.View;
import android.widget.FrameLayout;

import com.privovio.v4.widget.history.ui.topaz.TopazHistoryDayView;

class DayClickListener implements View.OnClickListener {
    final DayRow row;
    final TopazHistoryDayView dayView;
    final FrameLayout layout;

    DayClickListener(DayRow row, TopazHistoryDayView dayView,
                     FrameLayout layout) {
        this.row = row;
        this.dayView = dayView;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // A locked day view ignores clicks, so the row keeps its current height.
        if (dayView.isLocked()) {
            return;
        }

        // The heights swap with the state: a condensed row grows from condensedHeight to the
        // default height, and an expanded row shrinks back.
        int fromHeight = row.condensed ? row.condensedHeight : dayView
                .getDefaultHeight();
        int toHeight = row.condensed ? dayView.getDefaultHeight()
                : row.condensedHeight;

        HeightAnimation heightAnimation = new HeightAnimation(layout,
                fromHeight, toHeight);
        heightAnimation
                .setAnimationListener(new ToggleAnimationListener(this));
        heightAnimation.setDuration(300L);
        layout.startAnimation(heightAnimation);
    }

}
