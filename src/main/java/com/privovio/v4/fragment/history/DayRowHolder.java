/*
 * Holds the row's child views on the layout's tag so that a reused row skips findViewById.
 */
package com.privovio.v4.fragment.history;

import android.widget.TextView;

import com.privovio.v4.widget.history.ui.topaz.TopazHistoryDayView;

class DayRowHolder {
    public TextView dayNameView;
    public TextView dayNumberView;
    public TopazHistoryDayView dayView;
}
