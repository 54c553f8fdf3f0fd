package com.privovio.v4.fragment.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;

import java.text.DateFormatSymbols;

/**
 * A header row representing a history month.
 */
class MonthHeaderRow extends HistoryRow {
    /**
     * Static and replaced by every constructor call, so all month rows use the locale of the most
     * recently built row.
     */
    private static String[] monthNames = null;
    private final LayoutInflater inflater;
    private final long monthStart;

    /**
     * Constructs a new month row for a given month.
     *
     * @param context    The context used for inflating and for the locale.
     * @param monthStart An instant specifying the month.
     */
    public MonthHeaderRow(Context context, long monthStart) {
        inflater = LayoutInflater.from(context);
        DateFormatSymbols dfs = new DateFormatSymbols(context.getResources()
                .getConfiguration().locale);
        // getMonths() is indexed 0 to 11 like Calendar.MONTH, which monthName relies on.
        monthNames = dfs.getMonths();
        this.monthStart = monthStart;
    }

    private String monthName(long m) {
        return monthNames[TopazHistoryFragment.monthOf(m)];
    }

    private TextView getHeaderView(View convertView, ViewGroup parent) {
        // A non-null convertView is assumed to be a month_header TextView. The separate MONTH view
        // type keeps day row views out of here.
        return (TextView) (convertView == null ? inflater.inflate(
                R.layout.month_header, parent, false) : convertView);
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        TextView text = getHeaderView(convertView, parent);
        String monthName = monthName(monthStart);
        text.setText(monthName);

        return text;
    }

    @Override
    public String getKey() {
        // The MONTH suffix keeps this key distinct from a day row's key with the same start
        // instant.
        return Long.toString(monthStart) + RowType.MONTH;
    }

    @Override
    public int getViewType() {
        return RowType.MONTH.ordinal();
    }

    @Override
    public boolean isHeader() {
        return true;
    }

}
