/*
 * Renders one 24-hour day of events as a rounded horizontal band above a timescale, with icon
 * markers above the band and a coloured summary bar shown while the view is faded out. setEvents
 * stores and sorts the events, then builds HistoryItem points either at once or, when layout is
 * still pending, in onLayout, so building always follows the geometry fields being set. The same
 * points are shared by two lists: eventPoints drives hit-testing, clustering, markers and the
 * summary, while sortedPoints drives child computation and point drawing. The alpha field, set by
 * hide and show, blends between the summary and the points. Taps on markers open renderer-built
 * tooltips, but only while the view is neither expanded nor locked.
 */
package com.privovio.v4.widget.history.ui.topaz;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.caltanix.android.R;
import com.caltanix.android.framework.Resource.CustomFonts;
import com.privovio.v4.data.automation.Event;
import com.privovio.v4.data.cloud.state.EventType;
import com.privovio.v4.utils.CollectionUtils;
import com.privovio.v4.utils.DeviceUtils;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.TooltipBuilder;
import com.privovio.v4.widget.TooltipPopupWindow;
import com.privovio.v4.widget.history.ui.topaz.renderers.EventRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

/**
 * Draws one day of history events as a graph with markers, a summary and tooltips.
 */
public class TopazHistoryDayView extends View implements View.OnClickListener {

    /**
     * Sorts eventPoints, the list read by hit-testing, clustering, marker drawing and the summary.
     */
    private static Comparator<HistoryItem> chronologicalOrder = new KeyComparator();

    /**
     * Sorts sortedPoints, which rebuildPoints uses to compute children and drawSortedPoints uses
     * as the paint order.
     */
    static Comparator<HistoryItem> displayOrder = new StartTimeComparator();

    private List<HistoryItem> eventPoints;

    private List<HistoryItem> sortedPoints;

    /**
     * Set when setEvents arrives before layout. onLayout then runs rebuildPoints once and clears
     * the flag.
     */
    private boolean pendingRebuild;

    /**
     * True only from the end of onLayout until the next requestLayout call. setEvents checks it to
     * decide whether the geometry is ready.
     */
    private boolean laidOut;

    /**
     * The point picked by the current gesture. It is kept after ACTION_UP so its marker stays
     * drawn on top, until the next ACTION_DOWN, ACTION_CANCEL or setEvents replaces or clears it.
     */
    HistoryItem selectedPoint;

    /**
     * @see #getDefaultHeight()
     */
    private int defaultHeight;

    private int backgroundColor;

    private int graphHeight;

    private int timescaleHeight;

    private int graphLeft;

    private int graphRight;

    private int graphWidth;

    private int graphTop;

    private int graphBottom;

    /**
     * Corner radius of the band, and also the horizontal inset at each end. The inset keeps
     * plotted times, marker centres and tooltip anchors clear of the rounded corners.
     */
    int graphRadius;

    /**
     * Band width minus one radius per side. A full day is mapped across this span by
     * computeSpanRect.
     */
    private int plotWidth;

    /**
     * Start of the shown day in epoch milliseconds, as passed to setEvents. setEvents sets dayEnd
     * exactly 86,400,000 ms (24 h) later.
     */
    long dayStart;

    long dayEnd;

    /**
     * Largest horizontal distance, in pixels, at which a touch can still pick a point in
     * nearestPoint.
     */
    private int touchSlop;

    /**
     * Half-width of the cluster window built around a first tap. Later taps inside that window
     * cycle through its points instead of searching again.
     */
    private int clusterSlop;

    private int marginTop;

    private List<Event> events;

    /**
     * Height of a single capital letter in the summary font. It is used to centre the summary
     * baseline vertically.
     */
    private int textHeight;

    /**
     * Points whose left edge fell inside the cluster window, in eventPoints order. clusterMin and
     * clusterMax hold the window in view pixels and are both -1 when no cluster exists.
     */
    private ArrayList<HistoryItem> clusterPoints = new ArrayList<>();

