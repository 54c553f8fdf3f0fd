package com.privovio.v4.fragment.history;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * The general type of a row in the history list.
 */
abstract class HistoryRow {
    /**
     * @return A key that uniquely identifies this row.
     */
    public abstract String getKey();

    /**
     * @return A value in enum {@link RowType}.
     */
    public abstract int getViewType();

    /**
     * Returns the view representing this row's data.
     *
     * @param convertView The view to use when filling in data.
     * @param parent      A parent to associate with.
     * @return A view representing this row's data.
     */
    public abstract View getView(View convertView, ViewGroup parent);

    /**
     * Saves row state into a bundle.
     *
     * @param toSaveInto The resulting bundle.
     */
    public void saveState(Bundle toSaveInto) {
    }

    /**
     * Restores row state from a bundle.
     *
     * @param savedState The bundle containing saved state.
     */
    public void restoreState(Bundle savedState) {
    }

    /**
     * Headers mark month boundaries for the adapter's pinned-header offsets. Keys index saved row
     * state, so they must stay stable for the same day or month across rebuilds.
     */
    public boolean isHeader() {
        return false;
    }
}
