/*
 * Adapts the list of HistoryRow objects to a ListView and leaves view type and view creation to
 * each row. It also supports pinned month headers. onScroll gives a PinnedHeaderListView the first
 * visible item. computeOffset and applyOffset find the header above a position and bind that
 * header's view. setRows replaces the whole list and refreshes the view.
 */
package com.privovio.v4.fragment.history;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.privovio.v4.widget.ParallaxOffsetProvider;
import com.privovio.v4.widget.PinnedHeaderListView;

import java.util.ArrayList;

class HistoryAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
        ParallaxOffsetProvider {
    private ArrayList<HistoryRow> rows = new ArrayList<HistoryRow>();

    public void setRows(ArrayList<HistoryRow> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are not used, so every position reports 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // There is one view type per RowType constant, matching each row's getViewType ordinal, so
        // the list only hands back a convertView of the same kind.
        return RowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rows.get(position).getView(convertView, parent);
    }

    @Override
    public int computeOffset(int position) {
        if (getCount() == 0 || position < 0) {
            return 0;
        }

        int headerPos = findHeaderAbove(position);
        int yOfFirstInRange = findHeaderBelow(position) - 1;

        boolean headerFound = headerPos != -1;
        boolean firstVisibleElement = position == yOfFirstInRange;

        int offsetAmount;
        // Example with rows [M0, D1, D2, M3, D4]: at position 2 the header above is 0 and the
        // header below is 3, so yOfFirstInRange is 2 and rows[3] is a header, giving 2. At
        // position 1 the result is 1. With no header below, yOfFirstInRange is -2, which never
        // equals a position.
        if (headerFound && firstVisibleElement
                && position != rows.size() - 1
                && rows.get(position + 1).isHeader()) {
            offsetAmount = 2;
        } else {
            offsetAmount = 1;
        }

        return offsetAmount;
    }

    @Override
    public void applyOffset(View v, int position) {
        int headerSubjectPos = findHeaderAbove(position);
        if (headerSubjectPos != -1) {
            HistoryRow rowSubject = rows.get(headerSubjectPos);
            rowSubject.getView(v, null);
        }
    }

    private int findHeaderAbove(int position) {
        while (position >= 0 && !rows.get(position).isHeader()) {
            --position;
        }

        if (position < 0) {
            position = -1;
        }

        return position;
    }

    private int findHeaderBelow(int position) {
        while (position < rows.size() && !rows.get(position).isHeader()) {
            ++position;
        }

        if (position >= rows.size()) {
            position = -1;
        }

        return position;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView is told the first visible index, so it can refresh its
        // header.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updateHeader(firstVisibleItem);
        }
    }
}
