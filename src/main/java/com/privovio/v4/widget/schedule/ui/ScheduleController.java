/*
 * Controls the weekly schedule editor. It lays out seven day columns, a time scale, a grid and
 * setpoint markers inside a horizontal scroll view, converts pixels to and from time or
 * temperature, and runs zoom, scroll and guide animations. Every horizontal size comes from
 * hoursVisible through getDayWidth, so the relayout passes must run again after a zoom change.
 * touchMode records whether an edit mode is active. startDayEditMode opens a per-day menu through
 * DayContextMenuHelper, and exitDayEditMode undoes the dimming and setpoint flags and sends the
 * schedule if needsRefresh was set. Touch, click, gesture, scroll and menu events reach it through
 * listener objects built with this controller, which read and write its package-visible fields.
 */
package com.privovio.v4.widget.schedule.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.data.cloud.state.HvacMode;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.utils.ViewsAnimationListener;
import com.privovio.v4.widget.schedule.widget.BorderShadowTextView;
import com.privovio.v4.widget.schedule.widget.ExpandedGridView;
import com.privovio.v4.widget.schedule.widget.LockableHorizontalScrollView;
import com.privovio.v4.widget.schedule.widget.TimeScaleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public final class ScheduleController {

    final ScheduleView scheduleView;

    final ScheduleViewAccessor editorHost;

    final Context context;

    private final Resources resources;

    final LockableHorizontalScrollView scrollView;

    final TimeScaleView timeScale;

    private final RelativeLayout container;

    private final ExpandedGridView gridView;

    /**
     * Day header labels in column order; layoutDayHeaders names cell i after the weekday i + 2, so
     * index 0 is Monday.
     */
    final ArrayList<BorderShadowTextView> dayCells;

    /**
     * View faded by animateAlpha each time an edit mode starts or ends.
     */
    private final View dimView;

    private final GestureDetector gestureDetector;

    /**
     * Reused hit rectangle, so touch interception does not allocate a Rect per event.
     */
    private final Rect tempRect = new Rect();

    private final SetpointDragCallback scrollHelper;

    /**
     * Set once the range guide has been added to the container; the view is added lazily, on its
     * first layout, and only once. heatGuideAttached below does the same for the heat guide.
     */
    private boolean rangeGuideAttached;

    private boolean heatGuideAttached;

    final HoverView hoverView;

    final DayContextMenuHelper dayContextMenu;

    /**
     * Hours across one day's worth of scale, 24 at start and kept within 8 to 44 by
     * setHoursVisible.
     */
    float hoursVisible;

    final ImageView heatGuideView;

    final ImageView rangeGuideView;

    private final View gridOverlay;

    int scrollAnchor;

    int timeAnchor;

    int dayAnchor;

    int hourAnchor;

    float lastTouchX;

    float lastTouchY;

    /**
     * Cleared when setTouchMode starts a mode; if it is set when exitDayEditMode runs, the
     * schedule is sent.
     */
    boolean needsRefresh;

    boolean pendingDismiss;

    /**
     * Written by setGuideVisible for guide code 1 (range guide), and leftGuideVisible for code 0
     * (heat guide). fadeOutGuide sets it to true as the fade starts.
     */
    boolean rightGuideVisible;

    boolean leftGuideVisible;

    boolean dayEditPending;

    /**
     * 0 means no edit mode. endDayEditIfNeeded and exitDayEditMode both test it against 0.
     */
    int touchMode;

    public ScheduleController(ScheduleView scheduleView,
            ScheduleViewAccessor scheduleViewHost) {
        scrollHelper = new SetpointDragCallback(this);
        this.rangeGuideAttached = false;
        this.heatGuideAttached = false;
        this.pendingDismiss = false;
        this.rightGuideVisible = false;
        this.leftGuideVisible = false;
        this.dayEditPending = false;
        this.scheduleView = scheduleView;
        context = this.scheduleView.getContext();
        resources = context.getResources();
        editorHost = scheduleViewHost;
        // At 24 hours computeScale returns 1, so a day starts exactly getLabelCount pixels wide.
        hoursVisible = 24.0f;
        container = this.editorHost.getContentLayout();
        scrollView = this.editorHost.getScrollView();
        // scrollListener is a field initializer, so it already exists here; initializers run
        // before this constructor body.
        scrollView.setGestureCallback(scrollListener);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalFadingEdgeEnabled(false);
        scrollView.setVerticalFadingEdgeEnabled(false);
        this.dayCells = ScheduleView.findDayLabels(container);
        this.timeScale = (TimeScaleView) container.findViewById(R.id.scale);
        // 7 is one column per weekday, matching the grid's column count below.
        this.timeScale.setScaleMode(7);
        this.gridView = (ExpandedGridView) container.findViewById(R.id.gridview);
        this.gridView.setColumnCount(7);
        // The grid stays hidden until setTouchMode shows it.
        this.gridView.setShown(false);
        this.gestureDetector = new GestureDetector(Main.instance, this.gestureListener);
        this.dayContextMenu = new DayContextMenuHelper(this.scheduleView, this.editorHost);
        this.dimView = this.editorHost.getSelectedView();
        hoverView = new HoverView(context);
        heatGuideView = new ImageView(context);
        rangeGuideView = new ImageView(context);
        // Full-size transparent layer over the schedule; it receives overlayTouchListener only
        // while an edit mode is active.
        gridOverlay = new View(context);
        gridOverlay.setLayoutParams(
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        gridOverlay.setBackgroundColor(Color.TRANSPARENT);
        this.scheduleView.addView(gridOverlay);
        // Only the header label is null-checked; the footer and title labels are used directly.
        if (this.editorHost.getHeaderLabel() != null) {
            this.editorHost.getHeaderLabel().setOnClickListener(scaleClickListener);
        }
        this.editorHost.getFooterLabel().setOnClickListener(prevClickListener);
        this.editorHost.getTitleLabel().setOnClickListener(nextClickListener);
    }

    /**
     * If the image drawable is already a GradientDrawable it is restyled in place. Otherwise a
     * flat gradient in the guide color is set as the background. The corner radius uses integer
     * halving, so 25 gives 12.
     */
    private void styleGuideView(ImageView imageView, int radius) {
        GradientDrawable background;
        if (imageView.getDrawable() instanceof GradientDrawable) {
            background = (GradientDrawable) imageView.getDrawable();
        } else {
            int color = resources.getColor(R.color.history_graph_setpoint_guide);
            background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{color, color});
            ViewUtils.setBackgroundCompat(imageView, background);
        }
        background.setCornerRadius((float) (radius / 2));
    }

    /**
     * Returns true only when an edit mode was active and has now been ended, so the caller can
     * tell whether anything happened.
     */
    public boolean endDayEditIfNeeded() {
        if (touchMode != 0) {
            exitDayEditMode();
            return true;
        }
        return false;
    }

    /**
     * Each day cell gets the shared grid touch listener. Each call also adds one more scroll
     * listener to the scroll view.
     */
    public final void attachTouchListeners() {
        for (View view : this.dayCells) {
            view.setOnTouchListener(gridTouchListener);
        }
        scrollView.addScrollListener(new ScheduleScrollListener(this));
    }

    private void startScrollFade(final int position) {
        scrollView.setScrollLocked(true);
        Animation scrollFadeAnim = new ScrollAnimation(scrollView, position);
        scrollFadeAnim.setDuration(700L);
        scrollFadeAnim.setInterpolator(new LinearInterpolator());
        scrollFadeAnim.setAnimationListener(new ScheduleAnimationListener(this));
        scrollView.startAnimation(scrollFadeAnim);
    }

    /**
     * Runs the four layout passes. Each pass takes its widths from getDayWidth, so the results
     * follow the current hoursVisible.
     */
    public final void relayoutAll() {
        layoutSetpoints();
        layoutTimeScale();
        layoutGrid();
        layoutDayHeaders();
    }

    /**
     * Same four passes as relayoutAll, with the day headers laid out first.
     */
    public final void relayoutAllReversed() {
        layoutDayHeaders();
        layoutSetpoints();
        layoutTimeScale();
        layoutGrid();
    }

    public final int getGridWidth() {
        return getDayWidth() * 7;
    }

    /**
     * Label count times pixels per hour, truncated. Example: 100 labels at 12 visible hours gives
     * scale 2 and a day width of 200, so the grid is 1400.
     */
    public final int getDayWidth() {
        return (int) (((float) this.editorHost.getLabelCount()) * getPixelsPerHour());
    }

    void setDayCellsEnabled(boolean enabled) {
        int N = this.dayCells.size();
        for (int i = 0; i < N; i++) {
            this.dayCells.get(i).setExternalOffsetEnabled(enabled);
        }
    }

    private void layoutDayHeaders() {
        // get(0) throws if there are no border views, and an unmeasured border view gives
        // zero-height headers.
        int top = this.editorHost.getBorderViews().get(0).getHeight();
        int left = 0;
        // With no locale given, the pattern produces the default locale's full weekday name.
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
        Calendar cal = Calendar.getInstance();
        int N = this.dayCells.size();
        for (int i = 0; i < N; i++) {
            BorderShadowTextView v = this.dayCells.get(i);
            // Monday is 2, so columns run Monday to Saturday.
            // At i = 6 the value is 8, which the lenient calendar rolls over to Sunday.
            cal.set(Calendar.DAY_OF_WEEK, i + 2);
            String day = formatter.format(cal.getTime());
            v.setText(day);
            v.setStyle(1);
            // Each header is one day wide and placed at i times the day width; with a day width of
            // 200 the fourth header starts at 600.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(getDayWidth(), top);
            p.leftMargin = left;
            left += getDayWidth();
            Point daySize = new Point();
            v.getGlobalVisibleRect(new Rect(), daySize);
            v.setLayoutParams(p);
        }
    }

    private void layoutSetpoints() {
        for (SetpointView setpoint : this.editorHost.getDisplayedSetpoints().values()) {
            setpoint.setLayoutParams(layoutSetpointParams(setpoint));
        }
    }

    public final SetpointDragCallback getScrollHelper() {
        return this.scrollHelper;
    }

    /**
     * The marker is scrollOffset + 10 wide and scrollOffset tall. Its left margin adds the day's
     * column start to the in-day x. Example: day 3, day width 200 and in-day x 35 give 635.
     */
    public final RelativeLayout.LayoutParams layoutSetpointParams(SetpointView setpoint) {
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                this.editorHost.getScrollOffset() + 10, this.editorHost.getScrollOffset());
        Pair<Integer, Integer> pos = getSetpointPosition(setpoint);
        p.leftMargin = pos.first + (setpoint.dayIndex * getDayWidth());
        p.topMargin = pos.second;
        return p;
    }

    public final Pair<Integer, Integer> getSetpointPosition(SetpointView v) {
        // x is the fraction of the 86400-second day times the day width, shifted left by half the
        // marker width (scrollOffset / 2 + 5) so the marker centers on its time. Example: 21600 s
        // with day width 200 gives 50, and scrollOffset 20 makes it 35.
        int x = (int) ((v.timeOfDay / 86400.0f) * ((float) getDayWidth()));
        float temp = v.getActiveTemperature();
        // y comes from convertPixelToTemp, using the active temperature, the setpoint's vertical
        // bounds and its minimum and maximum for the current unit.
        int y = ScheduleTimeUtils.convertPixelToTemp(this.editorHost.getUnitSetting(), temp,
                getSetpointBounds(v).first.intValue(),
                getSetpointBounds(v).second.intValue(), v.getMinTemperature(this.editorHost.getUnitSetting()),
                v.getMaxTemperature(this.editorHost.getUnitSetting()));
        return new Pair<Integer, Integer>(Integer.valueOf(
                x - (this.editorHost.getScrollOffset() / 2 + 5)), Integer.valueOf(y));
    }

    /**
     * The vertical span runs from gridTop to gridBottom. A range marker loses one fixed width: the
     * active half at the bottom end, the inactive half at the top end. All other setpoints get the
     * full span.
     */
    private Pair<Integer, Integer> getSetpointBounds(SetpointView setpoint) {
        int lower = this.editorHost.getGridTop();
        int upper = this.editorHost.getGridBottom();
        if (setpoint.isRangeActive()) {
            upper -= setpoint.getFixedWidth();
        } else if (setpoint.isRangeInactive()) {
            lower += setpoint.getFixedWidth();
        }
        return Pair.create(Integer.valueOf(lower), Integer.valueOf(upper));
    }

    public final void clearTimeScaleAnimation() {
        this.timeScale.clearAnimation();
    }

    /**
     * w is the share of the visible width left after removing the span from startX to endX.
     * Example: width 1000, startX 100 and endX 300 give 0.8. x then becomes the right edge of the
     * visible area in content coordinates. Fill-after keeps the end state until
     * clearTimeScaleAnimation runs.
     */
    public final void animateZoom(long duration, int startX, int endX) {
        float x = (float) this.scrollView.getWidth();
        float w = (x - (endX - startX)) / x;
        x += (float) this.scrollView.getScrollX();
        Animation anim = new InvalidatingScaleAnimation(this, 1.0f, w, 1.0f, 1.0f, x, 0.0f);
        anim.setDuration(duration);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        this.timeScale.startAnimation(anim);
    }

    private void layoutTimeScale() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.timeScale.getLayoutParams();
        params.width = getGridWidth();
        this.timeScale.setLayoutParams(params);
    }

    private void layoutGrid() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.gridView.getLayoutParams();
        params.width = getGridWidth();
        this.gridView.setLayoutParams(params);
        // The grid bottom reaches one scrollOffset, the marker height, below gridBottom.
        this.gridView.setGridBottom(this.editorHost.getGridBottom() + this.editorHost.getScrollOffset());
        this.gridView.setVisibility(View.VISIBLE);
    }

    public void onInterceptTouchEvent(MotionEvent ev) {
        new StringBuilder("Expanded onInterceptTouchEvent: ").append(System.currentTimeMillis());
        // Nothing happens while the scroll view is not shown.
        if (this.scrollView.isShown()) {
            this.scrollView.getHitRect(this.tempRect);
            int x = Math.round(ev.getX());
            int y = Math.round(ev.getY());
            this.tempRect.contains(x, y);
            new StringBuilder("scrollRect: left: ").append(this.tempRect.left).append(" top: ").append(
                    this.tempRect.top).append(" right: ").append(this.tempRect.right).append(" bottom: ").append(
                    this.tempRect.bottom);
            new StringBuilder("MotionEvent: x: ").append(x).append(" y: ").append(
                    y);
            // Every event goes to the day menu first and then to the gesture detector.
            this.dayContextMenu.onTouchEvent(ev);
            this.gestureDetector.onTouchEvent(ev);
            switch (ev.getAction()) {
                // Any lift ends an active edit mode; exitDayEditMode returns at once when none is
                // active.
                case MotionEvent.ACTION_UP:
                    exitDayEditMode();
                    return;
                default:
                    return;
            }
        }
    }

    public final void resetHours() {
        setHoursVisible(24.0f, 0, 0, 0);
    }

    public final float getPixelsPerHour() {
        return computeScale(this.hoursVisible);
    }

    /**
     * Scale relative to a 24-hour view: 12 hours gives 2, and 44 gives about 0.55.
     */
    public final float computeScale(float numHours) {
        return 24.0f / numHours;
    }

    /**
     * Hours are clamped to 8 through 44, so 60 becomes 44 and 4 becomes 8. The view then scrolls
     * so the given day and second sit anchor pixels from the left edge.
     */
    public final void setHoursVisible(float hv, int anchor, int day, int seconds) {
        this.hoursVisible = Math.min(hv, 44.0f);
        this.hoursVisible = Math.max(this.hoursVisible, 8.0f);
        new StringBuilder("setHoursVisible(): hv=").append(
                hv).append(", mhv=").append(this.hoursVisible);
        scrollToTime(anchor, day, seconds);
    }

    private void scrollToTime(int screenOffset, int day, int seconds) {
        // Content x of the time, minus screenOffset, floored at 0 and capped at the start of the
        // last day. Example: day width 200, day 2, 43200 s gives 500; a screenOffset of 100
        // scrolls to 400.
        int center = Math.max(0, (int) (((float) (86400 * day + seconds)) * (((float) getDayWidth()) / 86400.0f) -
                ((float) screenOffset)));
        int scrollto = Math.min(getGridWidth() - getDayWidth(), center);
        // The range is refreshed before scrolling because the day width may just have changed.
        updateScrollRange();
        new StringBuilder("Update scroll from: ").append(this.scrollView.getScrollX()).append(" to: ").append(scrollto);
        this.scrollView.scrollTo(scrollto, this.scrollView.getScrollY());
        invalidateDayCells();
    }

    private void updateScrollRange() {
        int dayWidth = getDayWidth();
        // Six day widths minus the part of the viewport past one day. Example: day width 200 and
        // viewport 300 give 1200 - 100 = 1100, where the grid's right edge at 1400 meets the
        // viewport's right edge.
        this.scrollView.setMaxScrollX((dayWidth * (7 - 1)) - (this.scrollView.getWidth() - dayWidth));
    }

    public final boolean isScrolledToDayBoundary() {
        int scrollx = this.scrollView.getScrollX();
        for (View v : this.dayCells) {
            // Only an exact pixel match with a cell's laid-out left edge counts as a boundary.
            if (scrollx == v.getLeft()) {
                return true;
            }
        }
        return false;
    }

    public final void scrollToDay(int dayIndex) {
        updateScrollRange();
        // Uses the cell's laid-out position, so the result reflects the last completed layout.
        Pair<Integer, Integer> point = getDayPosition(dayIndex);
        this.scrollView.scrollTo(point.first.intValue(), 0);
    }

    public final Pair<Integer, Integer> getDayPosition(int dayIndex) {
        BorderShadowTextView v = this.dayCells.get(dayIndex);
        return new Pair<Integer, Integer>(v.getLeft(), v.getTop());
    }

    public final int getCurrentDayIndex() {
        // Index of the day at the left edge, truncated: scroll 450 with day width 200 gives 2.
        return (int) (((float) this.scrollView.getScrollX()) / ((float) getDayWidth()));
    }

    /**
     * Guide codes are 0 for the heat guide, 1 for the range guide and 2 for the hover view. Any
     * other code gives null, and then the fade methods do nothing.
     */
    private View getGuideView(int guide) {
        if (guide == 1) {
            return this.rangeGuideView;
        }
        if (guide == 0) {
            return this.heatGuideView;
        }
        if (guide == 2) {
            return this.hoverView;
        }
        return null;
    }

    void fadeInGuide(int guide) {
        View target = getGuideView(guide);
        if (target != null) {
            Animation anim = AnimationUtils.loadAnimation(this.context, R.anim.alpha_fade_in_sched_guide);
            anim.setAnimationListener(new ViewsAnimationListener(target));
            // The view is made visible before the animation starts, so the fade-in is seen from
            // its first frame.
            target.setVisibility(View.VISIBLE);
            target.startAnimation(anim);
        }
    }

    void fadeOutGuide(int guide) {
        View target = getGuideView(guide);
        if (target != null) {
            Animation anim = AnimationUtils.loadAnimation(this.context, R.anim.alpha_fade_out_sched_guide);
            // The view stays visible during the fade-out. HideViewAnimationListener receives the
            // view and its guide code for when the animation ends.
            anim.setAnimationListener(
                    new HideViewAnimationListener(this, new View[]{target},
                            target, guide));
            target.startAnimation(anim);
            setGuideVisible(guide, true);
        }
    }

    void setGuideVisible(int guide, boolean hidden) {
        // Only codes 0 and 1 have flags; the hover view's code 2 and any other code change
        // nothing.
        switch (guide) {
            case 0:
                this.leftGuideVisible = hidden;
                break;
            case 1:
                this.rightGuideVisible = hidden;
                break;
            default:
                break;
        }
    }

    private int getDayGridWidth() {
        return getDayWidth() * 7;
    }

    /**
     * Builds a horizontal bar across the bounds from getAdjustmentBounds, clipped to the visible
     * area widened by half a marker on each side. Example: scroll 400, viewport 1000, scrollOffset
     * 20 and bounds 300 to 1800 give 390 to 1410, a width of 1020.
     */
    RelativeLayout.LayoutParams layoutRangeGuide(SetpointView setpoint, boolean update) {
        Pair<Integer, Integer> bounds = SetpointView.getAdjustmentBounds(setpoint,
                this.editorHost.getDisplayedSetpoints().values(),
                getDayGridWidth());
        int halfwidth = this.editorHost.getScrollOffset() / 2;
        int scrollx = this.scrollView.getScrollX();
        int lower = Math.max(
                scrollx - halfwidth,
                bounds.first.intValue());
        int upper = Math.min(
                scrollx + (this.scrollView.getWidth() + halfwidth),
                bounds.second.intValue());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                upper - lower, this.editorHost.getScrollOffset());
        params.topMargin = setpoint.getTop();
        params.leftMargin = lower;
        // The view is added to the container hidden and only once; later calls reuse it.
        if (!this.rangeGuideAttached) {
            this.rangeGuideView.setVisibility(View.GONE);
            this.container.addView(this.rangeGuideView);
            this.rangeGuideAttached = true;
        }
        // When update is false, only the params are returned, apart from the one-time attach.
        if (update) {
            styleGuideView(this.rangeGuideView, this.editorHost.getScrollOffset());
            this.rangeGuideView.setLayoutParams(params);
            fadeInGuide(1);
        }
        return params;
    }

    RelativeLayout.LayoutParams layoutHeatGuide(SetpointView setpoint, boolean update) {
        // Builds a vertical bar spanning the grid plus one marker height. Range mode takes one
        // marker height off, and the inactive range half is moved down by one marker. Example:
        // gridTop 50, gridBottom 450 and offset 20 give 420, or 400 in range mode.
        int height = (this.editorHost.getGridBottom() - this.editorHost.getGridTop()) + this.editorHost.getScrollOffset();
        if (setpoint.mode == HvacMode.RANGE) {
            height -= this.editorHost.getScrollOffset();
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                this.editorHost.getScrollOffset(), height);
        params.topMargin = this.editorHost.getGridTop();
        if (setpoint.isRangeInactive()) {
            params.topMargin += this.editorHost.getScrollOffset();
        }
        params.leftMargin = setpoint.getLeft() + 5;
        if (!this.heatGuideAttached) {
            this.heatGuideView.setVisibility(View.GONE);
            this.container.addView(this.heatGuideView);
            this.heatGuideAttached = true;
        }
        if (update) {
            styleGuideView(this.heatGuideView, this.editorHost.getScrollOffset());
            this.heatGuideView.setLayoutParams(params);
            fadeInGuide(0);
        }
        return params;
    }

    void positionHoverView(SetpointView setpoint) {
        int vShift = this.editorHost.getRowHeight() + this.editorHost.getGridTop();
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Raises the hover view above the setpoint by the row height plus the grid top.
        p.topMargin = setpoint.getTop() - vShift;
        // Centers the hover view on the marker, then subtracts the scroll position to turn content
        // x into screen x. Example: left 600, width 30, diameter 80 and scroll 400 give 175.
        p.leftMargin = (setpoint.getLeft() - (this.hoverView.getDiameter() / 2)) + (setpoint.getWidth() / 2);
        p.leftMargin -= this.scrollView.getScrollX();
        // The margins count from the parent's top-left corner.
        p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.hoverView.setLayoutParams(p);
        updateHoverState(setpoint);
    }

    /**
     * Decides whether the leaf is shown. For heat, it shows when the temperature sits more than
     * densityScale below the original and under 22.23, or below 16.67 in any case. Cool mirrors
     * this upward with 23.33 and 28.88. For range, the inactive half shows at or below 16.67 and
     * the active half at or above 28.88. Example: heat, original 21, temp 19, densityScale 1 gives
     * 20 < 21 and 19 < 22.23, so the leaf shows.
     */
    private void updateHoverState(SetpointView setpoint) {
        boolean show;
        HvacMode mode = setpoint.mode;
        float temp = setpoint.getActiveTemperature();
        float densityScale = this.editorHost.getDensityScale();
        float origTemp = setpoint.originalTemperature;
        show = false;
        if (mode == HvacMode.HEAT) {
            if (temp + densityScale < origTemp && temp < 22.23f) {
                show = true;
            } else if (temp < 16.67f) {
                show = true;
            }
        } else if (mode == HvacMode.COOL) {
            if (temp - densityScale > origTemp && temp > 23.33f) {
                show = true;
            } else if (temp > 28.88f) {
                show = true;
            }
        } else if (mode == HvacMode.RANGE) {
            if (setpoint.isRangeInactive()) {
                show = setpoint.getActiveTemperature() <= 16.67f;
            } else if (setpoint.isRangeActive()) {
                show = setpoint.getActiveTemperature() >= 28.88f;
            }
        }
        this.hoverView.setShowLeaf(show);
    }

    /**
     * Keeps a range pair from crossing. When the active half's lower edge (top plus fixed width)
     * passes the paired marker's top, the pair is moved to that edge. The inactive half instead
     * pushes its pair to one fixed width above itself. Example: top 100, width 20, paired top 110
     * moves the pair to 120. Temperatures of both markers are then recomputed.
     */
    void pushOverlappingSetpoints(SetpointView setpoint) {
        SetpointView paired = setpoint.getPairedView();
        if (paired != null && setpoint.isRangeActive()) {
            int heatY = ((RelativeLayout.LayoutParams) setpoint.getLayoutParams()).topMargin;
            int coolY = heatY + setpoint.getFixedWidth();
            if (coolY > paired.getTop()) {
                ((RelativeLayout.LayoutParams) paired.getLayoutParams()).topMargin = coolY;
                updateSetpointTemperature(setpoint);
            }
        } else if (paired != null && setpoint.isRangeInactive()) {
            int coolY = ((RelativeLayout.LayoutParams) setpoint.getLayoutParams()).topMargin;
            int heatY = coolY;
            if (heatY < paired.getTop() + paired.getFixedWidth()) {
                ((RelativeLayout.LayoutParams) paired.getLayoutParams()).topMargin = heatY -
                        paired.getFixedWidth();
                updateSetpointTemperature(setpoint);
            }
        }
    }

    void showHoverText(String text) {
        // Null or blank text leaves the previous hover text in place.
        if (text == null) {
            return;
        }
        if (text.trim().length() > 0) {
            this.hoverView.setText(text);
        }
    }

    void updateSetpointFromPosition(SetpointView setpoint) {
        // Uses the marker's center in content pixels. The day index comes from secondsToPixels and
        // the time from pixelsToSeconds, both over the full grid width. Both values are copied to
        // the paired marker, and no layout changes.
        int x = (setpoint.getLeft() + (setpoint.getWidth() / 2)) - 0;
        int gridWidth = getGridWidth();
        int dayIndex = ScheduleTimeUtils.secondsToPixels(x, gridWidth);
        long timeOfDay = ScheduleTimeUtils.pixelsToSeconds(x, gridWidth);
        setpoint.dayIndex = dayIndex;
        setpoint.timeOfDay = timeOfDay;
        if (setpoint.getPairedView() != null) {
            setpoint.getPairedView().dayIndex = dayIndex;
            setpoint.getPairedView().timeOfDay = timeOfDay;
        }
    }

    final void snapSetpointToGrid(SetpointView setpoint) {
        int x = (setpoint.getLeft() + (setpoint.getWidth() / 2)) - 0;
        int gridWidth = getGridWidth();
        int dayIndex = ScheduleTimeUtils.secondsToPixels(x, gridWidth);
        // Works like updateSetpointFromPosition, but the time goes through snapToIncrement with
        // 15, and then both markers' left margins are reset to match.
        long timeOfDay = ScheduleTimeUtils.snapToIncrement(ScheduleTimeUtils.pixelsToSeconds(x, gridWidth), 15);
        setpoint.dayIndex = dayIndex;
        setpoint.timeOfDay = timeOfDay;
        layoutSetpoint(setpoint);
        if (setpoint.getPairedView() != null) {
            setpoint.getPairedView().dayIndex = dayIndex;
            setpoint.getPairedView().timeOfDay = timeOfDay;
            layoutSetpoint(setpoint.getPairedView());
        }
    }

    private void layoutSetpoint(SetpointView view) {
        android.view.ViewGroup.MarginLayoutParams p = (android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Places the marker's center on its time: the day start plus durationToPixels of the time,
        // minus half the marker width. Only the params object is changed, so the new position
        // appears on the next layout pass.
        p.leftMargin = (getDayWidth() * view.dayIndex) +
                ScheduleTimeUtils.durationToPixels(view.timeOfDay, getGridWidth()) -
                view.getWidth() / 2;
    }

    /**
     * Reverses getSetpointPosition's y mapping. It reads the marker's top margin and turns it back
     * into a temperature within its bounds and unit limits, and does the same for the paired
     * marker.
     */
    final void updateSetpointTemperature(SetpointView setpoint) {
        Float tempMin = setpoint.getMinTemperature(this.editorHost.getUnitSetting());
        Float tempMax = setpoint.getMaxTemperature(this.editorHost.getUnitSetting());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) setpoint.getLayoutParams();
        float temp = ScheduleTimeUtils.convertTempToPixelRange(this.editorHost.getUnitSetting(),
                params.topMargin,
                getSetpointBounds(setpoint).first.intValue(),
                getSetpointBounds(setpoint).second.intValue(),
                tempMin, tempMax);
        setpoint.setTemperature(temp);
        SetpointView paired = setpoint.getPairedView();
        if (paired != null) {
            tempMin = paired.getMinTemperature(this.editorHost.getUnitSetting());
            tempMax = paired.getMaxTemperature(this.editorHost.getUnitSetting());
            RelativeLayout.LayoutParams paramsPaired = (RelativeLayout.LayoutParams) paired.getLayoutParams();
            temp = ScheduleTimeUtils.convertTempToPixelRange(this.editorHost.getUnitSetting(),
                    paramsPaired.topMargin,
                    getSetpointBounds(paired).first.intValue(),
                    getSetpointBounds(paired).second.intValue(),
                    tempMin, tempMax);
            paired.setTemperature(temp);
        }
    }

    /**
     * Starts an edit mode: clears needsRefresh, fades dimView, shows the grid over 300 ms, and
     * sends overlay touches to overlayTouchListener. Mode 2 also flags every displayed setpoint.
     */
    void setTouchMode(int mode) {
        this.touchMode = mode;
        this.needsRefresh = false;
        this.editorHost.animateAlpha(this.dimView, 300L);
        this.gridView.setDuration(300L);
        this.gridView.setShown(true);
        if (this.touchMode == 2) {
            for (SetpointView setpoint : this.editorHost.getDisplayedSetpoints().values()) {
                setpoint.setFlagged(true);
            }
        }
        this.gridOverlay.setOnTouchListener(this.overlayTouchListener);
    }

    final void exitDayEditMode() {
        // Returns at once when no mode is active, so repeated calls are harmless.
        if (this.touchMode == 0) {
            return;
        }
        this.touchMode = 0;
        // The visual undo runs only while the overlay is attached. It unflags both the full and
        // the displayed setpoint maps.
        if (this.gridOverlay.getParent() != null) {
            for (SetpointView setpoint : this.editorHost.getSetpoints().values()) {
                setpoint.setFlagged(false);
            }
            for (SetpointView setpoint : this.editorHost.getDisplayedSetpoints().values()) {
                setpoint.setFlagged(false);
            }
            this.gridOverlay.setOnTouchListener(null);
            this.editorHost.animateAlpha(this.dimView, 300L);
            this.gridView.setDuration(300L);
            this.gridView.setShown(false);
        }
        // The schedule is sent only if needsRefresh was set while the mode was active.
        if (this.needsRefresh) {
            this.scheduleView.sendSchedule();
        }
    }

    void startDayEditMode(MotionEvent ev) {
        new StringBuilder("startDayEditMode x:").append(ev.getX()).append(" y:").append(ev.getY());
        // Ignored while touch is locked or when the event lies outside the root layout.
        if (!this.editorHost.isTouchLocked() && ViewUtils.isEventInView(ev,
                this.editorHost.getRootLayout())) {
            int x = Math.round(ev.getX());
            int scrollOffset = this.scrollView.getScrollX();
            // The touch x plus the scroll position gives content x, from which the day under the
            // finger is found.
            int dayIndex = ScheduleTimeUtils.secondsToPixels(x + scrollOffset, getGridWidth());
            this.dayContextMenu.setDayIndex(dayIndex);
            ArrayList<String> menuItems = this.dayContextMenu.buildMenuItems();
            // Overlay and menu open only if the day offers at least one item. Scrolling then stays
            // locked until hideDayEditOverlay.
            if (!menuItems.isEmpty()) {
                this.scrollView.setScrollLocked(true);
                showDayEditOverlay();
                showDayEditMenu(menuItems);
            }
        }
    }

    private void showDayEditOverlay() {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(getDayWidth(), this.container.getHeight());
        // The overlay covers one day column in screen coordinates: day 3, day width 200 and scroll
        // 400 give left 200.
        params.leftMargin = (this.dayContextMenu.getDayIndex() * getDayWidth()) -
                this.scrollView.getScrollX();
        params.topMargin = 0;
        this.dayContextMenu.showOverlay(params, this.scheduleView);
        this.editorHost.getShadowViews()
                .get(this.dayContextMenu.getDayIndex()).setSelected(true);
    }

    private void showDayEditMenu(ArrayList<String> menuItems) {
        final int margin = 5;
        final int leftMargin = margin;
        int menuWidth = this.scheduleView.getRight() - 5;
        BorderShadowTextView contextView =
                this.editorHost.getShadowViews()
                        .get(this.dayContextMenu.getDayIndex());
        // Screen x of the day label's text center. If the column starts left of the visible area,
        // only half the text width is used, which pins it near the left edge. Example: left 600,
        // scroll 400, text width 80 gives 240.
        int contextItem = contextView.getLeft() < this.scrollView.getScrollX() ?
                (int) (contextView.getTextWidth() / 2.0f) :
                contextView.getLeft() -
                        this.scrollView.getScrollX() + (int) (contextView.getTextWidth() / 2.0f);
        // The menu spans from 5 pixels in to the view's right edge minus 5, with its top at the
        // label's bar.
        this.dayContextMenu.showContextMenu(menuItems,
                this.menuListener,
                this.scheduleView, 0,
                contextItem, leftMargin,
                menuWidth, contextView.getTop() + contextView.getBarTop());
    }

    /**
     * Undoes startDayEditMode: deselects the day's shadow view, removes the overlay and menu, and
     * unlocks scrolling. It uses the helper's current day index, which is still the day that was
     * opened.
     */
    final void hideDayEditOverlay() {
        this.editorHost.getShadowViews()
                .get(this.dayContextMenu.getDayIndex()).setSelected(false);
        this.dayContextMenu.hideMenus();
        this.scrollView.setScrollLocked(false);
    }

    public final void cancelDayEdit() {
        hideDayEditOverlay();
    }

    final void invalidateDayCells() {
        int N = this.dayCells.size();
        for (int i = 0; i < N; i++) {
            this.dayCells.get(i)
                    .invalidate();
        }
    }

    /**
     * These listeners are field initializers, so each is created with this controller before the
     * constructor body runs; any final field they read while being built would still be null.
     */
    private final View.OnTouchListener gridTouchListener = new SetpointTouchListener2(this);

    private final View.OnClickListener scaleClickListener = new ScheduleClickListener(this);
    private final View.OnClickListener prevClickListener = new StepOneClickListener(this);
    private final View.OnClickListener nextClickListener = new StepTwoClickListener(this);

    private final GestureDetector.OnGestureListener gestureListener = new ScheduleGestureListener(this);

    private final PinchListener scrollListener = new ScheduleScaleListener(this);

    private final View.OnTouchListener overlayTouchListener = new SetpointCreateTouchListener(this);

    private final StringCallback menuListener = new HeaderTextListener(this);
}
