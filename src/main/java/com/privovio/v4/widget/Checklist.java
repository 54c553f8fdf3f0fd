/*
 * Vertical list of ChecklistItems that are worked through one at a time. activateNext moves to the
 * next item and starts it spinning. completeActive checks it off. The position survives instance
 * state save and restore.
 */
package com.privovio.v4.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.caltanix.android.R;
import com.privovio.v4.utils.OperationTimer;

public class Checklist extends SpacedLayout {

    /**
     * -1 means no item has been activated yet, so the first activateNext selects index 0.
     */
    private int activeIndex = -1;

    public Checklist(final Context context) {
        super(context);
    }

    public Checklist(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ChecklistItem getItem(final int index) {
        return (ChecklistItem) getChildAt(index);
    }

    public void activateNext() {
        final int index = activeIndex + 1;
        // Past the last child this returns without change, so activeIndex stays on the last item.
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        // The previous item is not touched here, so completeActive should run first if it is to
        // show a check.
        activeIndex = index;

        final ChecklistItem item = getItem(index);
        item.setStateSpinning();

        OperationTimer.start(item.getText().toString());
    }

    public void completeActive() {
        // Guards the state before any activation, and an index left outside the children's range.
        if (activeIndex < 0 || activeIndex >= getChildCount()) {
            return;
        }

        OperationTimer.stop();

        final ChecklistItem item = getItem(activeIndex);
        item.setStateChecked();
    }

    public void addItem(final int textId) {
        final ChecklistItem item = (ChecklistItem) LayoutInflater
                .from(getContext())
                .inflate(R.layout.checklist_item, this, false);

        item.setText(textId);
        // Ids start at 1, so position 0 gets id 1. Android saves and restores each item's own
        // state under its id.
        item.setId(getChildCount() + 1);

        addView(item);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle outState = new Bundle();
        outState.putParcelable("super_state", super.onSaveInstanceState());
        // Only the position is stored here. Each item's icon state is saved by the item itself.
        outState.putInt("active_item", activeIndex);

        return outState;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle inState = (Bundle) state;
            super.onRestoreInstanceState(inState.getParcelable("super_state"));

            // A bundle without the key restores to -1, that is, nothing active.
            activeIndex = inState.getInt("active_item", -1);
        } else {
            super.onRestoreInstanceState(state);
        }
    }
}
