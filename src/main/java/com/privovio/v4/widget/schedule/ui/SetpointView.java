/*
 * Draws one point of a weekly temperature schedule as a circular view that holds a day index,
 * seconds into the day, one or two temperatures and a mode, and converts it to and from the
 * Setpoint data object. Static helpers order views by absolute week second (dayIndex × 86400 +
 * timeOfDay) and find the nearest earlier and later neighbours. From those neighbours they keep a
 * point one hour away from each, inside the 604800-second week, either as pixel drag bounds or by
 * searching for the closest free time. A range pair is two views linked through pairedView: the
 * primary one draws both temperatures in a two-coloured circle, and the other draws a stem down to
 * its partner. While rangeActive is set, setTemperature and the main label work on the upper
 * temperature. saveSnapshot is meant to run before an edit, so that stampAsAndroid and
 * toggleChangeSource can tell whether day, time or temperatures changed and restamp the change
 * metadata.
 */
package com.privovio.v4.widget.schedule.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.caltanix.android.framework.Resource;
import com.caltanix.android.framework.TemperatureUtils;
import com.privovio.v4.data.automation.Setpoint;
import com.privovio.v4.data.cloud.state.ClientPlatform;
import com.privovio.v4.data.cloud.state.HvacMode;
import com.privovio.v4.data.cloud.state.TemperatureUnit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * The natural order is chronological by week second through compareTimes, which lets
 * Collections.sort order lists of views. compareTo casts its argument, so only SetpointView
 * instances can be compared.
 */
public class SetpointView extends View implements Comparable {
    /**
     * Static counter that hands each constructed view the next view id, starting at 1. Copies
     * therefore get a new id and record the source id in originalId.
     */
    private static int idCounter = 1;

    /**
     * These colours and the offset are read once, when the class is first initialised, from the
     * resources reached through Main.instance.
     */
    private final static int highlightColor = Main.instance.getResources().getColor(R.color.setpoint_highlight_orange);
    private final static int highlightOffset = (int) Main.instance.getResources().getDimension(R.dimen.highlighted_set_point_offset);
    private final static int rangeBackgroundColor = Main.instance.getResources().getColor(R.color.rangemode_background);
    private final static int coolColor = Main.instance.getResources().getColor(R.color.cool);

    private final GestureDetector gestureDetector;
    RelativeLayout.LayoutParams topLayoutParams;
    RelativeLayout.LayoutParams bottomLayoutParams;

    /**
     * Circle diameter in pixels; zero means the measured width is used instead.
     */
    int fixedWidth;

    private boolean showTimeLabel = false;
    private boolean showLabels = true;

    SetpointCallback listener = null;

    String mainLabel = "";
    String lowLabel = "";
    String highLabel = "";

    private boolean highlighted;

    /**
     * Id of the view this one was copied from; null for views not made by copy.
     */
    private Integer originalId;

    private int lineColor;

    private final float shadowRadius = 3f;
    private final float shadowDx = 0f;
    private final float shadowDy = 1f;

    /**
     * Temperature at creation or load, carried along by copyFields; the snapshot fields track the
     * editable values separately.
     */
    float originalTemperature;
    /**
     * In range mode temperature is the lower bound and upperTemperature the upper bound; otherwise
     * only temperature is used.
     */
    float temperature;
    float upperTemperature;

    HvacMode mode;
    int dayIndex;

    private boolean primary = true;

    TemperatureUnit unit;

    /**
     * Change metadata (source platform, timestamp in seconds, timezone offset in seconds, extra
     * key and value), passed to Setpoint as its touched-by fields and restamped by stampAsAndroid.
     */
    protected ClientPlatform changeSource;
    protected Long timestamp;
    protected Integer timezoneOffset;
    protected String extraKey;
    protected String extraValue;

    final Point tempPoint = new Point();

    int activePointer = -1;
    boolean flagged = false;

    /**
     * Seconds into the day; with dayIndex it gives the week second used for ordering and spacing.
     */
    long timeOfDay;
    /**
     * Values captured by saveSnapshot and compared exactly by matchesSnapshot.
     */
    private int snapshotDay;
    private long snapshotTime;
    private float snapshotTemperature;
    private float snapshotRangeTemperature;

