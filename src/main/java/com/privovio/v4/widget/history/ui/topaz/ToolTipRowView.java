/*
 * Builds one tooltip table row from the tooltip_entry layout, holding an icon, a clock time, an
 * optional day line and a description. The constructor inflates the layout into the row, caches
 * the child views and applies any icon, timestamp or description given as XML attributes.
 * Afterwards callers fill the row through the setters. The timestamp setters decide whether the
 * day line shows, and setTimestampWithDay is the only one that makes it visible.
 */
package com.privovio.v4.widget.history.ui.topaz;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.utils.DateUtils;

import java.util.TimeZone;

public class ToolTipRowView extends TableRow {

    private ImageView icon;
    private TextView timestampView;
    private TextView dayView;
    private TextView descriptionView;

    public ToolTipRowView(Context context) {
        this(context, null);
    }

    public ToolTipRowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this row as the root attaches the layout's children directly to the row,
        // which lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.tooltip_entry, this);

        icon = (ImageView) findViewById(R.id.tooltip_icon);

        timestampView = (TextView) findViewById(R.id.tooltip_timestamp);
        dayView = (TextView) findViewById(R.id.tooltip_timestamp_day);

        descriptionView = (TextView) findViewById(R.id.tooltip_description);

        // Cases 0 to 2 are positions within R.styleable.TOOL_TIP_ROW, so reordering that array
        // changes which view each attribute reaches.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TOOL_TIP_ROW);

        final int count = array.getIndexCount();

        for (int i = 0; i < count; i++) {
            final int attr = array.getIndex(i);

            switch (attr) {
                case 0: // icon
                    icon.setImageDrawable(array.getDrawable(attr));
                    break;
                case 1: // timestamp
                    timestampView.setText(array.getString(attr));
                    break;
                case 2: // description
                    descriptionView.setText(array.getString(attr));
                    break;
            }
        }

        // The TypedArray must be recycled once its values are read, and nothing reads from it
        // after this point.
        array.recycle();
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) for the icon only.
     */
    public void setIconVisibility(int state) {
        icon.setVisibility(state);
    }

    /**
     * Also forces the icon visible, undoing an earlier setIconVisibility call that hid it.
     */
    public void setIconDrawable(Drawable drawable) {
        icon.setVisibility(View.VISIBLE);
        icon.setImageDrawable(drawable);
    }

    /**
     * Shows only the clock time, formatted in the given zone, and hides the day line. A row reused
     * after setTimestampWithDay therefore loses its date.
     */
    public void setTimestamp(long timestamp, TimeZone tz) {
        String time = DateUtils.formatClockTime(timestamp, tz);
        timestampView.setText(time);
        dayView.setVisibility(View.GONE);
    }

    public void setTimestampWithDay(long timestamp, TimeZone tz) {
        dayView.setVisibility(View.VISIBLE);
        dayView.setText(DateUtils.formatDate(timestamp, tz));
        timestampView.setText(DateUtils.formatClockTime(timestamp, tz));
    }

    public void setTimestampText(String time) {
        timestampView.setText(time);
        dayView.setVisibility(View.GONE);
    }

    public void setDescription(CharSequence description) {
        descriptionView.setText(description);
    }

}
