/*
 * A horizontal slider view with one thumb, or two when its SliderConfig model is selectable (range
 * mode). Thumb positions are stored as fractions of the track (0-1) and mapped to model values
 * through the model's min and max. Touch input flows from a press inside the thumb row, to a drag
 * once the finger passes the touch slop, to a release that snaps the value, notifies the model and
 * listener, and animates the thumb through nineoldandroids property animators. Outside callers set
 * values through setPrimaryValue and setSecondaryValue, which are ignored while dragging and
 * deferred while a release result is pending. onSizeChanged lays out the track, label baselines
 * and touch area that onDraw and the touch code read later, so a track drawable must exist before
 * measuring and thumb drawables before drawing.
 */
package com.privovio.v4.widget.slider;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.caltanix.android.R;
import com.caltanix.android.framework.Resource;
import com.privovio.v4.utils.MathUtils;
import com.privovio.v4.utils.UnitUtils;
import com.privovio.v4.utils.ViewUtils;

public final class Slider extends View
{
    /**
     * Shared by both thumb animators so a released thumb slows as it reaches its target.
     */
    private static final Interpolator INTERPOLATOR = new DecelerateInterpolator();
    /**
     * Never null after construction: initialize installs a NullSliderConfig, and every value
     * conversion, limit, label and icon is read from it.
     */
    private SliderConfig model;

    /**
     * Thumb ids compared against activeThumb; any other value, such as the initial 50 or the 0 set
     * by resetTouchState, selects neither thumb for notification or animation, while limit and
     * center lookups fall back to the primary thumb.
     */
    private static final int PRIMARY_THUMB = 51;
    private static final int SECONDARY_THUMB = 52;

    /**
     * Gesture states: SETUP is idle, CLICK follows a press inside touchBounds, and DRAGGING starts
     * once the finger moves horizontally past the touch slop.
     */
    private static final int TOUCH_STATE_SETUP = 100;
    private static final int TOUCH_STATE_DRAGGING = 102;
    private static final int TOUCH_STATE_CLICK = 101;

    /**
     * Milliseconds after a release before hideRunnable runs; updateActiveThumb removes and
     * re-posts it, so repeated releases restart the full delay.
     */
    private static final long HIDE_PENDING_ANIMATION_DELAY = 2000;

    /**
     * Values received by setPrimaryValue or setSecondaryValue while animationPending is true, kept
     * here with the deferred flags instead of moving the thumb.
     */
    float pendingPrimaryValue;
    float pendingSecondaryValue;

    private Runnable hideRunnable;
    private Handler handler;

    /**
     * Held so a new press or a new animation can cancel a thumb animation that is still running.
     */
    private com.nineoldandroids.animation.Animator primaryAnimator;
    private com.nineoldandroids.animation.Animator secondaryAnimator;
    private SliderChangeListener listener;

    private Drawable focusDrawable;
    private Drawable track;
    private Drawable primaryThumb;
    private Drawable secondaryThumb;
    private Drawable tickDrawable;

    /**
     * Fill colors: primary covers the track left of the primary thumb, secondary covers it right
     * of the secondary thumb in range mode, and trackColor is the background under both.
     */
    private int primaryTrackColor;
    private int secondaryTrackColor;
    private int trackColor;

    /**
     * Horizontal insets used in onSizeChanged to place the track and in the fraction and pixel
     * conversions; the usable width is the track width minus twice the right inset.
     */
    private int trackInsetLeft;
    private int trackInsetRight;
    private int trackVerticalInset;
    private int trackWidth;
    /**
     * Width inside the left and right padding; mark labels are kept between 0 and this value.
     */
    private int contentWidth;

    private int bottomPadding;
    /**
     * Extra height reserved above the track for labels, added in onMeasure only while
     * aboveTrackEnabled is true.
     */
    private int areaAboveTrackHeight;

    private TextPaint primaryLabelPaint;
    private TextPaint secondaryLabelPaint;

    /**
     * Baselines set in onSizeChanged: secondaryLabelY sits one pixel above the track top and
     * carries the thumb value labels, primaryLabelY sits below the track and carries the mark
     * labels.
     */
    private int primaryLabelY;
    private int secondaryLabelY;

    /**
     * Marks from the model, each drawn as a tick, a label and an optional icon; null skips mark
     * drawing.
     */
    private SliderOption marks[];

    /**
     * Which thumb key presses move; the secondary can take it only in range mode, and losing focus
     * returns it to the primary.
     */
    private boolean primaryFocused = true;

    private boolean rangeMode = false;

    /**
     * Set by updateActiveThumb on release and cleared when a thumb animation starts; while true,
     * the external value setters store values rather than apply them.
     */
    boolean animationPending = false;
    boolean primaryDeferred = false;
    boolean secondaryDeferred = false;

    private float primaryPosition; // fraction of the track left of the thumb, 0-1
    private float secondaryPosition; // fraction of the track left of the thumb, 0-1

    private int touchDownX;
    private int touchDownY;

    private float touchSlop;

    /**
     * Thumb being moved by the current gesture; starts as 50, which matches neither thumb id.
     */
    private int activeThumb = 50;
    private int touchState = TOUCH_STATE_SETUP;

    private boolean aboveTrackEnabled = true; // are labels above the track?

    /**
     * When true, a released thumb's value is rounded to a whole number and its fraction recomputed
     * from it.
     */
    private boolean discreteSteps = false;

    /**
     * Horizontal centers of the thumb drawables in their own bounds, cached by the thumb setters;
     * touch x is shifted left by this so the thumb center, not its left edge, lands under the
     * finger.
     */
    private int primaryThumbCenterX;
    private int secondaryThumbCenterX;

    /**
     * Region that accepts ACTION_DOWN: the full content width, and the primary thumb's height
     * centered on the track; set only when a primary thumb exists.
     */
    private final Rect touchBounds = new Rect();