    /**
     * Only matters in RANGE mode, where true makes edits and the main label target
     * upperTemperature.
     */
    private boolean rangeActive = true;
    /**
     * The other view of a range pair; copy shares this reference instead of duplicating the
     * partner.
     */
    private SetpointView pairedView = null;

    /**
     * Offscreen canvas and paint used to render the drop-shadow circle into shadowBitmap once per
     * size; onDraw then only blits the bitmap.
     */
    private Canvas bitmapCanvas = new Canvas();
    private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap shadowBitmap = null;
    private Rect sourceRect = new Rect();

    /**
     * Scratch objects reused by measureTextCenter so drawing does not allocate.
     */
    private Rect textBounds = new Rect();
    private Point textCenter = new Point();

    private Paint mainPaint;
    private Paint smallPaint;
    private Paint timePaint;
    private Paint fillPaint;

    private int textHeight;
    private int timeOffset;

    private final GestureDetector.OnGestureListener gestureListener = new SetpointGestureListener(this);

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public int compareTo(Object another) {
        return compareTimes((SetpointView) another);
    }

    /**
     * Splits an absolute week second into a day and seconds of day. For example, 90000 gives
     * dayIndex 1 (90000 / 86400, truncated), with timeOfDay taken from
     * ScheduleTimeUtils.secondsOfDay.
     */
    public final void setTimestamp(long timestamp) {
        this.dayIndex = (int) (timestamp / 86400L);
        this.timeOfDay = ScheduleTimeUtils.secondsOfDay(timestamp);
        invalidate();
    }

    public final long getTimestamp() {
        // Inverse of setTimestamp: dayIndex 2 and timeOfDay 3600 give 2 × 86400 + 3600 = 176400.
        return (dayIndex * 86400) + timeOfDay;
    }

    public final void setTemperature(float temperature) {
        // While a range is active the edit goes to the upper bound, otherwise to temperature. The
        // labels are rebuilt so the next draw shows the new value.
        if (isRangeActive()) {
            this.upperTemperature = temperature;
        } else {
            this.temperature = temperature;
        }

        updateTemperatureLabels();

        invalidate();
    }


    public final Setpoint toSetpointData() {
        // Range setpoints pass the lower temperature in both the first and third temperature
        // positions, with the upper one between them; other modes pass -1 for the last two. The
        // time of day is narrowed to int.
        if (HvacMode.RANGE == mode) {
            return new Setpoint((int) timeOfDay, "setpoint", mode, temperature, upperTemperature, temperature,
                    timestamp, changeSource, timezoneOffset, extraValue, extraKey, 0);
        }

        return new Setpoint((int) timeOfDay, "setpoint", mode, temperature, -1, -1, timestamp, changeSource, timezoneOffset, extraValue,
                extraKey, 0);
    }

