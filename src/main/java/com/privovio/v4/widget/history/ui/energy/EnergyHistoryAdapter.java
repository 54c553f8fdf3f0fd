/*
 * Feeds the energy history list from the owner's rows array, where month header rows and day rows
 * share one list and each row builds or rebinds its own view. As a scroll listener it moves the
 * pinned header and closes the shared blame tooltip. As an offset provider it reports where a
 * position sits within its month section and rebinds that section's header onto a given view.
 */
package com.privovio.v4.widget.history.ui.energy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.privovio.v4.widget.ParallaxOffsetProvider;
import com.privovio.v4.widget.PinnedHeaderListView;

final class EnergyHistoryAdapter extends BaseAdapter implements AbsListView.OnScrollListener, ParallaxOffsetProvider {
    final EnergyHistoryView owner;

    EnergyHistoryAdapter(EnergyHistoryView view) {
        this.owner = view;
    }

    public final int getViewTypeCount() {
        return 2;
    }

    /**
     * Headers are type 0 and day rows type 1, so a recycled view handed to getView comes from a
     * row of the same kind.
     */
    public final int getItemViewType(int position) {
        return this.owner.rows[position].header ? 0 : 1;
    }

    /**
     * No row is selectable through the list itself; taps are handled by the click listeners that
     * GraphData attaches.
     */
    public final boolean isEnabled(int position) {
        return false;
    }

    public final int getCount() {
        return this.owner.rows == null ? 0 : this.owner.rows.length;
    }

    public final Object getItem(int position) {
        return this.owner.rows[position];
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        GraphData row = this.owner.rows[position];
        // A null convertView gets a freshly inflated view; otherwise the recycled view is rebound
        // in place and returned.
        if (convertView == null) {
            convertView = row.createView(position, parent);
        } else {
            row.bindView(position, convertView, parent);
        }
        return convertView;
    }

    private int findHeaderBefore(int position) {
        // The scan starts at position itself, so a header position returns itself. It gives -1
        // when no header lies at or above the position; findHeaderAfter mirrors this going down.
        while (position >= 0 && !this.owner.rows[position].header) {
            position--;
        }
        return position < 0 ? -1 : position;
    }

    private int findHeaderAfter(int position) {
        while (position < this.owner.rows.length && !this.owner.rows[position].header) {
            position++;
        }
        return position >= this.owner.rows.length ? -1 : position;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updateHeader(firstVisibleItem);
        }
        // The tooltip lives in a static field set by HistoryGraphTouchRunnable. Any scroll closes
        // it, so it does not stay up while its graph row moves.
        if (EnergyHistoryView.sharedPopup != null && EnergyHistoryView.sharedPopup.isShowing()) {
            EnergyHistoryView.sharedPopup.dismiss();
        }
    }

    // 0: no rows, 2: last row before the next month header, 1: otherwise
    public int computeOffset(int position) {
        if (getCount() == 0 || position < 0) {
            return 0;
        }
        int topHeader = findHeaderBefore(position);
        int bottomHeader = findHeaderAfter(position);
        // With rows H, D, D, H, D, position 2 has header 0 above it, its next header is 3 and
        // rows[3] is a header, so the result is 2. Position 1 gives 1 because 1 is not 3 - 1. A
        // header position, or one with no header after it, also gives 1.
        return (topHeader == -1 || position != bottomHeader + -1 || position == this.owner.rows.length + -1 || !this.owner.rows[position + 1].header) ? 1 : 2;
    }

    public void applyOffset(View view, int position) {
        int headerIndex = findHeaderBefore(position);
        if (headerIndex != -1) {
            // Only header rows are bound here, and their branch of bindView never reads the null
            // parent.
            this.owner.rows[headerIndex].bindView(position, view, null);
        }
    }
}
