/*
 * Holds one row of the energy history list, either a month header built from a timestamp or a day
 * row wrapping a Day, and inflates or rebinds the view for it. Day rows wire the owner's click
 * listeners and hand themselves to a HistoryGraphView, which they record as the owner's
 * summaryGraph. They then measure at the owner's detailRowHeight and let the owner lay out and
 * fill the day cell. EnergyHistoryAdapter calls createView for new views and bindView for recycled
 * ones.
 */
package com.privovio.v4.widget.history.ui.energy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.caltanix.android.framework.Resource;
import com.privovio.v4.data.automation.Day;

import java.util.Date;

final class GraphData {
    final EnergyHistoryView owner;
    final Day day;
    final boolean header;
    final Date date;
    boolean expanded;
    /**
     * True while the row's graph runs its summary/detail transition; HistoryGraphView sets it.
     */
    boolean animating;

    /**
     * Header row: day stays null, so only the date is available, for the month title.
     */
    GraphData (EnergyHistoryView view, long date) {
        this.owner = view;
        this.expanded = true;
        this.header = true;
        this.date = new Date(date);
        this.day = null;
    }

    /**
     * Day row: the date is taken from day.getDate(), so a null day throws here.
     */
    GraphData (EnergyHistoryView view, Day day) {
        this.owner = view;
        this.expanded = true;
        this.header = false;
        this.date = new Date(day.getDate());
        this.day = day;
    }

    @Override
    public String toString() {
        return " isHeader: " + this.header;
    }

    final View createView(int position, ViewGroup parent) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater inflater = (LayoutInflater) owner.getContext().getSystemService("layout_inflater");
        View view;
        TextView tv;
        if (this.header) {
            tv = (TextView) inflater.inflate(R.layout.month_header, parent, false);
            view = tv;
            tv.setTypeface(Resource.CustomFonts.akkuratBold);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension because it already
            // returns pixels.
            tv.setTextSize(0, Main.instance.getResources().getDimension(R.dimen.history_month_title_font_size));
            tv.setText(owner.getMonthName(this.date));
        } else {
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.thermostat_history_item, parent, false);
            view = layout;
            tv = (TextView) layout.findViewById(R.id.history_day_title);
            tv.setTypeface(Resource.CustomFonts.nestsansBold);
            tv.setTextSize(0, Main.instance.getResources().getDimension(R.dimen.history_day_title_font_size));
            tv = (TextView) layout.findViewById(R.id.history_day_number);
            tv.setTypeface(Resource.CustomFonts.nestsansBold);
            tv.setTextSize(0, Main.instance.getResources().getDimension(R.dimen.history_day_title_font_size));
            // The day container and the summary graph share rowClickListener, while the whodunit
            // icon gets expandClickListener.
            layout.findViewById(R.id.history_day_container).setOnClickListener(owner.rowClickListener);
            layout.findViewById(R.id.history_whodunit).setOnClickListener(owner.expandClickListener);
            HistoryGraphView graph = (HistoryGraphView) layout.findViewById(R.id.history_graph_summary);
            graph.setOnClickListener(owner.rowClickListener);
            graph.setGraphData(this, owner.usesAuxHeat, owner.thermostat.getSerialNumber());
            // owner.summaryGraph ends up pointing at whichever day row was created or bound last.
            owner.summaryGraph = graph;
            // Both dimensions are forced rather than capped.
            layout.measure(View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(owner.detailRowHeight, View.MeasureSpec.EXACTLY));
            // Measuring at detailRowHeight comes before updateRowLayout and bindDayCell, the same
            // order bindView uses.
            owner.updateRowLayout(this, layout, true);
            owner.bindDayCell(view, this);
            // The tag lets code that holds only the view get back to this row.
            layout.setTag(this);
        }
        return view;
    }

    final void bindView(int position, View view, ViewGroup parent) {
        if (this.header) {
            TextView tv = (TextView) view.findViewById(R.id.month_title);
            // A recycled view without month_title is a day layout, and it is left untouched here.
            if (tv != null) {
                tv.setText(owner.getMonthName(this.date));
                tv.setTypeface(Resource.CustomFonts.akkuratBold);
                tv.setTextSize(0, Main.instance.getResources().getDimension(R.dimen.history_month_title_font_size));
                // This clears the tag on the owner view itself, not on the header TextView.
                owner.setTag(null);
            }
        } else if (((TextView) view.findViewById(R.id.month_title)) == null) {
            HistoryGraphView summaryGraph = (HistoryGraphView) view.findViewById(R.id.history_graph_summary);
            summaryGraph.setGraphData(this, owner.usesAuxHeat, owner.thermostat.getSerialNumber());
            owner.summaryGraph = summaryGraph;
            ((ImageView) view.findViewById(R.id.history_whodunit)).clearAnimation();
            owner.bindDayCell(view, this);
            view.setTag(this);
            // This uses the parent's width, so it needs a non-null parent. Only getView reaches
            // it, because applyOffset passes null only for header rows.
            view.measure(View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(owner.detailRowHeight, View.MeasureSpec.EXACTLY));
            owner.updateRowLayout(this, (RelativeLayout) view, true);
        }
    }
}