    public final int compareTimes(SetpointView another) {
        // Compares absolute week seconds, so a later day always sorts later whatever its time. For
        // example, day 0 at 80000 against day 1 at 100 compares 80000 with 86500 and gives -1.
        final long lhs = (dayIndex * 86400) + timeOfDay;
        final long rhs = (another.dayIndex * 86400) + another.timeOfDay;

        if (lhs == rhs) {
            return 0;
        } else if (lhs > rhs) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Returns a new list of the views whose dayIndex equals the given day, in the input
     * collection's iteration order.
     */
    public static final Collection<SetpointView> filterByDay(Collection<SetpointView> setpoints, int dayIndex) {
        final Collection<SetpointView> result = new ArrayList<SetpointView>();

        for (SetpointView setpoint : setpoints) {
            if (setpoint.dayIndex == dayIndex) {
                result.add(setpoint);
            }
        }

        return result;
    }

    private static final Pair<SetpointView, SetpointView> findNeighbors(SetpointView setpoint, Collection<SetpointView> neighbors) {
        // Sorts a copy, so the caller's collection keeps its order. For sorted times 3600, 7200
        // and 20000 and a setpoint at 10000, left ends at 7200 and right at 20000, and the loop
        // stops at right.
        final LinkedList<SetpointView> sorted = new LinkedList<SetpointView>(neighbors);
        Collections.sort(sorted);

        SetpointView left = null;
        SetpointView right = null;

        final Iterator<SetpointView> iterator = sorted.iterator();
        while (iterator.hasNext()) {
            final SetpointView neighbor = iterator.next();

            // Skips the setpoint itself (same view id) and any view whose partner is the setpoint,
            // so the other end of a range pair is never treated as a neighbour.
            if (neighbor.getId() == setpoint.getId() || setpoint == neighbor.getPairedView()) {
                continue;
            }

            if (neighbor.compareTimes(setpoint) < 0) {
                left = neighbor;
            } else if (neighbor.compareTimes(setpoint) >= 0) {
                right = neighbor;
                break;
            }
        }

        return Pair.create(left, right);
    }

    /**
     * Gives the pixel span for dragging: from one hour after the left neighbour minus the radius,
     * to one hour before the right neighbour plus the radius. A missing neighbour leaves 0 or
     * maxX; HOUR_IN_MILLIS / 1000 is 3600 seconds.
     */
    public static final Pair<Integer, Integer> getAdjustmentBounds(SetpointView setpoint, Collection<SetpointView> neighbors, int maxX) {
        final Pair<SetpointView, SetpointView> neighborSetpoints = findNeighbors(setpoint, neighbors);
        int minX = 0;
        int maxXResult = maxX;

        if (neighborSetpoints.first != null) {
            minX = ScheduleTimeUtils.durationToPixels(neighborSetpoints.first.getTimestamp() + DateUtils.HOUR_IN_MILLIS / 1000, maxX) - setpoint.getRadius();
        }

        if (neighborSetpoints.second != null) {
            maxXResult = ScheduleTimeUtils.durationToPixels(neighborSetpoints.second.getTimestamp() - DateUtils.HOUR_IN_MILLIS / 1000,
                    maxX) + setpoint.getRadius();
        }

        return new Pair<Integer, Integer>(minX, maxXResult);
    }

    /**
     * Returns the setpoint's own week second if it already lies at least 3600 s from both
     * neighbours, a time moved clear of the closer neighbour if that fits, or -1 if the gap is
     * under 7200 s. The week edges 0 and 604800 bound the gap when a neighbour is missing, but
     * they never move the time.
     */
    private static final long computeSafeTime(SetpointView setpoint, Collection<SetpointView> neighbors) {
        final long timestamp = setpoint.getTimestamp();

        final long leftAnchor = 0;
        final long rightAnchor = 604800L;

        long before = leftAnchor;
        long after = rightAnchor;

        final Pair<SetpointView, SetpointView> neighborSetpoints = findNeighbors(setpoint, neighbors);
        final SetpointView left = neighborSetpoints.first;
        final SetpointView right = neighborSetpoints.second;

        if (left != null) {
            before = left.getTimestamp();
        }

        if (right != null) {
            after = right.getTimestamp();
        }

        // Two one-hour margins need at least 7200 s between the neighbours. With that gap, a time
        // pushed to before + 3600 still lands at or before after - 3600.
        final long safeSpace = after - before;

        // Check if there's space available.
        if (safeSpace < 7200L) {
            return -1;
        }

        // Example: left at 10000, right at 20000, setpoint at 11000. The gap is 10000 and the
        // setpoint is only 1000 s after left, so the result is 13600, which is still 6400 s before
        // right.
        if (left != null) {
            if (setpoint.getTimestamp() - before < 3600L) {
                return before + 3600L;
            }
        }

        if (right != null) {
            if (after - setpoint.getTimestamp() < 3600L) {
                return after - 3600L;
            }
        }

        return timestamp;
    }

    /**
     * Tries the current spot first. If that fails, it tries one hour before each earlier
     * neighbour, then one hour after each later one, and returns the candidate nearer the original
     * time, or -1 if none fits; ties go to the later candidate. Example: a setpoint at 10000
     * between neighbours at 9000 and 12000 has no room. Down gives 5400 and up gives 15600; 5400
     * is 4600 s away against 5600, so 5400 wins.
     */
    public static final long findNearestFreeTime(SetpointView setpoint, Collection<SetpointView> neighbors) {
        final long safeTime = computeSafeTime(setpoint, neighbors);
        if (safeTime >= 0) {
            return safeTime;
        }

        // These stay Long.MAX_VALUE if no candidate time is tried or succeeds.
        long countDown = Long.MAX_VALUE;

        final LinkedList<SetpointView> sorted = new LinkedList<SetpointView>(neighbors);
        // Descending order makes the first candidate the one just before the setpoint. Later
        // neighbours are skipped, and the walk stops at a neighbour less than one hour into the
        // week, because one hour earlier would be negative.
        Collections.sort(sorted, Collections.reverseOrder());

        // The pivot is a copy, so moving it leaves the real setpoint untouched.
        final SetpointView pivot = setpoint.copy();
        for (SetpointView neighbor : sorted) {
            if (neighbor.getTimestamp() > setpoint.getTimestamp()) {
                continue;
            }

            if (neighbor.getTimestamp() < 3600L) {
                break;
            }

            pivot.setTimestamp(neighbor.getTimestamp() - 3600L);

            countDown = computeSafeTime(pivot, neighbors);
            if (countDown >= 0) {
                break;
            }
        }

        // A -1 from the last try also means nothing was found; mapping it to Long.MAX_VALUE makes
        // the distance comparison below discard this direction.
        if (countDown < 0) {
            countDown = Long.MAX_VALUE;
        }

        long countUp = Long.MAX_VALUE;

        Collections.sort(sorted);
        final SetpointView upPivot = setpoint.copy();
        for (SetpointView neighbor : sorted) {
            // The last neighbour is tried even when it is earlier than the setpoint, so a point
            // after every neighbour can still land one hour after the last. A neighbour past
            // 601200 (604800 - 3600) stops the walk, since one hour later would leave the week.
            final SetpointView lastSetpoint = sorted.getLast();
            if (neighbor.getTimestamp() >= setpoint.getTimestamp() || neighbor == lastSetpoint) {
                if (neighbor.getTimestamp() > 601200L) {
                    break;
                }

                upPivot.setTimestamp(neighbor.getTimestamp() + 3600L);

                countUp = computeSafeTime(upPivot, neighbors);
                if (countUp >= 0) {
                    break;
                }
            }
        }

        if (countUp < 0) {
            countUp = Long.MAX_VALUE;
        }

        // A side left at Long.MAX_VALUE has a huge distance, so whenever one side is valid, that
        // side wins the comparison.
        if (countUp == Long.MAX_VALUE && countDown == Long.MAX_VALUE) {
            return -1;
        } else if (Math.abs(countDown - setpoint.getTimestamp()) < Math.abs(countUp - setpoint.getTimestamp())) {
            return countDown;
        } else {
            return countUp;
        }
    }

    /**
     * Builds a detached view with a fresh id that shares pairedView and copies primary and
     * rangeActive. Size, labels, listener, highlight, snapshot and shadow bitmap are not copied.
     * setMode runs before primary is copied, so lineColor is set as for a primary view until the
     * next draw recomputes it.
     */
    public final SetpointView copy() {
        final SetpointView copy = new SetpointView(this.getContext());

        copyFields(this, copy);

        copy.setMode(this.mode);
        copy.originalId = this.getId();

        copy.primary = primary;
        copy.rangeActive = rangeActive;
        copy.pairedView = this.pairedView;

        return copy;
    }

    /**
     * Copies data fields only; view state such as primary, rangeActive, pairedView and fixedWidth
     * stays as it was on the target.
     */
    public static final void copyFields(SetpointView from, SetpointView to) {
        to.unit =  from.unit;
        to.dayIndex = from.dayIndex;
        to.timeOfDay = from.timeOfDay;
        to.temperature = from.temperature;
        to.upperTemperature = from.upperTemperature;
        to.mode = from.mode;
        to.changeSource = from.changeSource;
        to.timestamp = from.timestamp;
        to.timezoneOffset = from.timezoneOffset;
        to.extraKey = from.extraKey;
        to.extraValue = from.extraValue;
        to.originalTemperature = from.originalTemperature;
    }

    /**
     * Assigns fields directly without invalidating; originalTemperature starts equal to
     * temperature.
     */
    public final static SetpointView create(Context context, HvacMode mode, int dayOfWeek, long secondsOfDay, float temperature,
                                            float upperTemperature, TemperatureUnit unit) {
        SetpointView.class.getName();
        final SetpointView setpoint = new SetpointView(context);

        setpoint.mode = mode;
        setpoint.dayIndex = dayOfWeek;
        setpoint.timeOfDay = secondsOfDay;
        setpoint.originalTemperature = temperature;
        setpoint.temperature = temperature;
        setpoint.upperTemperature = upperTemperature;
        setpoint.unit = unit;

        return setpoint;
    }

    public SetpointView(Context context) {
        this(context, null);
        SetpointView.class.getName();
    }

    /**
     * Builds a view from stored Setpoint data. In range mode temperature takes the Setpoint's
     * minimum; upperTemperature always takes its maximum.
     */
    public SetpointView(TemperatureUnit unit, int day, Setpoint setpoint, Context context) {
        this(context, null);
        SetpointView.class.getName();

        this.mode = setpoint.getType();
        this.dayIndex = day;
        this.unit = unit;
        this.timeOfDay = setpoint.getTime();

        if (setpoint.getType() == HvacMode.RANGE) {
            this.temperature = setpoint.getTempMin();
        } else {
            this.temperature = setpoint.getTemp();
        }

        this.upperTemperature = setpoint.getTempMax();

        this.changeSource = setpoint.getTouchedBy();
        this.timestamp = setpoint.getTouchedAt();
        this.timezoneOffset = setpoint.getTouchedTzo();
        this.extraKey = setpoint.getTouchedSource();
        this.extraValue = setpoint.getTouchedId();

        this.originalTemperature = temperature;
    }

    /**
     * Every constructor ends up here. It sets up the gesture detector with long press disabled,
     * the three text paints and the fill paint, then takes the next id from idCounter.
     */
    public SetpointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SetpointView.class.getName();

        gestureDetector = new GestureDetector(Main.instance, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);

        mainPaint = new Paint();
        mainPaint.setAntiAlias(true);
        mainPaint.setColor(Color.WHITE);
        mainPaint.setTypeface(Resource.CustomFonts.sans);
        mainPaint.setFlags(mainPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG);
        mainPaint.setTextSize((int) getResources().getDimension(R.dimen.tempFontSize));

        smallPaint = new Paint();
        smallPaint.setAntiAlias(true);
        smallPaint.setColor(Color.WHITE);
        smallPaint.setTypeface(Resource.CustomFonts.sansBold);
        smallPaint.setFlags(mainPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG);
        smallPaint.setTextSize((int) getResources().getDimension(R.dimen.setpointview_tempSmallFontSize));

        timePaint = new Paint();
        timePaint.setAntiAlias(true);
        timePaint.setColor(getResources().getColor(R.color.grey_text));
        timePaint.setTextAlign(Paint.Align.CENTER);
        timePaint.setTypeface(Resource.CustomFonts.sansBold);
        timePaint.setFlags(timePaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG);
        timePaint.setTextSize((int) getResources().getDimension(R.dimen.setpointview_timeFontSize));

        final Rect dummyRect = new Rect();
        timePaint.getTextBounds(mainLabel, 0, mainLabel.length(), dummyRect);
        textHeight = dummyRect.height();

        // The time label's baseline sits this far below the top of the view's circle area; onDraw
        // draws it at width + timeOffset.
        timeOffset = (int) getResources().getDimension(R.dimen.time_label_offset);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        setId(idCounter++);
    }

