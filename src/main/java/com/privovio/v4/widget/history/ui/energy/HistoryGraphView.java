package com.privovio.v4.widget.history.ui.energy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

import com.caltanix.android.R;
import com.caltanix.android.framework.LocaleUtils;
import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.automation.Cycle;
import com.privovio.v4.data.automation.Day;
import com.privovio.v4.data.automation.Event2;
import com.privovio.v4.data.cloud.state.ClientPlatform;
import com.privovio.v4.data.cloud.state.CycleType;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.UnitUtils;

import java.util.ArrayList;

/**
 * Every static dimension, color and label below is read from Main.instance's resources when the
 * class is first initialized, so that instance must already exist; the label widths measured with
 * EnergyHistoryView.timeScalePaint are fixed at that moment too.
 */
public final class HistoryGraphView extends View {
    /**
     * Corner radius of the bars; a two-color compact bar narrower than twice this is widened in
     * drawDayBars.
     */
    private static final int roundRectRadius = (int) Main.instance.getResources()
        .getDimension(R.dimen.history_round_rect_radius);
    private static final int timeBarPaddingTop = (int) Main.instance.getResources()
        .getDimension(R.dimen.history_timebar_padding_above);
    static final int setpointClickThreshold = (int) Main.instance.getResources()
            .getDimension(R.dimen.setpoint_click_threshold);
    private static final int graphPaddingTop = (int) Main.instance.getResources()
        .getDimension(R.dimen.history_graph_padding_above);
    private static final int timeBarHeight = (int) Main.instance.getResources()
        .getDimension(R.dimen.history_timebar_height);
    private static final int commentTextPaddingLeft = (int) Main.instance.getResources()
        .getDimension(R.dimen.history_comment_text_padding_left);
    /**
     * Shortens the distance between a range marker's two circles in drawRangeMarker and
     * buildGraphElements.
     */
    private static final int rangePadY = (int) Main.instance.getResources()
        .getDimension(R.dimen.history_rangepoint_padding_y);
    private static final int graphHeight = (int) Main.instance.getResources()
        .getDimension(R.dimen.history_graph_height);
    /**
     * Half the bar height; drawUsageLabel adds it to the bar top to find the bar's vertical
     * middle.
     */
    private static final int halfGraphHeight = graphHeight / 2;
    private static final int timeLabelWidth = (int) Main.instance.getResources()
        .getDimension(R.dimen.history_time_label_width);
    private static final int graphPaddingWidth = (int) Main.instance.getResources()
        .getDimension(R.dimen.history_graph_padding_width);
    /**
     * Horizontal start of every bar, marker row and axis label, so the total padding is split
     * evenly between the left and right edges.
     */
    private static final int halfPaddingWidth = graphPaddingWidth / 2;
    /**
     * Same value as graphHeight; used as the drawn bar height and, times 1.5, as the minimum width
     * of a non-empty compact bar.
     */
    private static final int graphHeightValue = graphHeight;
    /**
     * These label fields are not final because refreshLabels assigns them again from every
     * constructor, and all instances share them.
     */
    private static String noonLabel = Main.instance.getString(R.string.date_format_time_short_noon);
    private static String midnightLabel = Main.instance.getString(R.string
            .date_format_time_xshort_midnight);
    private static String sixPmLabel = TemplateFormatter.fromResource(Main.instance.getResources(),
            R.string.date_format_time_xshort_12_hour_pm)
            .withResourceKey(R.string.p_date_format_time_xshort_12_hour_pm_hours, "6").toString();
    private static String sixAmLabel = TemplateFormatter.fromResource(Main.instance.getResources(),
            R.string.date_format_time_xshort_12_hour_am)
            .withResourceKey(R.string.p_date_format_time_xshort_12_hour_am_hours, "6").toString();
    private static String awayLabel = Main.instance.getString(R.string
            .energy_continuation_away_label);
    private static String offLabel = Main.instance.getString(R.string
            .energy_continuation_off_label);
    /**
     * Indexed by quarter-hour position 0 to 3 for usage under an hour; getDayUsageLabel maps
     * position 0 to index 1.
     */
    private static String[] minuteLabels = {
            "",
            formatMinutes("15"),
            formatMinutes("30"),
            formatMinutes("45")
    };
    /**
     * Fraction suffix appended to whole hours; the empty entry at position 0 leaves exact hours
     * without a suffix, so 120 minutes gives just 2.
     */
    private static String[] fractionLabels = {
            "",
            "1/4",
            "1/2",
            "3/4"
    };
    /**
     * getDayUsageLabel shows noDataText when the day has no data at all, and noUsageText when data
     * exists but heating plus cooling time is zero.
     */
    private static String noDataText = Main.instance.getString(R.string.energy_usage_no_usage_data);
    private static String noUsageText = Main.instance.getString(R.string.energy_usage_no_usage);
    static final int detailPointRadius = (int) Main.instance.getResources()
        .getDimension(R.dimen.history_detail_point_radius);
    private static final int detailPointMarginBottom = (int) Main.instance.getResources()
        .getDimension(R.dimen.history_detail_point_margin_bottom);
    private static final int highlightPadding = (int) Main.instance.getResources()
        .getDimension(R.dimen.highlight_padding);
    static final int highlightShadowPadding = (int) Main.instance.getResources()
        .getDimension(R.dimen.highlight_shadow_padding);
    private static final int highlightShadowRadius = (int) Main.instance.getResources()
        .getDimension(R.dimen.highlight_shadow_radius);
    /**
     * One density-independent pixel converted to pixels in the constructor; used as the grey ring
     * stroke and as the icon inset.
     */
    private final int dipStrokeWidth;
    private static final int lightHeatColor = Main.instance.getResources().getColor(R.color
            .light_heat);
    private static final int mediumHeatColor = Main.instance.getResources().getColor(R.color
            .medium_heat);
    private static final int heatColor = Main.instance.getResources().getColor(R.color.heat);
    private static final int coolColor = Main.instance.getResources().getColor(R.color.cool);
    private static final int mediumCoolColor = Main.instance.getResources().getColor(R.color
            .medium_cool);
    private static final int lightCoolColor = Main.instance.getResources().getColor(R.color
            .light_cool);
    /**
     * Shared by all instances; fillSegment and drawScheduleBar set its color and leave SRC_IN set
     * on it.
     */
    private static final Paint segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Height of the range marker bitmap: one marker diameter for the upper circle plus the
     * distance drawRangeMarker puts between the two circle centers. With radius 20 and rangePadY 4
     * that is 40 + 29 = 69 pixels.
     */
    private static final int bitmapHeight = detailPointRadius * 2 + (detailPointRadius - 2 -
            detailPointRadius / 4 - rangePadY + detailPointRadius);
    /**
     * Exactly one marker diameter wide, so drawRangeMarker copies it at x - detailPointRadius to
     * center it.
     */
    private static final int bitmapWidth = detailPointRadius * 2;
    private static final int recessedGreyColor = Main.instance.getResources().getColor(R.color
            .recessed_warm_grey);
    private static final int setpointHighlightColor = Main.instance.getResources().getColor(R
            .color.setpoint_highlight_orange);
    /**
     * Marker label for OFF events; drawEventMarker compares the label with it and draws the
     * offIcon drawable instead of text on a match.
     */
    private static final String iconCharacter = Character.toString('\ue03c');
    /**
     * Measured once at class initialization from the value midnightLabel had then; drawTimeAxis
     * subtracts it to right-align the closing midnight label.
     */
    private static final int midnightLabelWidth = (int) EnergyHistoryView.timeScalePaint
        .measureText(midnightLabel);
    private static final int sixAmLabelWidth = (int) EnergyHistoryView.timeScalePaint
        .measureText(sixAmLabel);
    private static final int noonLabelWidth = (int) EnergyHistoryView.timeScalePaint
        .measureText(noonLabel);
    private static final int sixPmLabelWidth = (int) EnergyHistoryView.timeScalePaint
        .measureText(sixPmLabel);
    /**
     * Widths of the bare hour numbers used by the 24-hour axis, halved to center each number on
     * its quarter of the width.
     */
    private static final int sixLabelWidth = (int) EnergyHistoryView.timeScalePaint.measureText
            (Integer.toString(6));
    private static final int twelveLabelWidth = (int) EnergyHistoryView.timeScalePaint
        .measureText(Integer.toString(12));
    private static final int eighteenLabelWidth = (int) EnergyHistoryView.timeScalePaint
        .measureText(Integer.toString(18));
    /**
     * Hour ticks for tablets, where tick spacing is a 24th of the width: hours 1 to 23 except 6,
     * 12 and 18, the positions that carry text labels.
     */
    static final int[] tabletTickIndices = {
            1,
            2,
            3,
            4,
            5,
            7,
            8,
            9,
            10,
            11,
            13,
            14,
            15,
            16,
            17,
            19,
            20,
            21,
            22,
            23
    };
    /**
     * Tick indices for phones, where spacing is a 12th of the width so index i sits at hour 2i;
     * indices 3, 6 and 9, hours 6, 12 and 18, are left for the text labels.
     */
    static final int[] phoneTickIndices = {
            1,
            2,
            4,
            5,
            7,
            8,
            10,
            11
    };
    /**
     * Pixel height of a capital X in pointTextPaint, set in recalculateLayout and used to center
     * the usage label vertically; stays 0 until the first layout.
     */
    private int textHeight = 0;
    /**
     * Wall-clock start and end of the current transition in milliseconds; both go back to 0 when
     * onDraw finds the end has passed.
     */
    private long animStart = 0L;
    private long animEnd = 0L;
    /**
     * When false onDraw reverses the transition fraction so it runs from 1 down to 0;
     * startAnimation2 sets it false whenever the graph is expanded.
     */
    private boolean animForward = true;
    /**
     * Null until setGraphData; onDraw and recalculateLayout return immediately while it is null.
     */
    private GraphData graphData = null;
    /**
     * Both lists are null until setGraphData runs, and recalculateLayout reads their sizes without
     * a null check.
     */
    private ArrayList<Cycle> primarySegments = null;
    private ArrayList<Cycle> secondarySegments = null;
    /**
     * Per-thermostat color lookup handed to each cycle's color source; keeps its previous value
     * when setGraphData finds no ThermostatInfo.
     */
    private HeatCoolSystem colorTable;
    private ThermostatInfo thermostatInfo;
    /**
     * Pixel width of the compact bar, and below it the pixels per second of packed usage that fill
     * it, both set in recalculateLayout.
     */
    private float scaledWidth;
    private float pixelsPerSecondScaled;
    /**
     * Offscreen strip one bar high: a white rounded rectangle is drawn into it first, colored
     * cycles go over it with SRC_IN, and the result is copied onto the view canvas. Reallocated on
     * every layout.
     */
    private Bitmap barBitmap = null;
    private Bitmap combinedBitmap = null;
    private Canvas combinedCanvas = new Canvas();
    private Canvas barCanvas = new Canvas();
    /**
     * SRC_IN keeps only source pixels where the destination is already painted, so colored
     * rectangles drawn after the white rounded rectangle take on its outline.
     */
    private PorterDuffXfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private Paint barBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * True after drawScheduleBar has drawn the full strip, false after drawDayBars has drawn the
     * compact bar.
     */
    boolean hasColorBars = false;
    /**
     * Animation-progress delay between successive segments; recalculateLayout spreads a total of
     * 0.5 across the longer cycle list.
     */
    private float segmentSpacing;
    private float pixelsPerSecond;
    /**
     * Rounded usage seconds divided by raw heating plus cooling seconds; multiplies each cycle's
     * duration when cycles are packed side by side in the compact layout.
     */
    private float timeFraction;
    /**
     * Width of the full 24-hour strip in pixels, 86400 times pixelsPerSecond.
     */
    private float graphWidth;
    /**
     * Chooses the bar segment palette in buildBarSegments; set from setGraphData's argument and
     * forced true by any HEAT2 or HEAT_AUX cycle.
     */
    private boolean hasSecondaryHeat;
    boolean wasReleased = false;
    final StringBuilder textBuilder = new StringBuilder();
    /**
     * All scale factors are 1, so running it changes nothing on screen; startAnimation2 starts it
     * with the transition's duration so the framework keeps redrawing the view while onDraw
     * computes frames from the clock.
     */
    final ScaleAnimation fadeAnimation = new ScaleAnimation(1f, 1f, 1f, 1f);
    private RectF shadowRect = new RectF();
    GraphListener listener = null;
    /**
     * Milliseconds into the short fade that onDraw steps; fadeAlpha is derived from it on each
     * draw.
     */
    private long fadeElapsed = 0L;
    /**
     * With a 20 ms step the fade takes five draws, at 0, 20, 40, 60 and 80 ms.
     */
    private static final int FADE_DURATION = 80;
    private static final int FADE_STEP = 20;
    /**
     * 0 to 255; rises with fadeElapsed, or falls when fadingOut is set.
     */
    int fadeAlpha = 0;
    Canvas spareCanvas = new Canvas();
    /**
     * Bar top and height recorded by drawScheduleBar when the selected bar is found.
     */
    int selectedTop;
    int segmentHeight;
    /**
     * drawEventLabels writes the pass alpha into graphOffsetX and the marker row center into
     * graphOffsetY for every event, so both hold the values from the last draw.
     */
    int graphOffsetX = 0;
    int graphOffsetY = 0;
    /**
     * Sized for a white circle of radius detailPointRadius + highlightPadding with shadow padding
     * on every side, plus one more shadowPadding below for the downward shadow offset. With radius
     * 20, highlight 4 and shadow 6 it is 60 by 66 pixels.
     */
    Bitmap dotShadowBitmap = Bitmap.createBitmap((highlightShadowPadding + highlightPadding +
            detailPointRadius) * 2, (highlightShadowPadding + highlightPadding + detailPointRadius)
            * 2 + highlightShadowPadding, Bitmap.Config.ARGB_8888);
    private Canvas dotShadowCanvas = new Canvas();
    Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch bitmap one range marker in size; drawRangeMarker clears and redraws it on every
     * call.
     */
    private Bitmap labelBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config
            .ARGB_8888);
    /**
     * The marker size grown by twice the highlight padding and twice the shadow padding in each
     * direction, each shift by 1 doubling a padding; radius 20, highlight 4 and shadow 6 give a
     * width of 40 + 8 + 12 = 60.
     */
    Bitmap bubbleBitmap = Bitmap.createBitmap(bitmapWidth + (highlightPadding << 1) +
            (highlightShadowPadding << 1), bitmapHeight + (highlightPadding << 1) + (highlightShadowPadding <<
            1), Bitmap.Config.ARGB_8888);
    private Canvas bubbleCanvas = new Canvas();
    Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint eventTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Hit-test shapes, one per non-continuation event plus every software update, rebuilt by
     * buildGraphElements on each layout.
     */
    GraphElement touchedElement = null;
    ArrayList<GraphElement> elements = new ArrayList<GraphElement>();
    int selectedBarX;
    /**
     * Position among the drawn, colored cycles of the selected bar, or -1 when none has been
     * found.
     */
    int selectedIndex = -1;
    int highlightIndex = -1;
    /**
     * Position of the last ACTION_DOWN in view coordinates.
     */
    float touchDownX;
    float touchDownY;
    boolean didScroll;
    /**
     * Colored x ranges of the day's cycles in view coordinates, rebuilt by buildBarSegments on
     * each layout.
     */
    ArrayList<BarSegment> barSegments = new ArrayList<BarSegment>();
    private RectF graphRect = new RectF();
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    private Rect segmentRect = new Rect();
    private RectF barRect = new RectF();
    private RectF combinedRect = new RectF();
    private Rect leftBarRect = new Rect();
    private Rect rightBarRect = new Rect();
    private RectF fullBarRect = new RectF();
    TouchTracker touchTracker = new TouchTracker();
    /**
     * Posted to the view's message queue on every ACTION_DOWN, whether or not the press landed on
     * the bar.
     */
    Runnable pressAction = new HistoryGraphTouchRunnable(this);
    boolean longPressed = false;
    boolean selectionActive = false;
    boolean fadingOut = false;
    boolean popupVisible = false;
    PopupWindow.OnDismissListener dismissListener = new PopupDismissListener(this);
    /**
     * Set on ACTION_DOWN when the press is at or below the bar's top edge; ACTION_UP only clicks
     * when it is set.
     */
    boolean pressedOnBar = false;
    Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * graphRight is the measured width minus padding; graphLeft is graphRight less the time label
     * column, and caps how wide the two-color compact bar may be drawn.
     */
    float graphLeft;
    float graphRight;
    /**
     * Drawn in place of text for OFF markers; loaded once per view.
     */
    private final Drawable offIcon = getResources()
            .getDrawable(R.drawable.energy_event_off_icon);
    /**
     * These initial values are replaced in the constructor by the same LocaleUtils calls;
     * drawTimeAxis picks one of four label layouts from the pair.
     */
    private boolean showFullLabels = LocaleUtils.isUsLocale();
    private boolean useShortLabels = LocaleUtils.is24HourFormat();

    /**
     * Rereads the shared labels from the current resources so each new view uses the current
     * locale; midnightLabel becomes the literal M instead of the resource string loaded at class
     * initialization, and the label width fields are not measured again.
     */
    private static void refreshLabels() {
        noonLabel = Main.instance.getString(R.string.date_format_time_short_noon);
        midnightLabel = "M";
        sixPmLabel = TemplateFormatter.fromResource(Main.instance.getResources(),
                R.string.date_format_time_xshort_12_hour_pm)
                .withResourceKey(R.string.p_date_format_time_xshort_12_hour_pm_hours, "6").toString();
        sixAmLabel = TemplateFormatter.fromResource(Main.instance.getResources(),
                R.string.date_format_time_xshort_12_hour_am)
                .withResourceKey(R.string.p_date_format_time_xshort_12_hour_am_hours, "6").toString();
        awayLabel = Main.instance.getString(R.string.energy_continuation_away_label);
        offLabel = Main.instance.getString(R.string.energy_continuation_off_label);
        minuteLabels = new String[] {
                "",
                formatMinutes("15"),
                formatMinutes("30"),
                formatMinutes("45")
        };
        fractionLabels = new String[] {
                "",
                "1/4",
                "1/2",
                "3/4"
        };
    }

    /**
     * Substitutes the minute count into the short-duration minutes template.
     */
    private static String formatMinutes(String minutes) {
        return TemplateFormatter
            .fromResource(Main.instance.getResources(), R.string.date_format_duration_short_minutes)
                .withResourceKey(R.string.p_date_format_duration_short_minutes_minutes, minutes)
                .toString();
    }

    /**
     * Only the exact string 1 uses the singular hour resource; everything else, including compound
     * values such as 1 1/2, goes through the plural template.
     */
    private static String formatHours(String hours) {
        return hours.equals("1")
                ? Main.instance.getResources().getString(R.string.date_format_duration_short_hour)
                : TemplateFormatter
                        .fromResource(Main.instance.getResources(),
                                R.string.date_format_duration_short_hours)
                        .withResourceKey(R.string.p_date_format_duration_short_hours_hours, hours)
                        .toString();
    }

    /**
     * Rounds the day's heating plus cooling seconds up to a quarter hour and formats it. Under an
     * hour: 600 s is 10 min, ceil(10/15)*15 = 15, position 1, giving the 15-minute label. An hour
     * or more: 5400 s is 90 min, position (90/15)%4 = 2, hours 90/60 = 1, giving formatHours("1
     * 1/2"). 3600 s gives position 0 and an empty suffix, so formatHours("1") picks the singular.
     */
    static final String getDayUsageLabel(Day day) {
        String label;
        if (!day.isAvailable()) {
            label = noDataText;
        } else {
            long totalUsage = day.getHeatingTime() + day.getCoolingTime();
            // Checked before rounding, so any positive usage, even one second, rounds up to at
            // least 15 minutes instead of reading as no usage.
            if (0 == totalUsage) {
                label = noUsageText;
            } else {
                final float minutes = (float) totalUsage / 60.0f;
                final float rounded = FloatMath.ceil(minutes / 15.0f) * 15.0f;
                final int minutesOfCleanUpTime = (int) Math.min(rounded, 86400f);
                // Position of the rounded total within its hour: 0 for whole hours, 1 to 3 for
                // quarters.
                final int fraction = (minutesOfCleanUpTime / 15) % 4;
                if (60 > minutesOfCleanUpTime) {
                    // Totals under an hour are 15, 30 or 45 here, positions 1 to 3; position 0 is
                    // mapped to index 1.
                    label = minuteLabels[fraction == 0 ? 1 : fraction];
                } else {
                    // Integer division drops the quarter hours, which fracPart carries instead;
                    // 105 minutes gives 1 hour and position 3.
                    final int hours = Math.round(minutesOfCleanUpTime / 60);
                    final String intPart = hours > 0 ? String.valueOf(hours) : "";
                    final String fracPart = fractionLabels[fraction];
                    if (TextUtils.isEmpty(intPart)) {
                        label = formatHours(fracPart);
                    } else if (TextUtils.isEmpty(fracPart)) {
                        label = formatHours(intPart);
                    } else {
                        label = formatHours(intPart + " " + fracPart);
                    }
                }
            }
        }
        return label;
    }

    /**
     * setWillNotDraw(false) makes the framework call onDraw for this view; the labels and locale
     * flags are refreshed per instance.
     */
    public HistoryGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        refreshLabels();
        showFullLabels = LocaleUtils.isUsLocale();
        useShortLabels = LocaleUtils.is24HourFormat();
        dipStrokeWidth = UnitUtils.dpToPixels(context, 1.0f);
    }

    /**
     * Returns a on ties.
     */
    private static final int maxInt(int a, int b) {
        int result;
        if (a >= b) {
            result = a;
        } else {
            result = b;
        }
        return result;
    }

    /**
     * Starts a transition lasting 300 ms when immediate is true, otherwise 5000 ms; graphData must
     * already be set. onDraw compares the clock with animStart and animEnd while
     * graphData.animating is true, and when graphData.expanded is true the fraction runs from 1,
     * the full strip, down to 0, the compact bar.
     */
    public final void startAnimation2(boolean immediate) {
        long duration;
        if (immediate) {
            duration = 300L;
        } else {
            duration = 5000L;
        }
        graphData.animating = true;
        animStart = System.currentTimeMillis();
        animEnd = animStart + duration;
        animForward = true;
        if (graphData.expanded) {
            animForward = false;
        }
        fadeAnimation.reset();
        fadeAnimation.setDuration(duration);
        startAnimation(fadeAnimation);
    }

    /**
     * Binds the view to one day: looks up the thermostat by device id, derives its color table,
     * and sorts the day's cycles into new primary and secondary lists. A cycle that is neither
     * primary nor secondary goes into neither list but is still drawn from day.getCycles() by
     * drawScheduleBar. Nothing is laid out or redrawn here; the lists take effect at the next
     * recalculateLayout.
     */
    public final void setGraphData(GraphData dailyData, boolean secondary, String deviceId) {
        thermostatInfo = DataCache.getDiamond(deviceId);
        if (thermostatInfo != null) {
            colorTable = HeatCoolSystem.fromThermostat(thermostatInfo);
            new StringBuilder("Config: Heat: ").append(thermostatInfo.hasHeatStage3() ? "3" :
                    thermostatInfo.hasHeatStage2() ? "2" : thermostatInfo.hasAuxHeat() ? "Aux" :
                    thermostatInfo.hasHeatStage1() ? "1" : "0").append(" Cool: ")
                    .append(thermostatInfo.hasCoolStage2() ? "2" : thermostatInfo.hasCoolStage1() ? "1" : "0")
                    .append(" Alt Heat: ")
                    .append(thermostatInfo.hasAltHeatStage2() ? "2" : thermostatInfo.hasAltHeatStage1() ? "1" : "0")
                    .append(" Color Table: ").append(colorTable);
        }
        graphData = dailyData;
        // Starts from the caller's flag and can only be raised by the cycles below, never cleared.
        hasSecondaryHeat = secondary;
        final ArrayList<Cycle> primarys = new ArrayList<Cycle>();
        final ArrayList<Cycle> secondarys = new ArrayList<Cycle>();
        // A missing day or cycle list leaves both lists empty.
        if (graphData.day == null) {
            getClass().getName();
        } else if (graphData.day.getCycles() == null) {
            getClass().getName();
        } else {
            for (Cycle segPoint : graphData.day.getCycles()) {
                if (CycleType.isPrimary(segPoint.getTypes())) {
                    primarys.add(segPoint);
                } else if (CycleType.isSecondary(segPoint.getTypes())) {
                    secondarys.add(segPoint);
                }
                // Checked for every cycle regardless of which list it went into.
                if (segPoint.getTypes().contains(CycleType.HEAT2) || segPoint.getTypes().contains(CycleType
                        .HEAT_AUX)) {
                    hasSecondaryHeat = true;
                }
            }
        }
        primarySegments = primarys;
        secondarySegments = secondarys;
    }

    /**
     * Rounds seconds up to a multiple of 900: 1 gives 900, 900 stays 900, 901 gives 1800, and 0
     * stays 0.
     */
    final long roundUpToQuarterHour(long seconds) {
        return (long) (Math.ceil(seconds / 60.0 / 15.0) * 60.0 * 15.0);
    }

    /**
     * Derives every size from the measured width and height and rebuilds the cached drawing state;
     * it needs setGraphData to have filled both cycle lists and graphData.day, and a measured
     * width larger than graphPaddingWidth.
     */
    private final void recalculateLayout() {
        if (graphData == null) {
            return;
        }
        final Day data = graphData.day;
        final long secondsUsed = data.getHeatingTime() + data.getCoolingTime();
        final long roundedSeconds = roundUpToQuarterHour(secondsUsed);
        final long daySeconds = data.getRawHeatingTime() + data.getRawCoolingTime();
        // Float division, so a day with zero raw heating and cooling time yields Infinity or NaN
        // here. Example: 1800 rounded seconds over 1500 raw seconds gives 1.2.
        timeFraction = roundedSeconds / (float) daySeconds;
        // With measured width 720, padding 40 and label column 120, graphRight is 680 and
        // graphLeft 560.
        graphLeft = getMeasuredWidth() - graphPaddingWidth - timeLabelWidth;
        graphRight = getMeasuredWidth() - graphPaddingWidth;
        // The collapsed bar's share of graphLeft is this day's rounded usage over the recent maximum
        // (getRangeStart holds the history's recent_max_used).
        // For example, 1800 s against a 7200 s maximum with a 400 px graphLeft gives 100 px.
        float segDayFraction = roundedSeconds / (float) data.getRangeStart();
        scaledWidth = graphLeft * segDayFraction;
        pixelsPerSecondScaled = scaledWidth / roundedSeconds;
        // A non-empty day gets a compact bar at least 1.5 bar heights wide; with a 40 px bar, 900
        // rounded seconds give 60 px and pixelsPerSecondScaled 60/900.
        if (roundedSeconds > 0 && scaledWidth < graphHeightValue * 1.5) {
            scaledWidth = (float) (graphHeightValue * 1.5);
            pixelsPerSecondScaled = scaledWidth / roundedSeconds;
        }
        // The whole 86400-second day spans graphRight pixels, so graphWidth below equals
        // graphRight up to float rounding.
        pixelsPerSecond = graphRight / 86400f;
        graphWidth = pixelsPerSecond * 86400f;
        segmentSpacing = 0;
        // One less than the longer list's size; with 5 segments the spacing is 0.5/4 = 0.125, and
        // with 0 or 1 segments it stays 0 so nothing is staggered.
        int segPointsPerScreen = maxInt(primarySegments.size(), secondarySegments.size()) - 1;
        if (segPointsPerScreen > 0) {
            segmentSpacing = 0.5f / segPointsPerScreen;
        }
        // Measures a capital X to get a cap height for centering the usage label.
        Rect textBounds = new Rect(0, 0, 1000, 1000);
        EnergyHistoryView.pointTextPaint.getTextBounds("X", 0, 1, textBounds);
        textHeight = textBounds.height();
        // A new bitmap on each layout; Bitmap.createBitmap throws IllegalArgumentException when
        // the measured width does not exceed graphPaddingWidth.
        barBitmap = Bitmap.createBitmap(getMeasuredWidth() - graphPaddingWidth, graphHeight,
                Bitmap.Config.ARGB_8888);
        barCanvas.setBitmap(barBitmap);
        barCanvas.drawRoundRect(graphRect, roundRectRadius, roundRectRadius, EnergyHistoryView
                .whitePaint);
        // The element, segment and highlight caches are rebuilt after the sizes above, since they
        // read the measured width or height.
        buildGraphElements();
        buildBarSegments();
        buildDotBitmap();
        buildBubbleBitmap();
        segmentPaint.setDither(true);
    }

    /**
     * Prerenders the white highlight circle with a soft black shadow offset 1 px right and down,
     * centered so the shadow padding surrounds it.
     */
    private void buildDotBitmap() {
        dotShadowBitmap.eraseColor(Color.TRANSPARENT);
        dotShadowCanvas.setBitmap(dotShadowBitmap);
        final int dotCenter = highlightPadding + highlightShadowPadding + detailPointRadius;
        dotPaint.setAntiAlias(true);
        dotPaint.setShadowLayer(highlightShadowRadius, 1, 1, Color.BLACK);
        dotPaint.setColor(getContext().getResources().getColor(R.color.white));
        dotShadowCanvas.drawCircle(dotCenter, dotCenter, (float) detailPointRadius + highlightPadding,
                dotPaint);
        // dotPaint is kept as a field, so its shadow layer is cleared after use.
        dotPaint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
    }

    /**
     * Prerenders a white rounded rectangle inset by the shadow padding; its corner radius equals
     * half its width, so its ends are fully round.
     */
    private void buildBubbleBitmap() {
        final int radius = detailPointRadius + highlightPadding;
        bubbleBitmap.eraseColor(Color.TRANSPARENT);
        bubbleCanvas.setBitmap(bubbleBitmap);
        bubblePaint.setAntiAlias(true);
        bubblePaint.setColor(getContext().getResources().getColor(R.color.white));
        bubblePaint.setShadowLayer(highlightShadowRadius, 1, 1, Color.BLACK);
        shadowRect.set(highlightShadowPadding, highlightShadowPadding, bubbleBitmap.getWidth() -
                highlightShadowPadding, bubbleBitmap.getHeight() - highlightShadowPadding);
        bubbleCanvas.drawRoundRect(shadowRect, radius, radius, bubblePaint);
        bubblePaint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
    }

    /**
     * Every layout pass recomputes scales and reallocates the bar bitmap through
     * recalculateLayout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        recalculateLayout();
    }

    public void setListener(GraphListener listener) {
        this.listener = listener;
    }

    /**
     * While a transition is running, draws one interpolated frame and returns. Otherwise draws the
     * compact bar when graphData.expanded is true or the 24-hour strip when it is false, then
     * steps the fade counter.
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        final int height = graphHeightValue;
        final int width = getMeasuredWidth() - graphPaddingWidth;
        if (graphData == null) {
            return;
        }
        if (graphData.animating) {
            final long time = System.currentTimeMillis();
            if (time < animEnd) {
                // Fraction of the transition elapsed, 0 at animStart and approaching 1 at animEnd.
                final long duration = animEnd - animStart;
                final long elapsed = time - animStart;
                float fraction = elapsed / (float) duration;
                if (!animForward) {
                    fraction = 1 - fraction;
                }
                drawAnimatedFrame(canvas, fraction, width, height);
                return;
            } else {
                // Once the end has passed, the flags are cleared and this same draw falls through
                // to the finished layout.
                animEnd = 0;
                animStart = 0;
                graphData.animating = false;
            }
        }
        if (graphData.expanded) {
            // The compact bar is drawn scaledWidth pixels wide, not the full width.
            drawDayBars(canvas, graphData.day, (int) scaledWidth, height);
        } else {
            drawScheduleBar(canvas, graphData.day, width, height);
        }
        // Each draw adds FADE_STEP and schedules another draw 20 ms later until 80 ms is reached;
        // fadeAlpha goes 0, 63, 127, 191, 255, or the reverse when fading out. At the end a
        // fade-out clears selectionActive and the counter returns to 0 without scheduling another
        // draw, so the next draw from any source starts a new cycle.
        float fadePosition = fadeElapsed / (float) FADE_DURATION;
        if (fadingOut) {
            fadePosition = 1f - fadePosition;
        }
        fadeAlpha = (int) (255f * fadePosition);
        // Clamps to 0..255 in case fadeElapsed overshoots.
        if (fadeAlpha > 255) fadeAlpha = 255;
        else if (fadeAlpha < 0) fadeAlpha = 0;
        if (fadeElapsed >= FADE_DURATION) {
            if (fadingOut) {
                selectionActive = false;
                fadingOut = false;
            }
            fadeElapsed = 0;
        } else {
            fadeElapsed += FADE_STEP;
            postInvalidateDelayed(FADE_STEP);
        }
    }

    /**
     * Draws one transition frame: the white clip shape grows from the compact width to the full
     * width, cycles slide from packed to clock positions, the usage label fades out and the
     * markers fade in. Example: scaledWidth 100, graphWidth 600 and fraction 0.5 give lineWidth
     * 350.
     */
    private final void drawAnimatedFrame(Canvas canvas, float fraction, int width, int height) {
        final Day day = graphData.day;
        float lineWidth = scaledWidth + ((graphWidth - scaledWidth) * fraction);
        // Bar top: the measured height minus the marker row, two radii plus a margin, and the time
        // bar.
        final int timebarTop = getMeasuredHeight() - ((detailPointRadius << 1) +
                detailPointMarginBottom + timeBarHeight);
        final int offsetX = halfPaddingWidth;
        barBitmap.eraseColor(Color.TRANSPARENT);
        EnergyHistoryView.whitePaint.setAntiAlias(true);
        graphRect.set(0, 0, lineWidth - offsetX, graphHeight);
        EnergyHistoryView.whitePaint.setAntiAlias(true);
        // The white rounded shape must be in the bitmap before the segments so their SRC_IN fill
        // is limited to it.
        barCanvas.drawRoundRect(graphRect, roundRectRadius, roundRectRadius, EnergyHistoryView
                .whitePaint);
        // At 0 the frame is just the compact bar; with no raw cooling only the primary list
        // animates, with no raw heating only the secondary list, otherwise both.
        if (fraction == 0) {
            drawDayBars(canvas, day, (int) scaledWidth, height);
        } else if (day.getRawCoolingTime() == 0) {
            drawSegments(canvas, primarySegments, false, lineWidth, 0, fraction);
        } else if (day.getRawHeatingTime() == 0) {
            drawSegments(canvas, secondarySegments, false, lineWidth, 0, fraction);
        } else {
            // The shorter list starts later by the difference in sizes times segmentSpacing so
            // both finish together; 5 and 3 segments with spacing 0.125 delay the shorter list by
            // 0.25.
            float offset = (maxInt(primarySegments.size(), secondarySegments.size
                    ()) - secondarySegments.size()) * segmentSpacing;
            drawSegments(canvas, secondarySegments, true, lineWidth, offset, fraction);
            offset = (maxInt(primarySegments.size(), secondarySegments.size()) -
                    primarySegments.size()) * segmentSpacing;
            drawSegments(canvas, primarySegments, false, lineWidth, offset, fraction);
        }
        // Copies only the drawn part of the bar bitmap, from offsetX to lineWidth but no farther
        // than graphRight.
        final int clipRight = Math.min((int) lineWidth, (int) graphRight);
        dstRect.set(offsetX, timebarTop, clipRight, graphHeight + timebarTop);
        srcRect.set(0, 0, clipRight - offsetX, graphHeight);
        strokePaint.setAlpha(255);
        canvas.drawBitmap(barBitmap, srcRect, dstRect, strokePaint);
        // The usage label sits at the growing right edge and fades out: fraction 0.25 gives alpha
        // 191.
        drawUsageLabel(canvas, timebarTop, (int) lineWidth, (int) (255.0 * (1.0 - fraction)));
        // Markers fade in with alpha 255 times fraction, on a row halfway between the view's top
        // and the bar top.
        drawEventLabels(canvas, offsetX, getTop() + (timebarTop / 2), width, (int) (255.0f *
                fraction));
        int labelAlpha = 0;
        // Axis labels stay hidden for the first half and fade in over the second: fraction 0.75
        // becomes 0.5, alpha 127.
        if (fraction > 0.5f) {
            fraction = (fraction - 0.5f) * 2.0f;
            labelAlpha = (int) (255.0f * fraction);
        }
        final int textTop = timebarTop + graphHeight + timeBarPaddingTop;
        // The label baseline sits one density pixel above textTop.
        final int groundY = textTop -
            (int) (1.0f * Main.instance.getResources().getDisplayMetrics().density);
        drawTimeAxis(canvas, width, textTop, groundY, offsetX, labelAlpha);
    }

    /**
     * Moves each cycle from its packed place in the compact bar toward its clock position on the
     * 24-hour strip and widens it from packed to real width. Each segment has a start point
     * segfrac, and its local fraction is (progress - segfrac) / (1 - segfrac), so every segment
     * reaches 1 with progress: segfrac 0.25 and progress 0.625 give 0.5. Width stays packed until
     * the local fraction reaches 0.4, then grows linearly to full at 1.
     */
    private final void drawSegments(Canvas canvas, ArrayList<Cycle> segments, boolean secondary,
            float lineWidth, float staggerOffset, float progress) {
        final int count = segments.size();
        final int segs = segments.size();
        if (secondary) {
            // secondary segments are laid out leftwards from the end of the full-width graph
            float leftOffset = graphWidth;
            for (int i = 0; i < segs; ++i) {
                final Cycle point = segments.get(i);
                // leftOffset is the packed left edge: each segment is placed immediately left of
                // the one before, so the first secondary cycle ends at the right end of the
                // full-width graph.
                leftOffset -= point.getDuration() * timeFraction * pixelsPerSecondScaled;
                // travel is the distance from the packed left edge to the cycle's clock position.
                float travel = point.getStart() * pixelsPerSecond - leftOffset;

                // The index term is multiplied by 0, so every secondary segment uses staggerOffset
                // as its start point.
                float segfrac = 0.0f * segmentSpacing + staggerOffset;
                float fraction = 0;
                if (progress > segfrac) {
                    fraction = (progress - segfrac) * (1.0f / (1.0f - segfrac));
                }
                float secondFraction = 0;
                if (fraction >= .4f)
                    secondFraction = (fraction - .4f) * 1.6666666f;

                float segWidth = point.getDuration() * timeFraction * pixelsPerSecondScaled;
                float rawWidth = point.getDuration() * pixelsPerSecond;
                // Shifting by graphWidth - lineWidth keeps the packed block ending at the growing
                // bar's right edge; at progress 1 lineWidth equals graphWidth and segLeft becomes
                // the clock position.
                float segLeft = travel * fraction + (leftOffset - (graphWidth - lineWidth));
                // The rectangle is taller than the bar bitmap; the bitmap bounds and SRC_IN limit
                // what is painted.
                segmentRect.set((int) segLeft, 0, (int) (secondFraction * (rawWidth - segWidth)
                        + segWidth + segLeft), graphHeightValue + 5);
                fillSegment(barCanvas, point, fraction, segmentRect, colorTable);
            }
        } else {
            // Running packed x: primary cycles pack side by side from the left edge of the bar.
            float parterres = 0;
            int mainSegment = 0;
            for (int i = 0; i < segs; ++i) {
                final Cycle point = segments.get(i);
                // Distance from the packed left edge to the clock position.
                float left = (point.getStart() * pixelsPerSecond - parterres);

                // later segments start moving first
                float segfrac = ((count - 1 - mainSegment) * segmentSpacing + staggerOffset);
                // With 3 segments and spacing 0.25 the start points are 0.5, 0.25 and 0, each plus
                // staggerOffset; fraction stays 0 until progress passes the start point.
                float fraction = 0;
                if (progress > segfrac) {
                    fraction = (progress - segfrac) * (1.0f / (1.0f - segfrac));
                }
                float secondFraction = 0;
                if (fraction >= .4f)
                    secondFraction = (fraction - .4f) * 1.6666666f;

                float segWidth = point.getDuration() * timeFraction * pixelsPerSecondScaled;
                float rawWidth = point.getDuration() * pixelsPerSecond;
                // At local fraction 0 the segment sits at its packed x, at 1 at its clock x.
                float segLeft = left * fraction + parterres;
                segmentRect.set((int) segLeft, 0, (int) (secondFraction * (rawWidth - segWidth)
                        + segWidth + segLeft), graphHeightValue + 5);
                fillSegment(barCanvas, point, fraction, segmentRect, colorTable);
                // Advances the packed x by this cycle's packed width.
                parterres += point.getDuration() * timeFraction * pixelsPerSecondScaled;
                i = i;
                mainSegment++;
            }
        }
    }

    /**
     * Paints the cycle's color over the white shape already in canvas using SRC_IN. The color
     * comes from the cycle's color source looked up in colorTable; a cycle without a color, or one
     * resolving to 0, draws nothing. segFrac does not affect the color or shape.
     */
    final void fillSegment(Canvas canvas, Cycle segment, float segFrac, Rect r,
            HeatCoolSystem colorTable) {
        segment.toString();
        final boolean hasColor = CycleType.hasColor(segment.getTypes());
        final int color;
        if (hasColor) {
            color = CycleType.getColorSource(segment.getTypes()).getColor(colorTable);
        } else {
            color = 0;
        }
        new StringBuilder("Drawing cycle with light heat color? ").append(color == lightHeatColor);
        if (color != 0) {
            segmentPaint.setColor(color);
            // The transfer mode stays set on the shared segmentPaint after this call.
            segmentPaint.setXfermode(srcInMode);
            canvas.drawRect(r, segmentPaint);
        }
    }

    /**
     * Draws the compact usage bar width pixels wide, heat on the left and cool on the right, each
     * proportional to its rounded time, then the usage label at its right end; selection and
     * highlight state are cleared first. Example: 2700 s heat and 900 s cool with width 200 give
     * fractions 0.75 and 0.25 and widths 150 and 50.
     */
    private final void drawDayBars(Canvas canvas, Day day, int width, int height) {
        selectionActive = false;
        touchedElement = null;
        highlightIndex = -1;
        hasColorBars = false;
        final int baseLineY = getMeasuredHeight() - ((detailPointRadius << 1) +
                detailPointMarginBottom + timeBarHeight);
        final int offset = halfPaddingWidth;
        final long barOn = day.getRoundedHeatingTime();
        final long barOff = day.getRoundedCoolingTime();
        // With no heating or cooling both fractions are 0/0 = NaN, which casts to 0 below, so no
        // bar is drawn and only the label appears.
        final float heatFraction = barOn / (float) (barOn + barOff);
        final float coolFraction = barOff / (float) (barOn + barOff);
        if (day.getRangeStart() < day.getRoundedTotalTime()) {
            getClass().getName();
            new StringBuilder("day.getRangeStart(").append(day.getRangeStart())
                    .append(") < day.getRoundedTotalTime(").append(day.getRoundedTotalTime()).append(")");
        }
        Math.max(day.getRangeStart(), day.getRoundedTotalTime());
        Math.ceil(Math.max(5400L, day.getRoundedTotalTime()));
        int barWidthHeat = (int) FloatMath.ceil(heatFraction * width);
        int barWidthCool = (int) FloatMath.ceil(width * coolFraction);
        if (0 != barWidthHeat || 0 != barWidthCool) {
            // Heat only: one rounded rectangle in heat color. The transfer mode is cleared because
            // the combined branch leaves SRC_IN on the shared heat and cool paints.
            if (barWidthHeat > 0 && barWidthCool == 0) {
                barRect.set(offset, baseLineY, (int) (barWidthHeat + offset), baseLineY + height);
                EnergyHistoryView.heatPaint.setXfermode(null);
                canvas.drawRoundRect(barRect, roundRectRadius, roundRectRadius, EnergyHistoryView
                        .heatPaint);
            } else if (barWidthHeat == 0 && barWidthCool >= 0) {
                barRect.set(offset, baseLineY, barWidthCool + offset, baseLineY + height);
                EnergyHistoryView.coolPaint.setXfermode(null);
                canvas.drawRoundRect(barRect, roundRectRadius, roundRectRadius, EnergyHistoryView
                        .coolPaint);
            } else {
                // Both colors: a bar narrower than two corner radii is widened by half the
                // shortfall on each color, and an odd shortfall loses one pixel to integer
                // division; minimum 16 and total 9 give 3 more each, 15 in all.
                int total = barWidthHeat + barWidthCool;
                int minWidth = roundRectRadius << 1;
                if (total < (minWidth)) {
                    int delta = minWidth - total;
                    int addHeat = delta / 2;
                    int addCool = delta / 2;
                    barWidthHeat += addHeat;
                    barWidthCool += addCool;
                }
                if (null == combinedBitmap) {
                    combinedBitmap = Bitmap.createBitmap(total, graphHeight, Bitmap.Config
                            .ARGB_8888);
                }
                // The two-color bar is built in barBitmap: a white rounded shape capped at
                // graphLeft, then heat and cool rectangles with SRC_IN so both share its rounded
                // ends, cool starting where heat stops.
                barBitmap.eraseColor(Color.TRANSPARENT);
                combinedCanvas.setBitmap(barBitmap);
                EnergyHistoryView.coolPaint.setXfermode(srcInMode);
                EnergyHistoryView.heatPaint.setXfermode(srcInMode);
                final int halfWidth = (int) graphLeft;
                final int clippedWidth = Math.min(barWidthHeat + barWidthCool, halfWidth);
                combinedRect.set(0, 0, clippedWidth, height);
                leftBarRect.set(0, 0, barWidthHeat, height);
                rightBarRect.set(barWidthHeat, 0, barWidthCool + barWidthHeat, height);
                combinedCanvas.drawRoundRect(combinedRect, roundRectRadius, roundRectRadius,
                        EnergyHistoryView.whitePaint);
                combinedCanvas.drawRect(leftBarRect, EnergyHistoryView.heatPaint);
                combinedCanvas.drawRect(rightBarRect, EnergyHistoryView.coolPaint);
                // The whole strip bitmap is copied at the bar's offset and top.
                canvas.drawBitmap(barBitmap, offset, baseLineY, barBitmapPaint);
            }
        }
        // The label starts at width, the bar's right end, at full opacity.
        drawUsageLabel(canvas, baseLineY, width, 255);
    }

    /**
     * Clamps alpha to 0..255, sets it on the shared pointTextPaint, and draws getDayUsageLabel's
     * text to the right of left. The baseline is the bar top plus half the bar height plus half
     * the cap height, which puts the capitals in the vertical middle of the bar.
     */
    private final void drawUsageLabel(Canvas canvas, int top, int left, int alpha) {
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 255) {
            alpha = 255;
        }
        EnergyHistoryView.pointTextPaint.setAlpha(alpha);
        final int textVCenter = top + halfGraphHeight + (textHeight / 2);
        canvas.drawText(getDayUsageLabel(graphData.day), left + halfPaddingWidth +
                commentTextPaddingLeft, textVCenter, EnergyHistoryView.pointTextPaint);
    }

    /**
     * Draws the 24-hour strip: each colored cycle is mapped from seconds to x within width and
     * filled into the white rounded shape with SRC_IN, then the strip is copied to the view with
     * the event markers above and the time axis below. Nothing is drawn when width or height is 0
     * or the thermostat info is missing.
     */
    private final void drawScheduleBar(Canvas canvas, Day day, int width, int height) {
        if (0 == width || 0 == height) {
            getClass().getName();
            return;
        }
        if (thermostatInfo == null) {
            return;
        }
        hasColorBars = true;
        final int top = getMeasuredHeight() - ((detailPointRadius << 1) + detailPointMarginBottom +
                timeBarHeight);
        final int offset = halfPaddingWidth;
        barBitmap.eraseColor(Color.TRANSPARENT);
        EnergyHistoryView.whitePaint.setAntiAlias(true);
        fullBarRect.set(0, 0, width, graphHeight);
        barCanvas.drawRoundRect(fullBarRect, roundRectRadius, roundRectRadius, EnergyHistoryView
                .whitePaint);
        int pos = 0;
        for (Cycle seg : day.getCycles()) {
            // Integer math maps seconds of the day to x: with width 864, a cycle starting at 3600
            // s and lasting 900 s covers x 36 to 45.
            final int segXStart = seg.getStart() * width / 86400;
            final int segXEnd = (seg.getDuration() + seg.getStart()) * width / 86400;
            // A cycle too short to span a pixel is widened to 1 pixel so it stays visible.
            final int temperatureColor = segXEnd == segXStart ? segXEnd + 1 : segXEnd;
            int color = 0;
            if (CycleType.hasColor(seg.getTypes())) {
                color = CycleType.getColorSource(seg.getTypes()).getColor(colorTable);
            }
            // Colorless cycles are skipped and do not advance pos.
            if (color == 0) {

                getClass().getName();
                new StringBuilder("Invalid color assignment: ").append(seg);
                continue;
            }

            segmentPaint.setColor(color);
            Paint paint = segmentPaint;
            paint.setAntiAlias(true);
            paint.setDither(true);
            // A cycle counts as selected when a selection is active and its left edge in view
            // coordinates equals selectedBarX; pos then becomes selectedIndex.
            boolean hitTestActive = selectionActive && (offset + segXStart == selectedBarX);
            if (hitTestActive) {
                selectedIndex = pos;
                selectedTop = top;
                segmentHeight = graphHeight;
            }
            ++pos;
            paint.setXfermode(srcInMode);
            barCanvas.drawRect(segXStart, 0, temperatureColor, graphHeight, paint);
        }
        strokePaint.setAlpha(255);
        canvas.drawBitmap(barBitmap, offset, top, strokePaint);
        // Markers go on a row halfway between the view's top and the bar top.
        final int eventCenterY = getTop() + (top / 2);
        drawEventLabels(canvas, offset, eventCenterY, width, 255);
        // textTop is the top of the axis row under the bar; groundY, one density pixel above it,
        // is the label baseline.
        final int textTop = top + graphHeight + timeBarPaddingTop;
        final int groundY = textTop -
            (int) (1.0f * Main.instance.getResources().getDisplayMetrics().density);
        drawTimeAxis(canvas, width, textTop, groundY, offset, 255);
    }

    /**
     * Draws one round event marker at (x, y) with its label or, for the off character, the off
     * icon. With key a circle in the highlight orange is drawn and the marker 2 px smaller on top
     * of it, leaving a ring; otherwise summaryMode adds a grey outline of dipStrokeWidth. Alpha is
     * clamped to 0..255 and left set on both paints.
     */
    final void drawEventMarker(Canvas canvas, int x, int y, String label, Paint color, Paint
            labelColor, int alpha, boolean summaryMode, boolean key) {
    	if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 255) {
            alpha = 255;
        }
        // The caller's color and style are saved because the paint is shared; setColor also resets
        // alpha, so alpha is reapplied after the color is restored.
        int eventColor = color.getColor();
        Paint.Style oldStyle = color.getStyle();
        float adjustedRadius = 0;
        if (key) {
        	color.setColor(setpointHighlightColor);
        	color.setAlpha(alpha);
        	color.setStrokeWidth(3.0f);
        	adjustedRadius = -2;
        	canvas.drawCircle(x, y, detailPointRadius, color);
        	color.setColor(eventColor);
        } else if (summaryMode) {
            color.setColor(recessedGreyColor);
            color.setAlpha(alpha);
            color.setStyle(Paint.Style.STROKE);
            color.setStrokeWidth(dipStrokeWidth);
        	canvas.drawCircle(x, y, detailPointRadius, color);
        	color.setColor(eventColor);
        }

    	labelColor.setAlpha(alpha);
        color.setAlpha(alpha);
        color.setStyle(oldStyle);
        labelColor.getTextBounds(label, 0, label.length(), EnergyHistoryView.tempBounds);
        float labelWidth = labelColor.measureText(label);
        float labelHeight = EnergyHistoryView.tempBounds.height();
        // With key the marker is 2 px smaller than the orange circle drawn before it.
        canvas.drawCircle(x, y, detailPointRadius + adjustedRadius, color);
        // The off icon's top left is placed at the corner of the marker circle's bounding box.
        if (iconCharacter.equals(label)) {
            int left = (int)Math.ceil(x - (detailPointRadius + adjustedRadius));
            int top = (int)Math.ceil(y - (adjustedRadius + detailPointRadius));
            offIcon.setBounds(left, top, left + offIcon.getIntrinsicWidth(),
                    top + offIcon.getIntrinsicHeight());
            offIcon.draw(canvas);
        } else {
            // Centered horizontally by measured width, and vertically by placing the baseline half
            // the text bounds height below y.
            canvas.drawText(label, x - labelWidth / 2.0f, y + labelHeight / 2.0f, labelColor);
        }


    }

    /**
     * Dismisses the popup shared through EnergyHistoryView, if one exists and is showing.
     */
    public void dismissPopup() {
        if (EnergyHistoryView.sharedPopup != null) {
        	if (EnergyHistoryView.sharedPopup.isShowing()) {
                EnergyHistoryView.sharedPopup.dismiss();
            }
        }
    }

    /**
     * Returns true for every event so later events such as ACTION_UP are delivered here.
     * ACTION_DOWN closes the popup, resets the gesture flags, records the position and posts
     * pressAction; pressedOnBar is true when the press is at or below the bar's top edge.
     * ACTION_UP marks the release and calls performClick only for a press that began on the bar
     * and was not flagged as a long press. Other actions are ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                dismissPopup();
                longPressed = false;
                pressedOnBar = false;
                touchDownX = event.getX();
                touchDownY = event.getY();
                wasReleased = false;
                didScroll = false;
                // Same bar top as the draw methods use.
                final int top = getMeasuredHeight() - ((detailPointRadius << 1) +
                        detailPointMarginBottom + timeBarHeight);
                if (event.getY() < top) {
                    pressedOnBar = false;
                    post(pressAction);
                } else {
                    pressedOnBar = true;
                    post(pressAction);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                wasReleased = true;
                if (pressedOnBar) {
                    if (!longPressed) {
                        performClick();
                    }
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Draws a range marker: an upper circle in the cool color and a lower one in the heat color
     * joined by filled rectangles, built in labelBitmap and copied centered on x; bottomText is
     * drawn at the upper circle and topText at the lower one. key or summaryMode first outline the
     * whole capsule in the highlight orange or the recessed grey. Alpha is clamped and left set on
     * the shared paints.
     */
    final void drawRangeMarker(Canvas canvas, int x, int y, String topText, String bottomText, int
            alpha, boolean summaryMode, boolean key) {
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 255) {
            alpha = 255;
        }
        EnergyHistoryView.strokeWhitePaint.setAlpha(alpha);
        EnergyHistoryView.coolBarPaint.setAlpha(alpha);
        EnergyHistoryView.heatBarPaint.setAlpha(alpha);
        EnergyHistoryView.whiteTextPaint.setAlpha(alpha);
        EnergyHistoryView.whiteTextPaint.getTextBounds(topText, 0, topText.length(),
                EnergyHistoryView.tempBounds);
        final int topTextWidth = EnergyHistoryView.tempBounds.width();
        final int topTextHeight = EnergyHistoryView.tempBounds.height();
        EnergyHistoryView.whiteTextPaint.getTextBounds(bottomText, 0, bottomText.length(),
                EnergyHistoryView.tempBounds);
        final int bottomTextWidth = EnergyHistoryView.tempBounds.width();
        final int bottomTextHeight = EnergyHistoryView.tempBounds.height();
        // The lower circle's center lies bottom - centerY below y, which works out to 2r - 2 - r/4
        // - rangePadY: radius 20 and rangePadY 4 give 29 px.
        final int top = y - 2 + detailPointRadius - detailPointRadius / 4;
        final float centerY = y;
        final float bottom = top - rangePadY + detailPointRadius;
        // strokePaint's color, style and width are saved because drawOutlineMarker changes them.
        final int color = strokePaint.getColor();
        final Paint.Style oldStyle = strokePaint.getStyle();
        final float strokeWidth = strokePaint.getStrokeWidth();
        float adjustedRadius = 0;
        strokePaint.setAlpha(alpha);
        markerPaint.setAlpha(alpha);
        // With key the fill shrinks by 1 px on each side inside the 3 px orange outline.
        if (key) {
            drawOutlineMarker(canvas, bottom, centerY, x, y, setpointHighlightColor, 3.0f);
            adjustedRadius = -1;
        } else if (summaryMode) {
            drawOutlineMarker(canvas, bottom, centerY, x, y, recessedGreyColor, dipStrokeWidth);
        }
        strokePaint.setColor(color);
        strokePaint.setStyle(oldStyle);
        strokePaint.setStrokeWidth(strokeWidth);
        labelBitmap.eraseColor(Color.TRANSPARENT);
        bubbleCanvas.setBitmap(labelBitmap);
        // In the bitmap the circles sit at (r, r) and (r, r + offset); the cool rectangle squares
        // off the upper circle's lower half and the heat rectangle the lower circle's upper half,
        // drawn second so heat covers any overlap. With radius 20 and offset 29 the rectangles
        // cover y 20 to 40 and 33 to 49.
        bubbleCanvas.drawCircle(detailPointRadius, detailPointRadius, detailPointRadius +
                adjustedRadius, EnergyHistoryView.coolBarPaint);
        bubbleCanvas.drawCircle(detailPointRadius, detailPointRadius + bottom - centerY,
                detailPointRadius + adjustedRadius, EnergyHistoryView.heatBarPaint);
        bubbleCanvas.drawRect(0 - adjustedRadius, detailPointRadius, detailPointRadius * 2 +
                adjustedRadius, detailPointRadius * 2, EnergyHistoryView.coolBarPaint);
        bubbleCanvas.drawRect(0 - adjustedRadius, rangePadY + (bottom - centerY), detailPointRadius
                * 2 + adjustedRadius, bottom - centerY + detailPointRadius, EnergyHistoryView
                .heatBarPaint);
        // Drawn with strokePaint so the bitmap takes the marker alpha.
        canvas.drawBitmap(labelBitmap, x - detailPointRadius, centerY - detailPointRadius,
                strokePaint);
        canvas.drawText(bottomText, x - bottomTextWidth / 2, bottomTextHeight / 2 + centerY,
                EnergyHistoryView.whiteTextPaint);
        canvas.drawText(topText, x - topTextWidth / 2, centerY + bottom - centerY + topTextHeight /
                2, EnergyHistoryView.whiteTextPaint);
    }

    /**
     * Strokes the marker outline: a circle at each end and the rectangle between their centers.
     * Leaves strokePaint in stroke style with the given color and width for drawRangeMarker to
     * restore.
     */
    private void drawOutlineMarker(Canvas canvas, float bottom, float centerY, int x, int y, int color,
            float strokeWidth) {
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(x, y, detailPointRadius, strokePaint);
        canvas.drawCircle(x, y + bottom - centerY, detailPointRadius, strokePaint);
        canvas.drawRect(x - detailPointRadius, y, detailPointRadius + x, y + bottom - centerY,
                strokePaint);
    }

    /**
     * Records each colored cycle as an x range and paint in view coordinates, using the same
     * seconds-to-x mapping as drawScheduleBar. With secondary heat, HEAT2 or HEAT_AUX cycles take
     * the heat fill, plain HEAT the medium heat paint and COOL the cool paint; without it, HEAT
     * takes the heat fill and COOL or COOL2 the cool paint. Other cycles are left out, and the
     * list keeps its old contents when the day or its cycles are missing.
     */
    private final void buildBarSegments() {
        if (graphData != null && graphData.day != null && graphData.day.getCycles() != null) {
            final int width = getMeasuredWidth() - graphPaddingWidth;
            final int offset = halfPaddingWidth;
            barSegments.clear();
            for (Cycle segment : graphData.day.getCycles()) {
                final int segXStart = segment.getStart() * width / 86400;
                final int segXEnd = (segment.getDuration() + segment.getStart()) * width / 86400;
                final int temperatureColor = segXEnd == segXStart ? segXEnd + 1 : segXEnd;
                Paint paint = null;
                if (hasSecondaryHeat) {
                    if (segment.getTypes().contains(CycleType.HEAT2) || segment.getTypes().contains(CycleType
                            .HEAT_AUX)) {
                        paint = EnergyHistoryView.heatFillPaint;
                    } else if (segment.getTypes().contains(CycleType.HEAT)) {
                        paint = EnergyHistoryView.mediumHeatPaint;
                    } else if (segment.getTypes().contains(CycleType.COOL)) {
                        paint = EnergyHistoryView.coolLinePaint;
                    }
                } else {
                    if (segment.getTypes().contains(CycleType.HEAT)) {
                        paint = EnergyHistoryView.heatFillPaint;
                    } else if (segment.getTypes().contains(CycleType.COOL) || segment.getTypes().contains
                            (CycleType.COOL2)) {
                        paint = EnergyHistoryView.coolLinePaint;
                    }
                }
                if (null != paint) {
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    // Zero-width cycles are stored 1 pixel wide, matching drawScheduleBar.
                    barSegments.add(new BarSegment(offset + segXStart, temperatureColor - segXStart,
                            paint));
                }
            }
        }
    }

    /**
     * Creates one hit-test element per event, with an x that matches the marker drawn by
     * drawEventLabels. Continuation events get no element except software updates, which get one
     * either way, and unhandled types are skipped. The list keeps its old contents when the day or
     * its events are missing.
     */
    private final void buildGraphElements() {
        if (graphData != null && graphData.day != null && graphData.day.getEvents() != null) {
            elements.clear();
            final int width = getMeasuredWidth() - graphPaddingWidth;
            final int top = getMeasuredHeight() - ((detailPointRadius << 1) +
                    detailPointMarginBottom + timeBarHeight);
            final int offset = halfPaddingWidth;
            for (Event2 event : graphData.day.getEvents()) {
                // Clamped to [r, width - r] before the offset so an edge marker stays whole: with
                // width 864 and radius 20, start 0 gives 20 and start 86399 gives 844, both plus
                // the offset.
                final int segXStart = Math.max(detailPointRadius, Math.min((int) (width * event.getStart()
                        / 86400L), width - detailPointRadius)) + offset;
                // The end x uses the end time, or the start when the end is 0, and is not clamped.
                final int segXEnd = (int) ((event.getEndTime() != 0 ? event.getEndTime() : event
                        .getStart()) * width / 86400L) + offset;
                GraphElement el = null;
                String label = null;
                switch (event.getType()) {
                    case HEAT: {
                        label = EnergyHistoryView.formatTemperature(event.getHeatTemp());
                        if (!event.isContinuation()) {
                            el = new HeatLabelElement(this, segXStart, top, detailPointRadius,
                                    label, event, segXEnd);
                        }
                        break;
                    }
                    case COOL: {
                        label = EnergyHistoryView.formatTemperature(event.getCoolTemp());
                        if (!event.isContinuation()) {
                            el = new HeatLabelElement(this, segXStart, top, detailPointRadius,
                                    label, event, segXEnd);
                        }
                        break;
                    }
                    case RANGE: {
                        if (!event.isContinuation()) {
                            // rangeTop and rangeBottom use the same formulas as drawRangeMarker's
                            // top and bottom, here measured from the bar top.
                            final int rangeTop = top - 2 + detailPointRadius - detailPointRadius / 4;
                            final int rangeLeft = (int) (segXStart - detailPointRadius);
                            final int rangeRight = (int) (segXStart + detailPointRadius);
                            final int rangeBottom = (int) (rangeTop - rangePadY + detailPointRadius);
                            el = new RangeLabelElement(this, rangeLeft, top, rangeRight,
                                    rangeBottom, roundRectRadius, event, segXEnd);
                        }
                        break;
                    }
                    case SUNLIGHT_CORRECTION: {
                        if (!event.isContinuation()) {
                            el = new SunlightElement(this, segXStart, top, detailPointRadius, event,
                                    segXEnd);
                        }
                        break;
                    }
                    case EMERGENCY_HEAT: {
                        if (!event.isContinuation()) {
                            label = EnergyHistoryView.formatTemperature(event.getHeatTemp());
                            el = new HeatLabelElement(this, segXStart, top, detailPointRadius,
                                    label, event, segXEnd);
                        }
                        break;
                    }
                    case AWAY:
                    case AUTO_AWAY: {
                        if (!event.isContinuation()) {
                            el = new AwayElement(this, segXStart, top, event, segXEnd);
                        }
                        break;
                    }
                    case OFF: {
                        label = offLabel;
                        if (!event.isContinuation()) {
                            el =new HeatLabelElement(this, segXStart, top, detailPointRadius, label, event, segXEnd);
                        }
                        break;
                    }
                    case SOFTWARE_UPDATE: {
                        el = new SoftwareUpdateElement(this, event, segXStart);
                        break;
                    }
                    default: {
                        getClass().getName();
                        new StringBuilder("not handled type:").append(event.getType());
                        continue;
                    }
                }
                if (null != el)
                    elements.add(el);
            }
        }
    }

    /**
     * Draws a marker, icon or continuation label for each event at alpha pass on the row centered
     * at top. A marker's x uses the same clamping as buildGraphElements; continuation text goes
     * near left, with its baseline half the text height above detailPointRadius + top +
     * graphPaddingTop. Every call here passes summaryMode true, so markers not flagged key get the
     * grey outline.
     */
    private final void drawEventLabels(Canvas canvas, int left, int top, int width, int
            pass) {
        for (Event2 event : graphData.day.getEvents()) {
            String label = null;
            final int segXStart = Math.max(detailPointRadius, Math.min((int) (width * event.getStart() /
                    86400L), width - detailPointRadius));
            final int x = segXStart + left;
            graphOffsetX = pass;
            graphOffsetY = top;
            final int y = detailPointRadius + top + graphPaddingTop;
            // key marks events touched by TUNEUP or DEMAND_RESPONSE, which get the orange
            // highlight.
            boolean key = event.getTouchedBy() == ClientPlatform.TUNEUP || event.getTouchedBy() == ClientPlatform
                    .DEMAND_RESPONSE;
            // continued events are labelled next to the left edge of the graph
            switch (event.getType()) {
                case HEAT: {
                    label = EnergyHistoryView.formatTemperature(event.getHeatTemp());
                    if (!event.isContinuation()) {
                        drawEventMarker(canvas, x, top, label, EnergyHistoryView.heatBarPaint,
                                EnergyHistoryView.whiteTextPaint, pass, true, key);
                    } else {
                        EnergyHistoryView.continuationTextPaint.getTextBounds(label, 0, label
                                        .length(),
                                EnergyHistoryView.tempBounds);
                        final int contWidth = EnergyHistoryView.tempBounds.width();
                        final int contHeight = EnergyHistoryView.tempBounds.height();
                        // x is max(0, left - contWidth/2) + left: with left 10 and a 40 px label,
                        // max(0, -10) + 10 gives 10.
                        canvas.drawText(label, Math.max(0, left - contWidth / 2) + left, y -
                                contHeight / 2, EnergyHistoryView.continuationTextPaint);
                    }
                    break;
                }
                case COOL: {
                    label = EnergyHistoryView.formatTemperature(event.getCoolTemp());
                    if (!event.isContinuation()) {
                        drawEventMarker(canvas, x, top, label, EnergyHistoryView.coolBarPaint,
                                EnergyHistoryView.whiteTextPaint, pass, true, key);
                    } else {
                        EnergyHistoryView.continuationTextPaint.getTextBounds(label, 0, label
                                        .length(),
                                EnergyHistoryView.tempBounds);
                        final int contWidth = EnergyHistoryView.tempBounds.width();
                        final int contHeight = EnergyHistoryView.tempBounds.height();
                        canvas.drawText(label, Math.max(0, left - contWidth / 2) + left, y -
                                        contHeight / 2,
                                EnergyHistoryView.continuationTextPaint);
                    }
                    break;
                }
                case RANGE: {
                    // drawRangeMarker puts its topText, here the heat temperature, on the lower
                    // heat-colored circle and bottomText, the cool temperature, on the upper
                    // cool-colored one.
                    final String coolLabel = EnergyHistoryView.formatTemperature(event.getHeatTemp());
                    final String heatLabel = EnergyHistoryView.formatTemperature(event.getCoolTemp());
                    if (!event.isContinuation()) {
                        drawRangeMarker(canvas, x, top, coolLabel, heatLabel, pass, true,
                                key);
                    } else {
                        // A continued range is shown as one string, the two temperatures joined by
                        // a private-use character.
                        label = coolLabel + "\ue01b" + heatLabel;
                        EnergyHistoryView.continuationTextPaint.getTextBounds(label, 0, label
                                        .length(),
                                EnergyHistoryView.tempBounds);
                        final int contWidth = EnergyHistoryView.tempBounds.width();
                        final int contHeight = EnergyHistoryView.tempBounds.height();
                        canvas.drawText(label, Math.max(0, left - contWidth / 2) + left, y -
                                        contHeight / 2,
                                EnergyHistoryView.continuationTextPaint);
                    }
                    break;
                }
                // Sunlight, away and software-update markers are drawable icons rather than
                // circles; sunlight and software updates are drawn the same way when continued.
                case SUNLIGHT_CORRECTION: {
                    drawEventIcon(R.drawable.energy_event_sunblock_icon, canvas, x, top);
                    break;
                }
                case EMERGENCY_HEAT: {
                    label = EnergyHistoryView.formatTemperature(event.getHeatTemp());
                    if (!event.isContinuation()) {
                        drawEventMarker(canvas, x, top, label, EnergyHistoryView.heatBarPaint,
                                EnergyHistoryView.whiteTextPaint, pass, true, key);
                    } else {
                        EnergyHistoryView.continuationTextPaint.getTextBounds(label, 0, label
                                        .length(),
                                EnergyHistoryView.tempBounds);
                        final int contWidth = EnergyHistoryView.tempBounds.width();
                        final int contHeight = EnergyHistoryView.tempBounds.height();
                        canvas.drawText(label, Math.max(0, left - contWidth / 2) + left, y -
                                        contHeight / 2,
                                EnergyHistoryView.continuationTextPaint);
                    }
                    break;
                }
                case AWAY:
                case AUTO_AWAY: {
                    if (!event.isContinuation()) {
                        drawEventIcon(R.drawable.energy_event_away_icon, canvas, x, top);
                    } else {
                        label = awayLabel;
                        EnergyHistoryView.continuationTextPaint.getTextBounds(label, 0, label
                                .length(), EnergyHistoryView.tempBounds);
                        final int contWidth = EnergyHistoryView.tempBounds.width();
                        final int contHeight = EnergyHistoryView.tempBounds.height();
                        canvas.drawText(label, Math.max(0, left - contWidth / 2) + left, y -
                                contHeight / 2, EnergyHistoryView.continuationTextPaint);
                    }
                    break;
                }
                case OFF: {
                    // The off character makes drawEventMarker draw the off icon instead of text; a
                    // continuation draws the offLabel text.
                    label = getOffText();
                    if (!event.isContinuation()) {
                        drawEventMarker(canvas, x, top, label, EnergyHistoryView
                                .offPointTextPaint, EnergyHistoryView.summaryInfoTextPaint,
                                pass, true, key);
                    } else {
                        EnergyHistoryView.summaryInfoTextPaint.getTextBounds(label, 0, label
                                .length(), EnergyHistoryView.tempBounds);
                        final int contWidth = EnergyHistoryView.tempBounds.width();
                        final int contHeight = EnergyHistoryView.tempBounds.height();
                        canvas.drawText(offLabel, Math.max(0, left - contWidth / 2) + left, y -
                                contHeight / 2, EnergyHistoryView.continuationTextPaint);
                    }
                    break;
                }
                case SOFTWARE_UPDATE: {
                    drawEventIcon(R.drawable.energy_event_sw_update_icon, canvas, x, top);
                    break;
                }
                default: {
                    getClass().getName();
                    new StringBuilder("not handled type:").append(event.getType());
                    break;
                }
            }
        }
    }

    /**
     * Loads the drawable on every call and places its top left at (x, top) minus detailPointRadius
     * + dipStrokeWidth, so an icon twice that size is centered on the marker point.
     */
    private void drawEventIcon(int eventIconId, Canvas canvas, int x, int top) {
        final Drawable icon = getResources().getDrawable(eventIconId);
        final int adjustedRadius = detailPointRadius + dipStrokeWidth;
        final int left = x - adjustedRadius;
        final int eventTop = top - adjustedRadius;
        icon.setBounds(left, eventTop, left + icon.getIntrinsicWidth(), eventTop + icon
                .getIntrinsicHeight());
        icon.draw(canvas);
    }

    /**
     * Returns the private-use character that drawEventMarker replaces with the off icon.
     */
    private String getOffText() {
        return iconCharacter;
    }

    /**
     * Draws hour labels and tick marks at alpha pass, clamped to 0..255. showFullLabels and
     * useShortLabels select one of four label sets: localized midnight, 6 AM, noon and 6 PM;
     * midnight with 6, 12 and 18, twice; or midnight, 6 AM, 12P and 6 PM. Midnight appears at both
     * ends, the right copy right-aligned, and the rest are centered on width/4, width/2 and
     * width/4*3 in integer steps: width 862 gives 215, 431 and 645.
     */
    private final void drawTimeAxis(Canvas canvas, int width, int y, int baseY, int offset, int
            pass) {
        pass = Math.max(0, Math.min(pass, 255));
        // timeScalePaint is shared, and its alpha stays at pass after this call.
        EnergyHistoryView.timeScalePaint.setAlpha(pass);
        if (showFullLabels) {
            if (!useShortLabels) {
                canvas.drawText(midnightLabel, offset, baseY,
                        EnergyHistoryView.timeScalePaint);
                canvas.drawText(midnightLabel, width - midnightLabelWidth + offset,
                        baseY, EnergyHistoryView.timeScalePaint);
                canvas.drawText(sixAmLabel, width / 4 - sixAmLabelWidth / 2 + offset, baseY,
                        EnergyHistoryView.timeScalePaint);
                canvas.drawText(noonLabel, width / 2 - noonLabelWidth / 2 + offset, baseY,
                        EnergyHistoryView.timeScalePaint);
                canvas.drawText(sixPmLabel, width / 4 * 3 - sixPmLabelWidth / 2 + offset,
                        baseY, EnergyHistoryView.timeScalePaint);
            } else {
                canvas.drawText(midnightLabel, offset, baseY,
                        EnergyHistoryView.timeScalePaint);
                canvas.drawText(midnightLabel, width - midnightLabelWidth + offset,
                        baseY, EnergyHistoryView.timeScalePaint);
                canvas.drawText(Integer.toString(6), width / 4 - sixLabelWidth / 2 + offset,
                        baseY, EnergyHistoryView.timeScalePaint);
                canvas.drawText(Integer.toString(12), width / 2 - twelveLabelWidth / 2 + offset,
                        baseY, EnergyHistoryView.timeScalePaint);
                canvas.drawText(Integer.toString(18), width / 4 * 3 - eighteenLabelWidth / 2 +
                        offset, baseY, EnergyHistoryView.timeScalePaint);
            }
        } else {
            if (useShortLabels) {
                canvas.drawText(midnightLabel, offset, baseY,
                        EnergyHistoryView.timeScalePaint);
                canvas.drawText(midnightLabel, width - midnightLabelWidth + offset,
                        baseY, EnergyHistoryView.timeScalePaint);
                canvas.drawText(Integer.toString(6), width / 4 - sixLabelWidth / 2 + offset,
                        baseY, EnergyHistoryView.timeScalePaint);
                canvas.drawText(Integer.toString(12), width / 2 - twelveLabelWidth / 2 + offset,
                        baseY, EnergyHistoryView.timeScalePaint);
                canvas.drawText(Integer.toString(18), width / 4 * 3 - eighteenLabelWidth / 2 +
                        offset, baseY, EnergyHistoryView.timeScalePaint);
            } else {
                canvas.drawText(midnightLabel, offset, baseY,
                        EnergyHistoryView.timeScalePaint);
                canvas.drawText(midnightLabel, width - midnightLabelWidth + offset,
                        baseY, EnergyHistoryView.timeScalePaint);
                canvas.drawText(sixAmLabel, width / 4 - sixLabelWidth / 2 + offset,
                        baseY, EnergyHistoryView.timeScalePaint);
                canvas.drawText(Integer.toString(12) + "P", width / 2 - twelveLabelWidth / 2 +
                                offset, baseY,
                        EnergyHistoryView.timeScalePaint);
                canvas.drawText(sixPmLabel, width / 4 * 3 - sixLabelWidth / 2 + offset,
                        baseY, EnergyHistoryView.timeScalePaint);
            }
        }
        // hour ticks: every other hour on phones, every hour on tablets
        int tickSpacing = width / 12;
        final int height = 6;
        // Ticks are 6 raw pixels tall and end at y, the top of the label row.
        final int yTop = y - height;
        int[] indices = phoneTickIndices;
        final int tickWidth;
        // Phone ticks are 2 px wide and tablet ticks 1 px.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            tickSpacing /= 2;
            indices = tabletTickIndices;
            tickWidth = 1;
        } else {
            tickWidth = 2;
        }
        for (int i : indices) {
            // Each tick's left edge is i times tickSpacing plus the offset.
            canvas.drawRect((tickSpacing * i) + offset, yTop, (i * tickSpacing) + tickWidth + offset, yTop +
                    height, EnergyHistoryView.timeScalePaint);
        }
    }
}