    /**
     * Properties driven by ObjectAnimator in createValueAnimator to animate each thumb's value.
     */
    private com.nineoldandroids.util.Property<Slider, Float> primaryValueProperty =
            new SliderPositionProperty(this, "primaryValue");

    private com.nineoldandroids.util.Property<Slider, Float> secondaryValueProperty =
            new SliderThresholdProperty(this, "secondaryValue");

    public Slider(final Context context)
    {
        super(context);
        initialize(context);
    }

    public Slider(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        initialize(context);
        // Attributes are read after initialize, so colors given in XML replace those copied from
        // the default model.
        readAttributes(context, attrs);
    }

    public Slider(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        initialize(context);
        readAttributes(context, attrs);
    }

    /**
     * Shared setup for every constructor; it must run before readAttributes because the label size
     * defaults read the paints created here.
     */
    private void initialize(Context context)
    {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Scaled slop distance that separates a tap from a drag in onTouchEvent.
        touchSlop = configuration.getScaledTouchSlop();

        // Installs a default model before anything reads one; setModel also copies its range mode,
        // colors and marks into fields.
        setModel(new NullSliderConfig(this));

        primaryLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        primaryLabelPaint.setTextAlign(Paint.Align.CENTER);
        primaryLabelPaint.setTypeface(Resource.CustomFonts.akkuratBold);

        secondaryLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        secondaryLabelPaint.setTextAlign(Paint.Align.CENTER);
        secondaryLabelPaint.setTypeface(Resource.CustomFonts.akkuratBold);

        // Gap between the bottom of the track and the view's bottom edge, used in both measure and
        // layout.
        bottomPadding = UnitUtils.dpToPixels(context, 16.0F);

        focusDrawable = getResources().getDrawable(R.drawable.accessibility_focused_rounded);

        areaAboveTrackHeight =
                getResources().getDimensionPixelSize(R.dimen.slider_area_above_track_height);

        // Handler() binds to the constructing thread's looper; it later runs hideRunnable after a
        // release.
        handler = new Handler();
        hideRunnable = new SliderPendingUpdater(this);
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        // Each attribute present is routed to its public setter, so XML values take the same paths
        // as calls from code; attributes not given keep their initialized values.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SLIDER);

        if (array != null) {
            final int gray =
                    getResources().getColor(R.color.slider_light_gray);
            for (int i = 0, count = array.getIndexCount(); i < count; i++) {
                int attr = array.getIndex(i);
                // Attribute indices within R.styleable.SLIDER
                switch (attr) {
                    case 0:
                        setPrimaryLabelColor(array.getColor(attr, Color.WHITE));
                        break;
                    case 1:
                        // The default keeps the paint's current size, truncated to whole pixels.
                        setPrimaryLabelSize(array.getDimensionPixelSize(attr,
                                (int) primaryLabelPaint.getTextSize()));
                        break;
                    case 2:
                        setPrimaryTrackColor(array.getColor(attr, gray));
                        break;
                    case 3:
                        // onMeasure, onSizeChanged and onDraw all read the track, so a view built
                        // with the Context-only constructor must get one through setTrack before
                        // layout.
                        setTrack(array.getDrawable(attr));
                        break;
                    case 4:
                        setSecondaryTrackColor(array.getColor(attr, gray));
                        break;
                    case 5:
                        setSecondaryLabelColor(array.getColor(attr, Color.WHITE));
                        break;
                    case 6:
                        setSecondaryLabelSize(array.getDimensionPixelSize(attr,
                                (int) secondaryLabelPaint.getTextSize()));
                        break;
                    case 7:
                        setTickDrawable(array.getDrawable(attr));
                        break;
                    case 8:
                        setPrimaryThumb(array.getDrawable(attr));
                        break;
                    case 9:
                        setSecondaryThumb(array.getDrawable(attr));
                        break;
                    case 10:
                        setTrackColor(array.getColor(attr, gray));
                        break;
                    case 12:
                        setTrackInsetRight(array.getDimensionPixelOffset(attr, 0));
                        break;
                    case 13:
                        setTrackInsetLeft(array.getDimensionPixelOffset(attr, 0));
                        break;
                    case 14:
                        setTrackVerticalInset(array.getDimensionPixelSize(attr, 0));
                        break;
                    case 15:
                        setDiscreteSteps(array.getBoolean(attr, false));
                        break;
                    case 16:
                        setAboveTrackEnabled(array.getBoolean(attr, true));
                        break;
                }
            }
        }
    }