    public final void setListener(SetpointCallback listener) {
        this.listener = listener;
        invalidate();
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
        invalidate();
    }

    private void createShadowBitmap() {
        // The bitmap side is the diameter plus twice the shadow radius so the blur fits, and the
        // circle is shrunk by the shadow radius and y offset. Example with width 40: a 46 × 46
        // bitmap holding a circle at (23, 19) with radius 16.
        final int bitmapSize = (int) ((fixedWidth == 0 ? getMeasuredWidth() : fixedWidth) + shadowRadius * 2);
        final int outerRadius = (fixedWidth == 0 ? getMeasuredWidth() : fixedWidth) / 2;

        shadowBitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        bitmapCanvas.setBitmap(shadowBitmap);

        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, Color.BLACK);
        bitmapCanvas.drawCircle(outerRadius + shadowRadius + shadowDx, outerRadius - shadowDy, outerRadius - shadowRadius - shadowDy, shadowPaint);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is 10 px wider than the circle, and its height adds room for the time label.
        // Example: fixedWidth 40, textHeight 12 and timeOffset 8 give 50 × 60. A non-primary view
        // of an active range that has a partner gets 1024 more pixels of height for its stem.
        final int width = fixedWidth != 0 ? fixedWidth : MeasureSpec.getSize(widthMeasureSpec);
        final int adjustedWidth = width + 10;