    /**
     * Index in clusterPoints of the point last picked by cycling. clearCluster does not reset it.
     */
    private int clusterIndex = -1;

    private int clusterMin = -1;

    private int clusterMax = -1;

    /**
     * Opacity of the event points, markers and timescale.
     */
    int alpha;

    private Paint paint;

    private RectF graphRect;

    /**
     * Reused by computeSpanRect on every call, so a rect returned by spanRect is overwritten by
     * the next call.
     */
    private Rect scratchRect;

    /**
     * Top and bottom follow the band set in onLayout. drawMarker overwrites left and right for
     * each point, and the rect is passed to HistoryItem.draw.
     */
    private Rect clipRect;

    /**
     * Shared by every clip in onDraw, and each user resets it first.
     */
    private Path clipPath;

    private Rect textBounds;

    private TimescaleDrawable timescale;

    private TooltipPopupWindow tooltip;

    boolean expanded;

    boolean locked;

    /**
     * Used by toDayOffset and passed to computeChildren. It defaults to the device zone.
     */
    TimeZone timeZone = TimeZone.getDefault();

    public TopazHistoryDayView(Context context) {
        super(context);
        init();
    }

    public TopazHistoryDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopazHistoryDayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void hide() {
        alpha = 0;
        invalidate();
    }