    /**
     * Width asks for the full spec size plus horizontal padding; height stacks track height,
     * vertical padding, the optional label area and bottomPadding, then both are fitted to their
     * specs by ViewUtils.clampToMeasureSpec. For example a 6 px track, no padding, a 40 px label
     * area and 16 px bottomPadding ask for 62 px.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec)
    {
        final int paddingHorizontal = getPaddingLeft() + getPaddingRight();
        int paddingVertical = getPaddingTop() + getPaddingBottom();
        int desiredWidth = MeasureSpec.getSize(widthSpec) + paddingHorizontal;
        int desiredHeight = track.getIntrinsicHeight() + paddingVertical;
        if (aboveTrackEnabled) {
            desiredHeight += areaAboveTrackHeight;
        }
        desiredHeight += bottomPadding;

        desiredWidth = ViewUtils.clampToMeasureSpec(desiredWidth, widthSpec);
        desiredHeight = ViewUtils.clampToMeasureSpec(desiredHeight, heightSpec);
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    /**
     * Lays out what the touch and drawing code read later: track bounds at the bottom, the usable
     * trackWidth, both label baselines and touchBounds. It runs only on a size change, so it uses
     * the insets and thumb in place at that time.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        final Context context = getContext();

        // Track bottom sits bottomPadding above the view bottom and its top one intrinsic height
        // higher; the right edge subtracts horizontal padding because onDraw translates the canvas
        // by the padding.
        track.setBounds(trackInsetLeft - trackInsetRight,
                h - bottomPadding - track.getIntrinsicHeight(),
                w - trackInsetLeft + trackInsetRight - getPaddingLeft() - getPaddingRight(),
                h - bottomPadding);
        contentWidth = w - getPaddingLeft() - getPaddingRight();
        // Usable width for fraction conversions; for example 300 px bounds with a 12 px right
        // inset give 276.
        trackWidth = track.getBounds().width() - (trackInsetRight << 1);
        secondaryLabelY = track.getBounds().top -
                getResources().getDimensionPixelSize(R.dimen.one_pixel);
        // With the 16 dp bottomPadding this puts the mark label baseline 2 dp above the view
        // bottom, below the track.
        primaryLabelY = h - (bottomPadding - UnitUtils.dpToPixels(context, 14.0F));

        if (primaryThumb != null) {
            final int left = getPaddingLeft();
            // Vertically centered on the track and as tall as the primary thumb.
            final int top =
                    track.getBounds().centerY() - primaryThumb.getIntrinsicHeight() / 2;
            final int right = left + contentWidth;
            final int bottom = top + primaryThumb.getIntrinsicHeight();
            touchBounds.set(left, top, right, bottom);
        }
    }

    @Override
    public Resources getResources()
    {
        return super.getResources();
    }

    /**
     * Falls back to the primary center for any id other than SECONDARY_THUMB, including the idle
     * values 0 and 50.
     */
    protected int getThumbCenterX(int thumb)
    {
        switch (thumb) {
            case SECONDARY_THUMB:
                return secondaryThumbCenterX;
            default:
                return primaryThumbCenterX;
        }
    }

    /**
     * Called on a new press so a running release animation does not fight the finger.
     */
    private void cancelAnimations()
    {
        if (primaryAnimator != null) {
            primaryAnimator.cancel();
        }
        if (secondaryAnimator != null) {
            secondaryAnimator.cancel();
        }
    }

    // HANDLE TOUCH EVENTS //////////////////////////////////////////////////////////////

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A disabled slider consumes nothing, so touches pass on to other views.
        if (!isEnabled()) {
            return false;
        }