        if (primary) {
            setMeasuredDimension(adjustedWidth, width + textHeight + timeOffset);
        } else {
            final int extraHeight = isRangeActive() && (pairedView != null) ? 1024 : 0;
            setMeasuredDimension(adjustedWidth, width + textHeight + timeOffset + extraHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (!isShown()) return;

        // Labels and lineColor are rebuilt on every draw, so field changes made without a setter
        // still show.
        updateTemperatureLabels();

        // Call for the default state of the view.
        setMode(mode);

        final int width = fixedWidth == 0 ? getMeasuredWidth() : fixedWidth;
        // The circle is centred horizontally in the measured width and sits at the top, so its
        // centre's y equals its radius.
        final int x = getMeasuredWidth() / 2;
        final int y = width / 2;

        // The stem runs from this circle's centre down to the paired view's centre. Its length is
        // the difference of the two views' top edges plus the radius, so it reads pairedView.
        if (isRangeActive() && !primary) {
            fillPaint.setColor(rangeBackgroundColor);
            final int stemLength = pairedView.getTop() - this.getTop() + fixedWidth / 2;
            sourceRect.set(8, y, fixedWidth + 5 - 3 - 1, stemLength);
            canvas.drawRect(sourceRect, fillPaint);
        } else if (pairedView != null) {
            pairedView.invalidate();
        }

        if (shadowBitmap != null) {
            canvas.drawBitmap(shadowBitmap, x - shadowBitmap.getWidth() / 2, 1f, null);
        }

        int selectionOffset = 0;
        fillPaint.setAntiAlias(true);
        // For TUNEUP changes a full-size highlight circle is drawn first and the main circle is
        // shrunk by highlightOffset, leaving a highlight ring.
        if (changeSource != null && changeSource == ClientPlatform.TUNEUP) {
            fillPaint.setColor(highlightColor);
            selectionOffset = -highlightOffset;
            canvas.drawCircle(x, y, y - 3, fillPaint);
        }

        fillPaint.setColor(lineColor);
        canvas.drawCircle(x, y, y - 3 + selectionOffset, fillPaint);

        // A range start circle is first drawn in the heat colour, then redrawn in the cool colour
        // clipped to the top half, giving a cool upper half over a heat lower half.
        if (mode == HvacMode.RANGE && primary) {
            final int rangeY = width / 2;
            canvas.save();
            canvas.clipRect(0, 0, getMeasuredWidth(), rangeY);
            fillPaint.setColor(coolColor);
            canvas.drawCircle(x, y, y - 3 + selectionOffset, fillPaint);
            canvas.restore();
        }

        if (!showLabels) {
            getClass().getName();
        } else if (mode == HvacMode.RANGE && primary) {
            // wrappedHeight (width / 5) moves the high label up and the low label down from the
            // centre. With width 40 they sit 8 px above and below the centred baseline.
            final int wrappedHeight = width / 5;

            // Both range labels are placed using the upper label's measurement.
            final Point mainMeasureText = measureTextCenter(highLabel, smallPaint);
            final int mainY = y + mainMeasureText.y - wrappedHeight;

            canvas.drawText(highLabel, x - mainMeasureText.x, mainY, smallPaint);

            final int wrappedY = y + mainMeasureText.y + wrappedHeight;

            canvas.drawText(lowLabel, x - mainMeasureText.x, wrappedY, smallPaint);
        } else {
            // Subtracting half the text width centres the text horizontally, and adding half its
            // height to the centre y places the baseline so the text is centred vertically.
            final Point measureText = measureTextCenter(mainLabel, mainPaint);
            canvas.drawText(mainLabel, x - measureText.x, y + measureText.y, mainPaint);
        }

        // No time label is drawn while a range is active. timePaint is centre-aligned, so x is the
        // middle of the label.
        if (showTimeLabel && !isRangeActive()) {
            canvas.drawText(formatTime(), x, width + timeOffset, timePaint);
        }
    }

    /**
     * Also sets the partner's flag, but only this view is invalidated.
     */
    final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;

        if (pairedView != null) {
            pairedView.highlighted = highlighted;
        }

        invalidate();
    }