    public void show() {
        alpha = 255;
        invalidate();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void init() {
        // Devices that DeviceUtils flags get a software layer. The check is limited to Honeycomb
        // and later, where setLayerType exists.
        if (DeviceUtils.isHoneycombOrLater() && DeviceUtils.needsSoftwareLayer()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        Resources r = getResources();
        graphRadius = r.getDimensionPixelSize(R.dimen.graph_radius);
        defaultHeight = r.getDimensionPixelOffset(R.dimen.default_height);
        graphHeight = r.getDimensionPixelSize(R.dimen.graph_height);
        timescaleHeight = r.getDimensionPixelOffset(R.dimen.graph_timescale_height);
        touchSlop = r.getDimensionPixelOffset(R.dimen.history_touch_slop);
        clusterSlop = r.getDimensionPixelOffset(R.dimen.history_cluster_slop);
        marginTop = r.getDimensionPixelOffset(R.dimen.history_graph_margin_top);
        backgroundColor = r.getColor(R.color.graph_background_color);

        graphRect = new RectF();
        scratchRect = new Rect();
        textBounds = new Rect();
        clipRect = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        clipPath = new Path();
        timescale = new TimescaleDrawable(getContext());
        eventPoints = new ArrayList<>();
        sortedPoints = new ArrayList<>();
        // The view starts expanded and fully transparent, so onDraw shows only the summary and
        // onTouchEvent ignores touches until expanded is cleared.
        expanded = true;
        locked = false;
        pendingRebuild = false;
        alpha = 0;

        paint.setTypeface(CustomFonts.akkuratRegular);
        paint.setTextSize(r.getDimension(R.dimen.font_2x_small));
        // Measures only the first character (end index 1), so textHeight is the height of one
        // capital letter rather than of the whole string.
        paint.getTextBounds("TopazHistoryGraph", 0, 1, textBounds);
        textHeight = textBounds.height();
    }

    /**
     * This requires dayStart and events to be set.
     */
    private void rebuildPoints() {
        // Both lists are refilled from events and hold the same HistoryItem objects, differing
        // only in order.
        eventPoints.clear();
        sortedPoints.clear();
        final int total = events.size();
        HistoryItem point;
        for (int i = 0; i < total; i++) {
            Event event = events.get(i);
            // UNKNOWN events never become points.
            if (event.getType() == EventType.UNKNOWN) {
                continue;
            }
            point = new HistoryItem(this, event);
            eventPoints.add(point);
            sortedPoints.add(point);
        }

        Collections.sort(eventPoints, chronologicalOrder);

        // The order in which points are displayed is sorted separately from the
        // main ordering.
        Collections.sort(sortedPoints, displayOrder);

        // Walks in display order and skips points already chained, so only unchained points
        // compute children.
        final int size = sortedPoints.size();
        for (int i = 0; i < size; i++) {
            HistoryItem evt = sortedPoints.get(i);
            if (evt.getEventType() != EventType.UNKNOWN && !evt.isChained()) {
                evt.computeChildren(i, sortedPoints, dayStart, timeZone);
            }
        }
    }

    public void setTimeZone(TimeZone tz) {
        this.timeZone = tz;
        invalidate();
    }

    /**
     * Sorts the caller's list in place by Event's natural ordering and keeps a reference to it.
     * The caller's list is therefore reordered, and later changes to it reach the next rebuild.
     * Selection and any cluster are dropped because they refer to the old points.
     */
    public void setEvents(long dayStart, List<Event> events) {
        this.dayStart = dayStart;
        this.dayEnd = dayStart + 86400000L;
        this.eventPoints.clear();
        this.sortedPoints.clear();
        selectedPoint = null;
        clearCluster();
        Collections.sort(events);
        this.events = events;
        // Before the first layout, or while a new one is pending, the geometry fields are stale,
        // so the rebuild waits for onLayout.
        if (laidOut) {
            rebuildPoints();
            invalidate();
        } else {
            pendingRebuild = true;
            requestLayout();
        }
    }

    @Override
    public void requestLayout() {
        // Any layout request marks the geometry as stale, so setEvents defers rebuilding until
        // onLayout runs again.
        laidOut = false;
        super.requestLayout();
    }

    @Override
    public void onClick(View v) {
        if (!expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public int getDefaultHeight() {
        return defaultHeight;
    }

    public void expand() {
        ExpandAnimation animation = new ExpandAnimation(this);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(300L);
        startAnimation(animation);
    }

    public void collapse() {
        FadeAnimation animation = new FadeAnimation(this);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(300L);
        startAnimation(animation);
    }

    /**
     * Takes the full offered width and asks for defaultHeight, fitted to the height spec by
     * ViewUtils.clampToMeasureSpec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = defaultHeight;
        height = ViewUtils.clampToMeasureSpec(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Converts an epoch instant to milliseconds into the day. It adds the zone offset, clamps the
     * result to [dayStart, dayStart + 86,399,999] so events outside the day pin to its edges, then
     * returns the remainder modulo 86,400,000. Example: with dayStart a multiple of 86,400,000 and
     * a zero offset, an instant 6 hours after dayStart gives 21,600,000, and an instant a day
     * later gives 86,399,999.
     */
    private long toDayOffset(long instant) {
        instant += timeZone.getOffset(instant);

        if (instant >= dayStart + 86400000L) {
            instant = dayStart + 86400000L - 1;
        } else if (instant <= dayStart) {
            instant = dayStart;
        }
        return instant % 86400000L;
    }

    /**
     * Converts both times to fractions of the day and scales them by width from left. The length
     * is rounded and kept at least 1 px, so zero-length or reversed spans still show. Example:
     * left 20, width 920, start 6 h and end 12 h give fractions 0.25 and 0.5, so startX is 250 and
     * the length is 230. The rect spans the band vertically.
     */
    private Rect computeSpanRect(long start, long end, int left, int width) {
        long startOffset = toDayOffset(start);
        long endOffset = toDayOffset(end);
        float start_offset = startOffset / 8.64E07F;
        int startX = Math.round(left + (start_offset * width));
        int length = Math.max(Math.round((endOffset / 8.64E07F - start_offset) * width), 1);
        scratchRect.top = graphTop;
        scratchRect.bottom = graphBottom;
        scratchRect.left = startX;
        scratchRect.right = startX + length;
        return scratchRect;
    }

    /**
     * @return a rectangle spanning the given times horizontally within the plot area,
     * from graphTop to graphBottom.
     */
    Rect spanRect(long start, long end) {
        // The plot area starts one radius in from graphLeft and ends at graphRight minus one
        // radius. This matches the clamp range used for marker centres and tooltip anchors.
        return computeSpanRect(start, end, graphLeft + graphRadius, plotWidth);
    }

    /**
     * Lays the band out from the bottom up: the timescale takes the last timescaleHeight pixels
     * above the bottom padding, and the band sits directly on it, graphHeight tall. Example:
     * height 200, bottom padding 10, timescaleHeight 30 and graphHeight 40 give graphBottom 160
     * and graphTop 120. With width 1000, side paddings 20 and radius 20, graphWidth is 960 and
     * plotWidth is 920.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        graphLeft = getPaddingLeft();
        graphRight = getWidth() - getPaddingRight();
        graphTop = getHeight() - getPaddingBottom() - timescaleHeight - graphHeight;
        graphBottom = getHeight() - getPaddingBottom() - timescaleHeight;
        graphWidth = graphRight - graphLeft;
        plotWidth = graphWidth - graphRadius * 2;
        clipRect.top = graphTop;
        clipRect.bottom = graphBottom;
        graphRect.set(getPaddingLeft(), graphTop, getWidth() - getPaddingRight(), graphBottom);
        // The deferred rebuild runs only after every geometry field above is set. Setting laidOut
        // afterwards lets later setEvents calls rebuild directly.
        if (pendingRebuild) {
            rebuildPoints();
            pendingRebuild = false;
        }
        laidOut = true;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers are drawn in this order: background outside the band, the summary while alpha is
        // below 255, then points and markers while alpha is above 0. Values in between therefore
        // draw both the summary and the points. Border and timescale are always drawn last.
        drawBackground(canvas);
        if (alpha != 255) {
            drawSummary(canvas);
        }
        if (alpha > 0) {
            drawPoints(canvas);
        }
        drawBorder(canvas);
        drawTimescale(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are handled only while not expanded and not locked. Returning false otherwise
        // declines the whole gesture.
        if (expanded || locked) {
            return false;
        }
        float touchX = event.getX();
        float touchY = event.getY();
        boolean result = true;
        HistoryItem hit = null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selectedPoint = null;
                // Only the strip from the view top down to graphTop, where markers are drawn, is
                // hit-tested. A down anywhere else declines the gesture.
                if (touchY < 0 || touchY > graphTop) {
                    result = false;
                } else {
                    hit = pickPoint(touchX);
                    selectedPoint = hit;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The gesture continues only while a point is selected.
                result = (selectedPoint != null);
                break;
            case MotionEvent.ACTION_UP:
                if (selectedPoint != null) {
                    Drawable icon = selectedPoint.getIcon(getContext());
                    final int intrinsicHeight = icon.getIntrinsicHeight();
                    // snap tooltip to the left or right edge if needed
                    int correctedX = Math.min(Math.max(selectedPoint.getEdgeLeft(), graphLeft + graphRadius), graphRight
                            - graphRadius);
                    // y is the vertical centre of the marker icon, which drawMarker places with
                    // its bottom marginTop above the band. x is the point's left edge, clamped the
                    // same way as the marker centre.
                    showTooltip(selectedPoint, correctedX, graphTop - marginTop - (intrinsicHeight / 2));
                    invalidate();
                } else {
                    // Lifting with nothing selected also drops the cluster, so the next tap starts
                    // a fresh search.
                    result = false;
                    clearCluster();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearCluster();
                selectedPoint = null;
                result = false;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Repeated taps inside the current cluster cycle through its points; otherwise the
     * nearest point is picked and a new cluster is built around the touch.
     */
    private HistoryItem pickPoint(float touchX) {
        HistoryItem selected = null;
        if (clusterPoints.size() == 0 || touchX < clusterMin || touchX > clusterMax) {
            clearCluster();
            selected = nearestPoint(touchX);
            // The window is ±clusterSlop around this touch. It is built even when no point lies
            // within touchSlop, so a later tap inside it can still cycle through nearby points.
            buildCluster(Math.round(touchX - clusterSlop), Math.round(touchX + clusterSlop), selected);
        } else {
            // Wraps with modulo. Example: with three cluster points and clusterIndex 0, successive
            // taps pick indices 1, 2, then 0.
            clusterIndex = (clusterIndex + 1) % clusterPoints.size();
            selected = clusterPoints.get(clusterIndex);
        }
        return selected;
    }

    private void clearCluster() {
        clusterPoints.clear();
        clusterMin = -1;
        clusterMax = -1;
    }

    /**
     * Collects unchained points whose left edge lies in [min, max], both ends inclusive, in
     * eventPoints order. clusterIndex is reset to 0 only when a collected point shares the
     * selected point's start time; otherwise the previous index carries over.
     */
    private void buildCluster(int min, int max, HistoryItem selected) {
        clusterPoints.clear();
        for (int i = 0; i < eventPoints.size(); i++) {
            HistoryItem point = eventPoints.get(i);
            //noinspection ConstantConditions
            if (point.getEdgeLeft() >= min && point.getEdgeLeft() <= max && !point.isChained()) {
                if (selected != null && selected.getStartTime() == point.getStartTime()) {
                    clusterIndex = 0;
                }
                clusterPoints.add(point);
            }
        }
        clusterMin = min;
        clusterMax = max;
    }

    private HistoryItem nearestPoint(float touchX) {
        HistoryItem selected = null;
        float minDistance = Float.MAX_VALUE;
        // Scans from the end, and only a strictly smaller distance replaces the candidate, so of
        // two equally near points the one later in eventPoints wins. Points at touchSlop or
        // farther are ignored, so the result is null when nothing is close enough.
        for (int i = eventPoints.size() - 1; i >= 0; i--) {
            HistoryItem point = eventPoints.get(i);

            float distance = Math.abs(point.getEdgeLeft() - touchX);

            if (point.getEventType() != EventType.UNKNOWN && distance < minDistance && distance < touchSlop
                    && !point.isChained()) {
                minDistance = distance;
                selected = point;
            }
        }
        return selected;
    }

    private void showTooltip(HistoryItem selected, float x, float y) {
        // A null or UNKNOWN selection returns before the current tooltip is dismissed, leaving it
        // open. A renderer that returns no content view returns after the dismissal, leaving no
        // tooltip.
        if (selected == null || selected.getEventType() == EventType.UNKNOWN) {
            return;
        }
        dismissTooltip();

        EventRenderer style = selected.getRenderer();

        View content = style.createTooltipView(getContext(), selected);
        if (content == null) {
            return;
        }
        final Resources r = getResources();
        int tooltipWidth = r.getDimensionPixelOffset(R.dimen.tool_tip_max_width);
        int margin = r.getDimensionPixelOffset(R.dimen.tool_tip_offset_margin);
        tooltip = new TooltipBuilder(getContext()).setContent(content).setWidth(tooltipWidth).setMargin(
                margin).build();

        tooltip.showAnchored(this, Math.round(x), Math.round(y));
        tooltip.setOnDismissListener(new DayViewDismissListener(this));
    }

    public boolean isTooltipShowing() {
        return tooltip != null && tooltip.isShowing();
    }

    public void dismissTooltip() {
        if (isTooltipShowing()) {
            tooltip.dismiss();
        }
    }

    /**
     * The clip path combines the whole view rect (clockwise) with the rounded band
     * (counter-clockwise). Under Path's default winding fill the band becomes a hole, so the
     * background colour paints only around the band, including its rounded corners.
     */
    private void drawBackground(Canvas canvas) {
        paint.setColor(backgroundColor);
        paint.setAlpha(255);
        canvas.save();
        clipPath.reset();
        clipPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        clipPath.addRoundRect(graphRect, graphRadius, graphRadius, Path.Direction.CCW);
        canvas.clipPath(clipPath);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        canvas.restore();
    }

    private void drawSummary(Canvas canvas) {
        final Context context = getContext();
        final String summary;
        final Drawable icon;
        int fillColor;

        // With no points, the summary uses the no-data string, colour and icon from resources.
        if (CollectionUtils.isEmpty(eventPoints)) {
            summary = getResources().getString(R.string.safety_history_summary_no_data);
            fillColor = getResources().getColor(R.color.topaz_offline_summary);
            icon = getResources().getDrawable(R.drawable.topaz_history_icon_no_data);
        } else {
            // pick the most serious
            final HistoryItem event = findMostSevere();
            final EventRenderer style = (event != null) ? event.getRenderer() : HistoryStyles.defaultStyle();
            // Colour, text and icon all come from the renderer of the most severe point, and that
            // renderer also receives the whole eventPoints list to build the summary text.
            fillColor = style.getSummaryColor(context, event);
            summary = style.getSummaryForEvents(context, event, eventPoints);
            icon = style.getRowIcon(context, event);
        }

        paint.setColor(fillColor);
        paint.setAlpha(255);
        canvas.save();
        clipPath.reset();
        // Clipping to the rounded band makes the full-view rectangle below fill only the band.
        clipPath.addRoundRect(graphRect, graphRadius, graphRadius, Path.Direction.CCW);
        canvas.clipPath(clipPath);
        canvas.drawRect(0F, 0F, getWidth(), getHeight(), paint);

        canvas.restore();

        drawSummaryText(canvas, summary);

        drawSummaryIcon(canvas, icon);
    }

    private void drawTimescale(Canvas canvas) {
        timescale.setAlpha(alpha);
        timescale.setBounds(graphLeft, getHeight() - getPaddingBottom() - timescaleHeight, graphRight, getHeight()
                - getPaddingBottom());
        timescale.setLeftInset(graphRadius);
        timescale.setRightInset(graphRadius);
        timescale.draw(canvas);
    }

    private void drawSummaryText(Canvas canvas, String summary) {
        float x = graphRect.left + graphRadius;
        // The baseline is the band's vertical centre plus half of textHeight, which centres
        // capital letters. Example: band top 120, height 40 and textHeight 12 give y = 120 + 20 +
        // 6 = 146. x sits one radius inside the left edge.
        float y = graphRect.top + (graphRect.height() / 2) + ((textHeight / 2));
        paint.setColor(getResources().getColor(R.color.white));
        canvas.drawText(summary, x, y, paint);
    }

    private void drawSummaryIcon(Canvas canvas, Drawable icon) {
        int intrinsicWidth = icon.getIntrinsicWidth();
        // The icon keeps its intrinsic width, is right-aligned to the band and is stretched to the
        // band's full height.
        icon.setBounds(Math.round(graphRect.right - intrinsicWidth), Math.round(graphRect.top), Math.round(graphRect.right), Math
                .round(graphRect.bottom));
        icon.setAlpha(255);
        icon.draw(canvas);
    }

    /**
     * Severity follows EventType declaration order, and the lowest ordinal wins. On a tie the
     * earliest point in eventPoints is kept, because only a strictly lower ordinal replaces it.
     * The result is null only when the list is empty.
     */
    private HistoryItem findMostSevere() {
        HistoryItem alphaPoint = null;
        int currentOrdinal = Integer.MAX_VALUE;

        for (HistoryItem point : eventPoints) {
            if (point.getEventType().ordinal() < currentOrdinal) {
                alphaPoint = point;
                currentOrdinal = point.getEventType().ordinal();
            }
        }
        return alphaPoint;
    }

    private void drawBorder(Canvas canvas) {
        float initialStroke = paint.getStrokeWidth();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(backgroundColor);
        float strokeWidth = paint.getStrokeWidth();
        // The edges move inward by half the stroke width, so the stroke, which is centred on the
        // path, falls inside the band's bounds.
        float borderOffset = strokeWidth / 2;
        paint.setStrokeWidth(strokeWidth);
        graphRect.left += borderOffset;
        graphRect.top += borderOffset;
        graphRect.right -= borderOffset;
        graphRect.bottom -= borderOffset;
        canvas.drawRoundRect(graphRect, graphRadius, graphRadius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(initialStroke);
    }

    private void drawPoints(Canvas canvas) {
        paint.setColor(Color.WHITE);
        paint.setAlpha(alpha);
        // The white band fill is drawn at the current alpha over whatever summary was drawn first,
        // covering it more as alpha rises.
        canvas.drawRoundRect(graphRect, graphRadius, graphRadius, paint);
        canvas.save();
        clipPath.reset();
        clipPath.addRoundRect(graphRect, graphRadius, graphRadius, Path.Direction.CCW);
        canvas.clipPath(clipPath);

        // Points are drawn in display order inside the rounded clip. Markers are drawn after
        // restore because they sit above the band, outside the clip.
        drawSortedPoints(canvas);
        canvas.restore();
        drawEvents(canvas);
    }

    private void drawSortedPoints(Canvas canvas) {
        for (HistoryItem point : sortedPoints) {
            if (!point.isChained()) {
                drawPoint(point, canvas);
            }
        }

    }

    private void drawEvents(Canvas canvas) {
        for (HistoryItem point : eventPoints) {
            if (!point.isChained()) {
                drawMarker(point, canvas);
            }
        }

        // The selected marker is drawn a second time so it ends up on top of overlapping
        // neighbours.
        if (selectedPoint != null) {
            drawMarker(selectedPoint, canvas);
        }
    }

    private void drawPoint(HistoryItem point, Canvas canvas) {
        if (point.getEventType() != EventType.UNKNOWN) {
            // Alpha is reapplied before each point so every point draws at the current fade level.
            paint.setAlpha(alpha);
            point.draw(getContext(), canvas, paint, clipRect);
        }
    }

    /**
     * A point with children shows the icon of the most severe among itself and its children, using
     * the lowest-ordinal rule from findMostSevere. On a tie the point itself keeps its icon.
     */
    private Drawable iconFor(HistoryItem point) {
        Context context = getContext();

        HistoryItem alphaPoint = point;

        for (HistoryItem p : point.getChildren()) {
            if (p.getEventType().ordinal() < alphaPoint.getEventType().ordinal()) {
                alphaPoint = p;
            }
        }

        return alphaPoint.getIcon(context);
    }

    private void drawMarker(HistoryItem point, Canvas canvas) {
        if (point.getEventType() != EventType.UNKNOWN) {
            int markerLeft = point.getEdgeLeft();
            int markerRight = point.getEdgeRight();
            clipRect.left = markerLeft;
            clipRect.right = markerRight;

            Drawable icon = iconFor(point);
            final int clampMin = graphLeft + graphRadius;
            final int clampMax = graphRight - graphRadius;
            final int width = icon.getIntrinsicWidth();
            final int height = icon.getIntrinsicHeight();
            // The icon sits with its bottom marginTop above the band and its centre at the point's
            // left edge, clamped to the plot range. Example: a 24×24 icon with graphLeft 20,
            // radius 20 and edge 30 has its centre clamped to 40, so left is 28 and right is 52.
            final int top = (int) Math.ceil(graphRect.top - marginTop - height);
            final int left = Math.min(Math.max(clipRect.left, clampMin), clampMax)
                    - (width / 2);
            final int right = left + width;
            final int bottom = top + height;

            final float initialStroke = paint.getStrokeWidth();
            final Paint.Style initialStyle = paint.getStyle();
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(backgroundColor);
            // Draws a 2 px ring in the background colour, one pixel outside the icon's
            // half-height, to outline the marker. Stroke width and style are restored afterwards
            // so later fills are unaffected.
            canvas.drawCircle((left + right) / 2, (top + bottom) / 2, (icon.getIntrinsicHeight() / 2) + 1.0f, paint);

            paint.setStrokeWidth(initialStroke);
            paint.setStyle(initialStyle);

            icon.setAlpha(alpha);
            icon.setBounds(left, top, right, bottom);
            icon.draw(canvas);
        }
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Maps a fraction from 0 to 1 onto 0 to 255 with rounding. For example, 0.5 gives 128.
     */
    int alphaFromFraction(float fraction) {
        return Math.round(255.0F * fraction);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissTooltip(); // Dismiss any tooltip that is still showing.
    }

}