        boolean result = false;
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // A press outside touchBounds is not consumed, so the view gets no further events
                // of that gesture.
                if (touchBounds.contains(x, y)) {
                    setPressed(true);
                    cancelAnimations();
                    touchState = TOUCH_STATE_CLICK;
                    touchDownX = x;
                    touchDownY = y;
                    result = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                // A release within the slop on both axes is a tap: the thumb nearest the tap
                // becomes active, so tapping the track moves whichever thumb is closer.
                if (Math.abs(touchDownX - x) < touchSlop &&
                        Math.abs(touchDownY - y) < touchSlop) {
                    activeThumb = getNearestThumb(x - getThumbCenterX(activeThumb));
                }
                // Converts the center-shifted x to a track fraction and keeps it within the active
                // thumb's model limits.
                float targetFraction = MathUtils.clamp(
                        xToFraction(x - getThumbCenterX(activeThumb)),
                        getMinFraction(activeThumb),
                        getMaxFraction(activeThumb));

                // Make sure we don't overlap the min gap.
                if (rangeMode) {
                    // Inside the minimum gap of the other thumb, the target is set exactly one gap
                    // away on its own side; with gap 0.1, secondary at 0.5 and a primary target of
                    // 0.45, the target becomes 0.4.
                    if (activeThumb == PRIMARY_THUMB &&
                            Math.abs(secondaryPosition - targetFraction) < getMinGapFraction()) {
                        targetFraction = secondaryPosition - getMinGapFraction();
                    } else if (activeThumb == SECONDARY_THUMB &&
                            Math.abs(targetFraction - primaryPosition) < getMinGapFraction()) {
                        targetFraction = primaryPosition + getMinGapFraction();
                    }
                }

                float targetValue;
                // Rounds the value, then recomputes the fraction so the reported value and the
                // drawn position agree; on a 0-100 model, fraction 0.256 gives 25.6, rounded to
                // 26, fraction 0.26.
                if (discreteSteps) {
                    targetValue = Math.round(fractionToValue(targetFraction));
                    targetFraction = valueToFraction(targetValue);
                } else {
                    targetValue = fractionToValue(targetFraction);
                }

                // Leaving DRAGGING first lets animateActiveThumb start, since the animate methods
                // do nothing while dragging; the model and listener are told first, then the thumb
                // animates, then the gesture state is cleared.
                touchState = TOUCH_STATE_SETUP;
                updateActiveThumb(targetFraction);
                animateActiveThumb(targetValue);
                resetTouchState();
                result = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // Only horizontal movement past the slop starts a drag; the nearest thumb is
                // chosen once, at that moment, and the parent is told not to intercept so a
                // scrolling container cannot take the gesture.
                if (touchState == TOUCH_STATE_CLICK &&
                        Math.abs(touchDownX - x) > touchSlop) {
                    touchState = TOUCH_STATE_DRAGGING;
                    activeThumb = getNearestThumb(x - getThumbCenterX(activeThumb));
                    disallowParentIntercept();
                    setPressed(true);
                }
                if (touchState == TOUCH_STATE_DRAGGING) {
                    // While dragging, the thumb follows the finger directly, with no snapping or
                    // notification; those happen on release.
                    applyThumbPosition(xToFraction(x - getThumbCenterX(activeThumb)));
                }
                result = true;
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture moves the active thumb to the fraction at the press x and
                // clears state without notifying the model or listener.
                applyThumbPosition(xToFraction(touchDownX));
                resetTouchState();
                result = true;
                break;
        }
        return result;
    }

    /**
     * Returns to idle with no active thumb; 0 matches neither thumb id.
     */
    private void resetTouchState() {
        touchState = TOUCH_STATE_SETUP;
        activeThumb = 0;
        setPressed(false);
    }

    /**
     * Called on release with the final fraction. It marks a result as pending and restarts the
     * delayed hideRunnable, then reports to the model for the thumb in activeThumb; other ids
     * report nothing.
     */
    private void updateActiveThumb(final float targetFraction) {
        final float targetValue =
                fractionToValue(targetFraction);

        animationPending = true;
        // Removing before posting keeps at most one runnable from this path in the queue.
        handler.removeCallbacks(hideRunnable);

        handler.postDelayed(hideRunnable, HIDE_PENDING_ANIMATION_DELAY);

        switch (activeThumb) {
            case PRIMARY_THUMB:
                notifyPrimaryChanged(targetValue, targetFraction);
                break;
            case SECONDARY_THUMB:
                notifySecondaryChanged(targetValue, targetFraction);
                break;
        }
    }

    /**
     * minEnd and maxEnd flag a fraction at or past either end, so 0 gives minEnd true. The model
     * receives the value first, then the listener, which hears only about primary-thumb changes.
     */
    private void notifyPrimaryChanged(final float targetValue, final float targetFraction) {
        final boolean minEnd = targetFraction <= 0;
        final boolean maxEnd = targetFraction >= 1;

        model.applyPrimaryValue(targetValue, minEnd, maxEnd);

        if (listener != null) {
            listener.onSliderChanged(targetValue, minEnd, maxEnd);
        }
    }

    /**
     * Reports only to the model; the listener is not told about the secondary thumb.
     */
    private void notifySecondaryChanged(final float targetValue, final float targetFraction) {
        final boolean minEnd = targetFraction <= 0;
        final boolean maxEnd = targetFraction >= 1;

        model.applySecondaryValue(targetValue, minEnd, maxEnd);
    }

    private void disallowParentIntercept()
    {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Compares x with each thumb's pixel position on the track and returns the closer id, with
     * ties going to the secondary. Outside range mode the secondary position is Integer.MAX_VALUE,
     * so for x on the track the primary is chosen.
     */
    private int getNearestThumb(int x)
    {
        final int left = track.getBounds().left + trackInsetRight;
        int primary = left + (int) (primaryPosition * trackWidth);
        int secondary = Integer.MAX_VALUE;
        if (rangeMode) {
            secondary = left + (int) (secondaryPosition * trackWidth);
        }
        return Math.abs(x - primary) < Math.abs(x - secondary) ?
                PRIMARY_THUMB : SECONDARY_THUMB;
    }

    /**
     * Subtracts the usable track start and divides by trackWidth, clamped to 0-1; with track left
     * 0, right inset 10 and trackWidth 200, x 110 maps to 0.5 and x 5 maps to 0.
     */
    private float xToFraction(int x)
    {
        x -= track.getBounds().left + trackInsetRight;
        return Math.max(0, Math.min(1, (float) x / trackWidth));
    }

    /**
     * Drag handler: clamps the fraction to the active thumb's limits, then in range mode pushes
     * the other thumb so they stay at least one min gap apart. Near an end both are pinned
     * instead: with gap 0.1 and the primary dragged to 0.95 beside the secondary, the secondary
     * goes to 1 and the primary stops at 0.9.
     */
    private void applyThumbPosition(float position)
    {
        position = Math.max(getMinFraction(activeThumb),
                Math.min(getMaxFraction(activeThumb), position));
        switch (activeThumb) {
            case PRIMARY_THUMB:
                if (rangeMode) {
                    // Push the other thumb if it gets too close.
                    if (Math.abs(secondaryPosition - position) <
                            getMinGapFraction()) {
                        if (position + getMinGapFraction() > 1) {
                            setSecondaryPosition(1);
                            setPrimaryPosition(1 - getMinGapFraction());
                        } else {
                            // With gap 0.1, secondary at 0.5 and the primary dragged to 0.45, the
                            // secondary moves to 0.55.
                            setSecondaryPosition(position + getMinGapFraction());
                            setPrimaryPosition(position);
                        }
                    } else {
                        setPrimaryPosition(position);
                    }
                } else {
                    setPrimaryPosition(position);
                }
                break;
            case SECONDARY_THUMB:
                if (Math.abs(primaryPosition - position) <
                        getMinGapFraction()) {
                    // Mirrors the primary case: a secondary dragged near 0 pins the primary at 0
                    // and itself at one gap.
                    if (position - getMinGapFraction() < 0) {
                        setPrimaryPosition(0);
                        setSecondaryPosition(getMinGapFraction());
                    } else {
                        setPrimaryPosition(position - getMinGapFraction());
                        setSecondaryPosition(position);
                    }
                } else {
                    setSecondaryPosition(position);
                }
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Drops a queued hideRunnable so it does not run after the view leaves the window.
        handler.removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Centers the label on x unless half its width would cross an edge of the content; then it
     * aligns to that edge. A 40 px label at x 10 would start at -10, so it is left-aligned at 0.
     * Alignment is set on every call because the paint is shared.
     */
    private void drawMarkLabel(Canvas canvas, SliderOption currentMark, int x)
    {
        int halfText = (int) Math.ceil(primaryLabelPaint.measureText(currentMark.getLabel()) / 2F);
        // If we're off the left side, let's anchor it to the slider edge
        if (x - halfText < 0) {
            x = 0;
            primaryLabelPaint.setTextAlign(Paint.Align.LEFT);
            // If we're off the right side, let's anchor it to the slider edge
        } else if (x + halfText > contentWidth) {
            x = contentWidth;
            primaryLabelPaint.setTextAlign(Paint.Align.RIGHT);
            // Otherwise anchor the middle of it with the margin point
        } else {
            primaryLabelPaint.setTextAlign(Paint.Align.CENTER);
        }
        canvas.drawText(currentMark.getLabel(), x, primaryLabelY, primaryLabelPaint);
    }

    /**
     * Draws each mark at its value's x: the label centered half a tick width right of x on the
     * mark label baseline, the optional icon centered there at the top, and the tick at x with its
     * top on trackTopY. Does nothing unless both a tick drawable and marks exist.
     */
    private void drawMarks(Canvas canvas, int trackTopY)
    {
        if (tickDrawable == null || marks == null) {
            return;
        }
        canvas.save();
        final int left = tickDrawable.getIntrinsicWidth() >> 1;
        for (SliderOption mark : marks) {
            int x = getThumbX(mark.getValue());
            //Draw label.
            drawMarkLabel(canvas, mark, x + left);
            //Draw icon.
            if (mark.getIcon() != null) {
                Drawable icon = mark.getIcon();
                canvas.save();
                // Icons keep their intrinsic size and sit at the top of the content area.
                canvas.translate(x + left - icon.getIntrinsicWidth() / 2, 0);
                icon.setBounds(0, 0,
                        icon.getIntrinsicWidth(),
                        icon.getIntrinsicHeight());
                icon.draw(canvas);
                canvas.restore();
            }

            //Draw the tick.
            canvas.save();
            canvas.translate(x, trackTopY);
            tickDrawable.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }

    /**
     * Thumb value labels go on the baseline above the track using the secondary label paint, whose
     * alignment onDraw sets just before the call.
     */
    private void drawPrimaryLabel(Canvas canvas, String label, float x)
    {
        canvas.drawText(label, x, secondaryLabelY, secondaryLabelPaint);
    }

    /**
     * Draws in padded coordinates: marks, then track colors layered by clipping, the track
     * drawable on top, then each thumb with its label, icon and focus ring. Each thumb is drawn in
     * a canvas translated to its fractionToX position, so drawable bounds and label positions are
     * relative to that point. Needs a track and a primary thumb, plus a secondary thumb in range
     * mode.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        final Rect trackBounds = track.getBounds();
        // Color fills are clipped to the track shrunk vertically by the inset, while the track
        // drawable covers its full bounds.
        final int trackTop = trackBounds.top + trackVerticalInset;
        final int trackBottom = trackBounds.bottom - trackVerticalInset;

        canvas.translate(getPaddingLeft(), getPaddingTop());

        drawMarks(canvas, track.getBounds().top);

        // DRAW TRACK ///////////////////////////////////////////////////////////////////////

        canvas.save();
        canvas.clipRect(trackBounds.left, trackTop, trackBounds.right, trackBottom);
        canvas.drawColor(trackColor);
        canvas.restore();

        canvas.save();
        // The primary fill ends at the thumb's spot on the usable track; with trackWidth 200,
        // right inset 10 and position 0.5 it ends 110 px past the track left.
        canvas.clipRect(trackBounds.left, trackTop,
                trackBounds.left + trackInsetRight +
                        trackWidth * primaryPosition, trackBottom);
        canvas.drawColor(primaryTrackColor);
        canvas.restore();

        if (rangeMode) {
            canvas.save();
            // In range mode the right-hand fill starts at the secondary thumb and runs to the
            // track end.
            canvas.clipRect(trackBounds.left + trackInsetRight +
                            trackWidth * secondaryPosition, trackTop,
                    trackBounds.right, trackBottom);
            canvas.drawColor(secondaryTrackColor);
            canvas.restore();
        }

        track.draw(canvas);

        // DRAW PRIMARY THUMB ///////////////////////////////////////////////////////////////////

        canvas.save();

        final int primaryX = fractionToX(primaryPosition);
        canvas.translate(primaryX, 0);

        final boolean primaryMinEnd = primaryPosition <= 0;
        final boolean primaryMaxEnd = primaryPosition >= 1;

        // The model supplies label text and icon for the current value; a null primary label or
        // icon is skipped.
        String primaryLabel = model.getPrimaryLabel(
                fractionToValue(primaryPosition), primaryMinEnd, primaryMaxEnd);

        Drawable primaryIcon = model.getTrailingIcon(fractionToValue(primaryPosition),
                primaryMinEnd, primaryMaxEnd);

        // The label starts centered on the thumb; only at either end of the track, and only when
        // the centered text would cross the padding, does it align to the thumb's left or right
        // edge to stay on screen.
        float primaryLabelPosition = primaryThumb.getBounds().exactCenterX();

        final boolean isPrimaryLabelClipped = isLabelClipped(primaryLabel, secondaryLabelPaint,
                primaryLabelPosition, primaryX);

        if (primaryMinEnd && isPrimaryLabelClipped) {
            secondaryLabelPaint.setTextAlign(Paint.Align.LEFT);
            primaryLabelPosition = primaryThumb.getBounds().left;
        } else if (primaryMaxEnd && isPrimaryLabelClipped) {
            secondaryLabelPaint.setTextAlign(Paint.Align.RIGHT);
            primaryLabelPosition = primaryThumb.getBounds().right;
        } else {
            secondaryLabelPaint.setTextAlign(Paint.Align.CENTER);
        }

        if (primaryLabel != null) {
            drawPrimaryLabel(canvas, primaryLabel, primaryLabelPosition);
        }

        // The icon is centered on the thumb at the top of the view, before the canvas moves down
        // to the track.
        if (primaryIcon != null) {
            canvas.save();
            canvas.translate(primaryThumb.getBounds().exactCenterX() -
                    (primaryIcon.getIntrinsicWidth() >> 1), 0);
            primaryIcon.draw(canvas);
            canvas.restore();
        }

        // Thumb bounds start at 0, so shifting to the track top puts the thumb's top edge on the
        // track's top edge.
        canvas.translate(0, trackBounds.top);
        primaryThumb.draw(canvas);

        // The ring marks the thumb that key presses move, and shows only while the view has focus.
        if (focusDrawable != null && hasFocus() && primaryFocused) {
            focusDrawable.setBounds(primaryThumb.getBounds());
            focusDrawable.draw(canvas);
        }

        canvas.restore();

        // DRAW SECONDARY THUMB /////////////////////////////////////////////////////////////////

        if (rangeMode) {
            canvas.save();

            final int secondaryX = fractionToX(secondaryPosition);
            canvas.translate(secondaryX, 0);

            final boolean secondaryMinEnd = secondaryPosition <= 0;
            final boolean secondaryMaxEnd = secondaryPosition >= 1;

            String secondaryLabel = model.getSecondaryLabel(
                    fractionToValue(secondaryPosition), secondaryMinEnd, secondaryMaxEnd);

            Drawable secondaryIcon = model.getLeadingIcon(
                    fractionToValue(secondaryPosition), secondaryMinEnd, secondaryMaxEnd);

            float labelPosition = secondaryThumb.getBounds().exactCenterX();

            final boolean isSecondaryLabelClipped = isLabelClipped(secondaryLabel, secondaryLabelPaint,
                    labelPosition, secondaryX);

            if (secondaryMinEnd && isSecondaryLabelClipped) {
                secondaryLabelPaint.setTextAlign(Paint.Align.LEFT);
                labelPosition = secondaryThumb.getBounds().left;
            } else if (secondaryMaxEnd && isSecondaryLabelClipped) {
                secondaryLabelPaint.setTextAlign(Paint.Align.RIGHT);
                labelPosition = secondaryThumb.getBounds().right;
            } else {
                secondaryLabelPaint.setTextAlign(Paint.Align.CENTER);
            }

            canvas.drawText(secondaryLabel, labelPosition, secondaryLabelY,
                    secondaryLabelPaint);

            if (secondaryIcon != null) {
                canvas.save();
                canvas.translate(secondaryThumb.getBounds().exactCenterX() -
                        (secondaryIcon.getIntrinsicWidth() >> 1), 0);
                secondaryIcon.draw(canvas);
                canvas.restore();
            }

            canvas.translate(0, trackBounds.top);
            secondaryThumb.draw(canvas);

            // Ring shown here when key focus has moved to the secondary thumb.
            if (focusDrawable != null && hasFocus() && !primaryFocused) {
                focusDrawable.setBounds(primaryThumb.getBounds());
                focusDrawable.draw(canvas);
            }

            canvas.restore();
        }
    }

    /**
     * Works in view coordinates: label center plus thumb offset plus left padding, minus half the
     * text width, gives the left edge; the text is clipped if either edge passes the padding. With
     * width 60, center 12, thumb at 0 and padding 8 the left edge is -10, so it is clipped. A null
     * label is never clipped.
     */
    private boolean isLabelClipped(String primaryLabel,
                                   Paint textPaint,
                                   float labelPosition,
                                   float thumbPosition)
    {
        if (primaryLabel != null) {
            float labelWidth = textPaint.measureText(primaryLabel);
            float leftEdgeOfLabel = labelPosition + thumbPosition + getPaddingLeft() -
                    labelWidth / 2f;
            float rightEdgeOfLabel = leftEdgeOfLabel + labelWidth;
            return leftEdgeOfLabel < getPaddingLeft() ||
                    rightEdgeOfLabel > getWidth() - getPaddingRight();
        }
        return false;
    }

    /**
     * Pixel x of a fraction in padded coordinates, measured from the track left adjusted by both
     * insets; used as the canvas offset for thumbs and ticks.
     */
    private int fractionToX(float fraction)
    {
        final int left = track.getBounds().left - trackInsetLeft + trackInsetRight;
        return left + (int) (trackWidth * fraction);
    }

    /**
     * Maps a model value, through its fraction, to a pixel x.
     */
    private int getThumbX(float x)
    {
        return fractionToX(valueToFraction(x));
    }

    ///////////////////////////////////////////////////////////////////////////////////

    @Override
    protected boolean verifyDrawable(Drawable drawable)
    {
        // Claims the track and both thumbs for the check the framework runs when a drawable asks
        // for a redraw or schedules work.
        return (track == drawable || primaryThumb == drawable || secondaryThumb == drawable) ||
                super.verifyDrawable(drawable);
    }

    /**
     * Pushes the view's drawable state, such as pressed from touch handling, into the track and
     * thumbs and redraws.
     */
    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();

        if (track != null) {
            track.setState(getDrawableState());
            invalidate(track.getBounds());
        }
        if (primaryThumb != null) {
            primaryThumb.setState(getDrawableState());
            invalidate();
        }
        if (secondaryThumb != null) {
            secondaryThumb.setState(getDrawableState());
            invalidate();
        }
    }

    /**
     * Only primary-thumb releases reach this listener; null turns notification off.
     */
    public void setListener(SliderChangeListener listener) {
        this.listener = listener;
    }
    // SETTERS //////////////////////////////////////////////////////////////////////////

    public void setPrimaryThumb(final Drawable thumb)
    {
        // The thumb must be non-null: its bounds are set to intrinsic size at the origin and its
        // center cached for touch mapping, so a 40 px wide thumb gives a center of 20.
        primaryThumb = thumb;
        updateDrawableBounds(primaryThumb);
        primaryThumbCenterX = primaryThumb.getBounds().centerX();
    }

    public void setSecondaryThumb(final Drawable thumb)
    {
        secondaryThumb = thumb;
        updateDrawableBounds(secondaryThumb);
        secondaryThumbCenterX = secondaryThumb.getBounds().centerX();
    }

    public void setTrack(final Drawable track)
    {
        // The intrinsic bounds set here are replaced by the layout in onSizeChanged.
        this.track = track;
        updateDrawableBounds(this.track);
    }

    public void setTickDrawable(final Drawable drawable)
    {
        // Tick bounds stay at intrinsic size from the origin; drawMarks moves the canvas to place
        // each tick.
        tickDrawable = drawable;
        updateDrawableBounds(tickDrawable);
    }

    ///////////////////////////////////////////////////////////////////////////////////

    public void setTrackInsetLeft(final int trackInset)
    {
        // Requests layout only for a real change.
        final boolean changed = trackInsetLeft != trackInset;
        trackInsetLeft = trackInset;
        if (changed) {
            requestLayout();
        }
    }

    public void setTrackInsetRight(final int trackInset)
    {
        final boolean changed = trackInsetRight != trackInset;
        trackInsetRight = trackInset;
        if (changed) {
            requestLayout();
        }
    }

    public void setTrackVerticalInset(final int trackVerticalInset)
    {
        this.trackVerticalInset = trackVerticalInset;
        invalidate();
    }

    /**
     * Gives a drawable its intrinsic size at the origin, the convention onDraw relies on when it
     * translates the canvas to place thumbs, ticks and icons; null is ignored.
     */
    private void updateDrawableBounds(final Drawable drawable)
    {
        if (drawable != null) {
            drawable.setBounds(0, 0,
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            requestLayout();
        }
    }

    public void setAboveTrackEnabled(final boolean enabled)
    {
        // This changes the measured height, hence the layout request.
        aboveTrackEnabled = enabled;
        requestLayout();
    }

    public void setDiscreteSteps(final boolean discrete)
    {
        // Takes effect on the next release; drags stay continuous.
        discreteSteps = discrete;
    }

    public void setPrimaryTrackColor(final int color)
    {
        primaryTrackColor = color;
        invalidate();
    }

    public void setSecondaryTrackColor(final int color)
    {
        secondaryTrackColor = color;
        invalidate();
    }

    public void setTrackColor(final int color)
    {
        trackColor = color;
        invalidate();
    }

    /**
     * Positions are fractions of the track; these setters store them as given, without clamping or
     * limit checks, and redraw.
     */
    public void setPrimaryPosition(final float position)
    {
        setPrimaryPosition(position, true);
    }

    public void setSecondaryPosition(final float position)
    {
        setSecondaryPosition(position, true);
    }

    public void setPrimaryPosition(final float position,
                                   final boolean invalidate)
    {
        // Passing false lets a caller change the position without an immediate redraw.
        primaryPosition = position;
        if (invalidate) {
            invalidate();
        }
    }

    public void setSecondaryPosition(final float position,
                                     final boolean invalidate)
    {
        secondaryPosition = position;
        if (invalidate) {
            invalidate();
        }
    }

    /**
     * Set up the Slider model
     *
     * @param sliderModel the model to configure the slider.
     */
    public void setModel(SliderConfig sliderModel)
    {
        // Copies range mode, fill colors and marks from the model, replacing colors set earlier by
        // attributes or setters; thumb positions stay as fractions, so the same positions map to
        // new values if the model's range differs.
        model = sliderModel;
        rangeMode = model.isSelectable();
        primaryTrackColor = model.getHeatColor();
        secondaryTrackColor = model.getCoolColor();
        trackColor = model.getInactiveColor();
        marks = model.getOptions();
        invalidate();
    }

    /**
     * Get the Model
     *
     * @return the model that configures the slider
     */
    public SliderConfig getModel()
    {
        return model;
    }

    /**
     * Gets the indicator value for the primary slider.
     *
     * @return The primary value.
     */
    public float getPrimaryValue() {
        // Value from the stored fraction; on a 0-100 model, fraction 0.25 gives 25.
        return fractionToValue(primaryPosition);
    }

    /**
     * Gets the indicator value for the secondary slider.
     *
     * @return The secondary value.
     */
    public float getSecondaryValue() {
        return fractionToValue(secondaryPosition);
    }

    /**
     * Ignored while dragging; while a release result is pending the value is stored for later,
     * otherwise it is mapped through the primary thumb's limits and applied at once without
     * animation.
     */
    public void setPrimaryValue(final float value)
    {
        // Don't allow the dial to be updated
        // by the outside world while being dragged
        if (touchState != TOUCH_STATE_DRAGGING) {
            if (animationPending) {
                primaryDeferred = true;
                pendingPrimaryValue = value;
            } else {
                setPrimaryPosition(toPrimaryFraction(value));
            }
        }
    }

    private com.nineoldandroids.animation.Animator createValueAnimator(final float value,
                                                        com.nineoldandroids.util.Property<Slider, Float> property)
    {

        // ObjectAnimator given a single value animates the property from its current value to this
        // one over 180 ms with deceleration.
        com.nineoldandroids.animation.Animator animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, property, new float[]{value});
        animator.setDuration(180L);
        animator.setInterpolator(INTERPOLATOR);
        return animator;
    }

    private void animateActiveThumb(final float value) {
        // Picks the animator for the active thumb; other ids start nothing and leave
        // animationPending as it was.
        switch (activeThumb) {
            case PRIMARY_THUMB:
                animatePrimaryValue(value);
                break;
            case SECONDARY_THUMB:
                animateSecondaryValue(value);
                break;
        }
    }

    public void animatePrimaryValue(float value)
    {
        // A running animation is cancelled rather than queued behind. Nothing starts while
        // dragging so an outside call cannot move the thumb under the finger; starting an
        // animation also clears animationPending.
        if (primaryAnimator != null) {
            primaryAnimator.cancel();
        }

        if (touchState != TOUCH_STATE_DRAGGING) {
            animationPending = false;
            primaryAnimator = createValueAnimator(value, primaryValueProperty);
            primaryAnimator.start();
        }
    }

    public void setSecondaryValue(final float value)
    {
        // Don't allow the dial to be updated
        // by the outside world while being dragged
        if (touchState != TOUCH_STATE_DRAGGING) {
            if (animationPending) {
                secondaryDeferred = true;
                pendingSecondaryValue = value;
            } else {
                setSecondaryPosition(toSecondaryFraction(value));
            }
        }
    }

    public void animateSecondaryValue(final float value)
    {
        if (secondaryAnimator != null) {
            secondaryAnimator.cancel();
        }

        if (touchState != TOUCH_STATE_DRAGGING) {
            animationPending = false;
            secondaryAnimator = createValueAnimator(value, secondaryValueProperty);
            secondaryAnimator.start();
        }
    }

    public void setPrimaryLabelColor(int color)
    {
        primaryLabelPaint.setColor(color);
        invalidate();
    }

    public void setSecondaryLabelColor(int color)
    {
        secondaryLabelPaint.setColor(color);
        invalidate();
    }

    public void setPrimaryLabelSize(float size)
    {
        primaryLabelPaint.setTextSize(size);
        requestLayout();
    }

    public void setSecondaryLabelSize(float size)
    {
        secondaryLabelPaint.setTextSize(size);
        requestLayout();
    }

    /**
     * Limits are model values turned into fractions and clamped to 0-1: the primary thumb spans
     * minOfRange to alternateMax, the secondary alternateMin to maxOfRange. A 0-100 model with
     * minOfRange 10 gives 0.1. A zero range falls back to the whole track.
     */
    private float getPrimaryMinFraction()
    {
        if (getRange() != 0) {
            return Math.max(0, Math.min(1, (model.getMinOfRange() -
                    model.getMinValue()) / getRange()));
        } else {
            return 0;
        }
    }

    private float getPrimaryMaxFraction()
    {
        if (getRange() != 0) {
            return Math.max(0, Math.min(1, (model.getAlternateMax() -
                    model.getMinValue()) / getRange()));
        } else {
            return 1;
        }
    }

    private float getSecondaryMinFraction()
    {
        if (getRange() != 0) {
            return Math.max(0, Math.min(1, (model.getAlternateMin() -
                    model.getMinValue()) / getRange()));
        } else {
            return 0;
        }
    }

    private float getSecondaryMaxFraction()
    {
        if (getRange() != 0) {
            return Math.max(0, Math.min(1, (model.getMaxOfRange() -
                    model.getMinValue()) / getRange()));
        } else {
            return 1;
        }
    }

    private float getMinFraction(final int thumb)
    {
        // Any id other than SECONDARY_THUMB gets the primary limits.
        switch (thumb) {
            case SECONDARY_THUMB:
                return getSecondaryMinFraction();
            default:
                return getPrimaryMinFraction();
        }
    }

    private float getMaxFraction(final int thumb)
    {
        switch (thumb) {
            case SECONDARY_THUMB:
                return getSecondaryMaxFraction();
            default:
                return getPrimaryMaxFraction();
        }
    }

    private float getMinGapFraction()
    {
        // Minimum spacing between thumbs as a fraction: the model origin over the range, so 10 on
        // a 0-100 model gives 0.1.
        return (model.getOrigin() / getRange());
    }

    private float getRange()
    {
        return model.getMaxValue() - model.getMinValue();
    }

    private float fractionToValue(final float fraction)
    {
        // Linear map from fraction to value, with valueToFraction as its inverse: on a 0-100
        // model, 0.25 maps to 25 and back.
        return model.getMinValue() + getRange() * fraction;
    }

    private float valueToFraction(final float value)
    {
        return (value - model.getMinValue()) / getRange();
    }

    private float toPrimaryFraction(final float value)
    {
        // Don't allow the dial to go past the primary thumb's limits.
        if (value < model.getMinOfRange()) {
            return getMinFraction(PRIMARY_THUMB);
        } else if (value > model.getAlternateMax()) {
            return getMaxFraction(PRIMARY_THUMB);
        }
        return valueToFraction(value);
    }

    private float toSecondaryFraction(final float value)
    {
        // Don't allow the dial to go past the secondary thumb's limits.
        if (value < model.getAlternateMin()) {
            return getMinFraction(SECONDARY_THUMB);
        } else if (value > model.getMaxOfRange()) {
            return getMaxFraction(SECONDARY_THUMB);
        }
        return valueToFraction(value);
    }

    /**
     * Move the focused thumb.
     *
     * @param left Whether the slider should be moved left.
     */
    private void moveFocusedThumb(boolean left) {
        // Steps 0.3 in model units, not track fraction; the result goes through setPrimaryValue or
        // setSecondaryValue, so it is dropped while dragging, deferred while pending and clamped
        // to the thumb's limits.
        float movement = left ? -0.3f : 0.3f;
        if (primaryFocused) {
            setPrimaryValue(movement + getPrimaryValue());
        } else {
            setSecondaryValue(movement + getSecondaryValue());
        }
    }

    // Accessibility
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Handles key-down events for the four D-pad directions only. Up returns focus from the
        // secondary to the primary thumb in range mode and otherwise asks the parent view for
        // focus; down moves focus to the secondary thumb in range mode and otherwise is not
        // consumed; left and right nudge the focused thumb.
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (!primaryFocused && rangeMode) {
                        primaryFocused = true;
                        invalidate();
                        return true;
                    } else {
                        if (getParent() != null && getParent() instanceof View) {
                            return ((View) getParent()).requestFocus();
                        } else {
                            return false;
                        }
                    }
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (primaryFocused && rangeMode) {
                        primaryFocused = false;
                        invalidate();
                        return true;
                    } else {
                        return false;
                    }
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    moveFocusedThumb(true);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    moveFocusedThumb(false);
                    return true;
            }
        }
        // Every other key, and every key-up event, goes to the default handling.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
    {
        // Losing focus resets key control to the primary thumb, so focus starts there next time.
        if (!gainFocus) {
            primaryFocused = true;
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
}