    private final boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Call before an edit; matchesSnapshot, and through it the stamp methods, compare against
     * these values.
     */
    public final void saveSnapshot() {
        snapshotDay = dayIndex;
        snapshotTime = timeOfDay;
        snapshotTemperature = temperature;
        snapshotRangeTemperature = upperTemperature;
        invalidate();
    }

    private boolean matchesSnapshot() {
        final boolean snapshotSameDay = dayIndex == snapshotDay;
        final boolean snapshotSameTime = timeOfDay == snapshotTime;
        // Floats are compared exactly, so any change in temperature counts as a change.
        final boolean snapshotSameTemperature = temperature == snapshotTemperature;
        final boolean snapshotSameRangeTemperature = upperTemperature == snapshotRangeTemperature;

        final boolean matchesSnapshot = snapshotSameDay && snapshotSameTime &&
                snapshotSameTemperature && snapshotSameRangeTemperature;

        return matchesSnapshot;
    }

    /**
     * Only a changed setpoint is restamped: source ANDROID, the current time in epoch seconds, and
     * the default time zone's current offset in seconds, including daylight saving. The extra key
     * and value are cleared.
     */
    public final void stampAsAndroid() {
        final boolean changed = !matchesSnapshot();

        getClass().getName();

        if (changed) {
            changeSource = ClientPlatform.ANDROID;
            timestamp = System.currentTimeMillis() / 1000;
            timezoneOffset = Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()) / 1000;
            extraKey = null;
            extraValue = null;
        }

