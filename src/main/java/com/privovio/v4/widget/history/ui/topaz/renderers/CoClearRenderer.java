/*
 * Describes a CO-clear event with ok colors and icons, and adds the previous CO peak carried by
 * the event to its event text. getCoPeak reads that peak only for CO_CLEAR items. getEventText
 * turns a positive peak into a styled two-line text. fillRect narrows every fill to a one-pixel
 * tick.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.data.cz.peakpower.CoPeakParams;
import com.privovio.v4.data.cloud.state.EventType;
import com.privovio.v4.utils.StyledTextBuilder;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;

public class CoClearRenderer extends EventRenderer {
    @Override
    public int getEventColor(Context context, HistoryItem item) {
        return getColor(context, R.color.topaz_ok_event);
    }

    @Override
    public int getSummaryColor(Context context, HistoryItem item) {
        return getColor(context, R.color.topaz_ok_summary);
    }

    @Override
    public Drawable getTooltipIcon(Context ctx, HistoryItem i) {
        return getDrawable(ctx, R.drawable.topaz_history_tooltip_ok);
    }

    @Override
    public Drawable getRowIcon(Context ctx, HistoryItem item) {
        return getDrawable(ctx, R.drawable.topaz_history_icon_ok);
    }

    @Override
    public String getSummary(Context ctx, HistoryItem item) {
        return getString(ctx, R.string.safety_history_summary_ok);
    }

    @Override
    public Drawable getIcon(Context ctx, HistoryItem item) {
        return getDrawable(ctx, R.drawable.topaz_history_icon_ok);
    }

    /**
     * Only a CO_CLEAR item has its event cast to CoPeakParams; any other type returns 0, which
     * getEventText treats as no known peak.
     */
    private int getCoPeak(HistoryItem item) {
        if (item.getEventType() != EventType.CO_CLEAR) {
            return 0;
        }
        return ((CoPeakParams) item.getEvent()).getCoPreviousPeak();
    }

    // Adds a grey second line with the previous CO peak when one is known.
    @Override
    public CharSequence getEventText(Context ctx, HistoryItem item) {
        int peakValue = getCoPeak(item);
        String line1 = getString(ctx, R.string.safety_history_event_clear_co);
        CharSequence result = line1;
        // A peak of 0 or below keeps the plain first line. For example, a peak of 250 formats the
        // second line with the text 250 in place of its count key.
        if (peakValue > 0) {
            Resources res = ctx.getResources();
            int whiteColor = res.getColor(R.color.white);
            int greyColor = res.getColor(R.color.nest_grey);
            String peakValueStr = Integer.toString(peakValue);
            String line2 = TemplateFormatter.fromResource(res, R.string.safety_history_event_clear_co_peak).withResourceKey(R.string.p_safety_history_event_clear_co_peak_count, peakValueStr).toString();
            // The white span covers the first line, and the grey span starts at the newline and
            // runs to the end. With a 12-character first line, the grey span covers indices 12 up
            // to 13 plus the length of the second line.
            result = new StyledTextBuilder().append(result).setColor(whiteColor, 0, line1.length()).append("\n").append(line2).setColor(greyColor, line1.length(), (line1.length() + 1) + line2.length()).getText();
        }
        return result;
    }

    // Always draws a one-pixel-wide marker at the start position.
    @Override
    public void fillRect(Canvas surface, Paint paint, Rect bitmapCache, int startPx, int endPx, int color) {
        super.fillRect(surface, paint, bitmapCache, startPx, startPx + 1, color);
    }
}