        invalidate();
    }

    /**
     * A changed setpoint shows ANDROID as its source; an unchanged one takes the touched-by value
     * of the Setpoint built from its current fields. It redraws only if the source actually
     * changed.
     */
    public final void toggleChangeSource() {
        boolean changed = true;

        if (!matchesSnapshot()) {
            changed = changeSource != ClientPlatform.ANDROID;
            changeSource = ClientPlatform.ANDROID;
        } else {
            changed = changeSource != toSetpointData().getTouchedBy();
            changeSource = toSetpointData().getTouchedBy();
        }

        if (changed) {
            invalidate();
        }
    }

    public final Integer getOriginalId() {
        return originalId;
    }

    public final boolean onTouch(MotionEvent event) {
        boolean consumed = false;

        switch (event.getAction()) {
            // ACTION_UP clears the highlight and reports a fling to the listener, and the event
            // still reaches the gesture detector afterwards.
            case MotionEvent.ACTION_UP:
                setHighlighted(false);
                if (listener != null) {
                    listener.onSetpointFlung(this, event);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                final int pointerIndex = event.getActionIndex();
                final int pointerId = event.getPointerId(pointerIndex);

                // Only process the primary pointer.
                if (pointerId == 0) {
                    activePointer = -1;
                } else {
                    return consumed;
                }
            default:
                break;
        }

        consumed = gestureDetector.onTouchEvent(event);

        return consumed;
    }

    public final void setFlagged(boolean flagged) {
        this.flagged = flagged;
        invalidate();
    }

    public final boolean isFlagged() {
        return flagged;
    }

    /**
     * Returns half the measured width and half the bounds height in the shared textCenter point,
     * so each call overwrites the previous result; read it before measuring again.
     */
    private final Point measureTextCenter(String text, Paint paint) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        final int height = textBounds.height();
        final int width = (int) paint.measureText(text);

        textCenter.set(width / 2, height / 2);

        return textCenter;
    }

    /**
     * While a range is active mainLabel shows the upper bound, while lowLabel and highLabel always
     * show both bounds. unit must be non-null, because a switch on a null enum throws
     * NullPointerException; any other unit leaves the labels unchanged.
     */
    private final void updateTemperatureLabels() {
        float temp = temperature;

        if (isRangeActive()) {
            temp = upperTemperature;
        }

        switch (unit) {
            case CELSIUS:
                mainLabel = TemperatureUtils.formatTemperature(temp);
                lowLabel = TemperatureUtils.formatTemperature(temperature);
                highLabel = TemperatureUtils.formatTemperature(upperTemperature);
                break;
            case FAHRENHEIT:
                mainLabel = TemperatureUtils.formatFahrenheit(temp);
                lowLabel = TemperatureUtils.formatFahrenheit(temperature);
                highLabel = TemperatureUtils.formatFahrenheit(upperTemperature);
                break;
            default:
                break;
        }
    }

    /**
     * True only in RANGE mode with rangeActive set; other modes report false whatever rangeActive
     * holds.
     */
    public boolean isRangeActive() {
        return (mode == HvacMode.RANGE) && rangeActive;
    }

    public void setRangeActive(boolean active) {
        this.rangeActive = active;
        invalidate();
    }

    public final float getActiveTemperature() {
        return isRangeActive() ? upperTemperature : temperature;
    }

    /**
     * The primary view of a range pair, which draws both temperatures; its copy made for the
     * other end is not primary.
     */
    public boolean isRangeStart() {
        return (mode == HvacMode.RANGE) && primary;
    }

    public boolean isRangeEnd() {
        return (mode == HvacMode.RANGE) && !primary;
    }

    public boolean isRangeInactive() {
        return (mode == HvacMode.RANGE) && !rangeActive;
    }

    /**
     * When highlighted, the time shown is snapped with ScheduleTimeUtils.snapToIncrement at
     * increment 15; timeOfDay itself is not changed.
     */
    final String formatTime() {
        long secondsOfDay = timeOfDay;

        if (isHighlighted()) {
            secondsOfDay = ScheduleTimeUtils.snapToIncrement(secondsOfDay, 15);
        }

        return ScheduleTimeUtils.formatTime(secondsOfDay);
    }

    public final void setLabelParams(RelativeLayout.LayoutParams topLayoutParams, RelativeLayout.LayoutParams bottomLayoutParams) {
        this.topLayoutParams = topLayoutParams;
        this.bottomLayoutParams = bottomLayoutParams;
        invalidate();
    }

    public void setShowTimeLabel(boolean visible) {
        this.showTimeLabel = visible;
        invalidate();
    }

    public void setShowLabels(boolean visible) {
        this.showLabels = visible;
        invalidate();
    }

    /**
     * Sets only lineColor and leaves the mode field as it is. HEAT and RANGE get the heat colour,
     * COOL the cool colour, and any other mode grey. A non-primary view whose own mode is RANGE
     * overrides this: cool while range is active, heat otherwise.
     */
    public void setMode(HvacMode mode) {
        switch (mode) {
            case HEAT:
            case RANGE:
                lineColor = getResources().getColor(R.color.heat);
                break;
            case COOL:
                lineColor = getResources().getColor(R.color.cool);
                break;
            default:
                lineColor =  getResources().getColor(R.color.setpoint_gray);
                break;
        }

        if (!primary && ((this.mode == HvacMode.RANGE))) {
            if (isRangeActive()) {
                lineColor = getResources().getColor(R.color.cool);
            } else {
                lineColor = getResources().getColor(R.color.heat);
            }
        }
    }

    public void setFixedWidth(int width) {
        // The shadow bitmap depends on the width, so it is freed and rebuilt every time the width
        // is set.
        fixedWidth = width;
        if (shadowBitmap != null) {
            shadowBitmap.recycle();
            shadowBitmap = null;
        }
        createShadowBitmap();
        invalidate();
    }

    public int getFixedWidth() {
        return fixedWidth;
    }

    public int getRadius() {
        // Half of fixedWidth, so 0 until setFixedWidth is called.
        return fixedWidth / 2;
    }

    public int getColor() {
        return lineColor;
    }

    public void setPairedView(SetpointView pairedView) {
        this.pairedView = pairedView;
        invalidate();
    }

    public SetpointView getPairedView() {
        return pairedView;
    }

    public void notifyListener() {
        if (listener != null) {
            listener.onSetpointTapped(this);
        }
    }

    public float getMinTemperature(TemperatureUnit unit) {
        // The unit argument, not the field, picks the scale. Celsius floors at 9, or 10.5 while a
        // range is active, keeping the upper bound 1.5 above the floor; Fahrenheit applies the
        // same 1.5 to the unit's own minimum.
        if (TemperatureUnit.CELSIUS == unit) {
            return isRangeActive() ? 10.5f : 9f;
        } else {
            return isRangeActive() ? TemperatureUnit.FAHRENHEIT.getMinTemp() + 1.5f : TemperatureUnit.FAHRENHEIT.getMinTemp();
        }
    }

    public float getMaxTemperature(TemperatureUnit unit) {
        // Celsius caps at 32, or 30.5 when a range is inactive, keeping the lower bound 1.5 below
        // the cap; non-range modes use the full cap.
        if (TemperatureUnit.CELSIUS == unit) {
            return isRangeInactive() ? 30.5f : 32f;
        } else {
            return isRangeInactive() ? TemperatureUnit.FAHRENHEIT.getMaxTemp() - 1.5f : TemperatureUnit.FAHRENHEIT.getMaxTemp();
        }
    }

}
