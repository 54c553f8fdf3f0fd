/*
 * Shows a thermostat's weekly schedule as a grid of setpoint views. The grid can zoom into one day
 * for editing, and every edit is written back as a request that overwrites the whole schedule.
 * setThermostat builds the collapsed week setpoints into setpointViews, keyed by view id. Entering
 * day mode adds expanded copies to expandedSetpoints, each linked back through its original id,
 * and animates labels and setpoints into place; returning to the week animates the copies back to
 * their collapsed spots. Update, delete, paste and clear edits change both maps and then call
 * sendSchedule, which rebuilds all seven days from setpointViews. The two controllers and the fade
 * helper all receive this view, and each transition cancels the animations that were registered by
 * the opposite one.
 */
package com.privovio.v4.widget.schedule.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.automation.Schedule;
import com.privovio.v4.data.automation.ScheduleDay;
import com.privovio.v4.data.automation.Setpoint;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.HvacMode;
import com.privovio.v4.data.cloud.state.TemperatureUnit;
import com.privovio.v4.widget.schedule.widget.BorderShadowTextView;
import com.privovio.v4.widget.schedule.widget.HorizontalLinesView;
import com.privovio.v4.widget.schedule.widget.HorizontalScrollAnimation;
import com.privovio.v4.widget.schedule.widget.LockableHorizontalScrollView;
import com.privovio.v4.widget.schedule.widget.TimeScaleAnimation;
import com.privovio.v4.widget.schedule.widget.TimeScaleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

@SuppressLint("UseSparseArrays")
public class ScheduleView extends RelativeLayout {
    /**
     * Clipboard for copyDay and pasteToDay. It is static, so every ScheduleView instance shares
     * it. It holds the setpoint views themselves, and a paste later copies each one. It starts as
     * an empty list, so canPaste is false until a day has been copied.
     */
    static Collection<com.privovio.v4.widget.schedule.ui.SetpointView> selectedSetpoints = Collections.emptyList();
    /**
     * Helper that the control-label fades and both controllers use to animate alpha and to report
     * whether editing is locked.
     */
    private final ScheduleViewAccessor fadeHelper = new ScheduleViewAccessor(this);
    final View shadeView;
    final View bottomShade;
    ViewSwitcher scheduleSwitcher;
    float scaleFactor;
    int setpointHeight;
    /**
     * fadingCount, labelsFading and chosenDay are reset by fadeOutOtherDayLabels before any label
     * fade starts. fadingCount ends as the number of labels that were sent a fade-out animation.
     */
    int fadingCount;
    boolean labelsFading = false;
    int chosenDay;
    final Handler handler = new Handler();
    /**
     * Runnables that are built once with this view and kept for the view's whole life, so the same
     * instance can be posted to and removed from the handler.
     */
    final Runnable pendingCollapse = new ScheduleLayoutRunnable(this);
    int gridTop;
    int gridBottom;
    /**
     * Set by moveDayLabelToTop to the collapsed label being slid to the top for the chosen day.
     */
    BorderShadowTextView currentLabel = null;
    final Runnable pendingExpand = new ScheduleFlipRunnable(this);
    /**
     * Collapsed week setpoints keyed by view id. This map is the source sendSchedule reads from,
     * and the map that getOriginalId of an expanded copy is looked up in.
     */
    HashMap<Integer, com.privovio.v4.widget.schedule.ui.SetpointView> setpointViews;
    /**
     * Expanded day-mode copies keyed by their own ids. showDay swaps in a fresh empty map through
     * clearSetpoints before new copies are added.
     */
    HashMap<Integer, com.privovio.v4.widget.schedule.ui.SetpointView> expandedSetpoints;
    /**
     * Cancelers collected during a transition. cancelCollapseActions and cancelAnimationActions
     * cancel each entry and then clear the list, so each canceler runs at most once.
     */
    final Collection<AnimationCancelable> collapseActions;
    final Collection<AnimationCancelable> animationActions;
    ThermostatInfo thermostat;
    final RelativeLayout scheduleContainer;
    final RelativeLayout expandedLayout;
    final RelativeLayout collapsedLayout;
    final LockableHorizontalScrollView expandedScroll;
    private final LinearLayout collapsedDaysLayout;
    final ArrayList<BorderShadowTextView> collapsedDayLabels;
    final ArrayList<BorderShadowTextView> expandedDayLabels;
    final BorderShadowTextView collapsingDayLabel;
    final ViewGroup controlContainer;
    final TextView weekLabel;
    final TextView addLabel;
    final TextView removeLabel;
    final int paddingTop;
    /**
     * Set to true when showWeek or showDay starts, and back to false in showExpanded once the
     * switcher has flipped.
     */
    boolean transitioning;
    Schedule thermostatSchedule;
    boolean scheduleEnabled = true;
    final ScheduleTouchController setpointController;
    final ScheduleController dayController;
    static final long HOUR_IN_SECONDS = 3600L;
    private static final long DAY_IN_SECONDS = HOUR_IN_SECONDS * 24L;
    /**
     * Highest day index. Day indices run from 0 (Monday) to 6 (Sunday), so the loop in
     * sendSchedule and the bound in removeNeighborConflicts both cover seven days.
     */
    private static final int DAYS_VIEW_SLOTS = 6;
    /**
     * Multiplied by the horizontal dpi to cap setpoint height in computeSetpointHeight. 0.32 × 320
     * dpi gives about 102 px.
     */
    private static final float SETPOINT_EXCLUSION_FRACTION = 0.32f;
    private static final int MODE_DAY = 0;
    private static final int MODE_WEEK = 1;
    /**
     * Current display mode, MODE_DAY or MODE_WEEK. It starts as MODE_WEEK and changes only through
     * switchMode, switchModeAfterLayout and onBackPressed.
     */
    private int mode;
    /**
     * Day index parsed from a day label's tag, which showDay uses to pick the day to zoom into.
     */
    int selectedDay;
    HvacMode targetTemperatureType;
    TemperatureUnit temperatureScale;

    /**
     * Builds the whole week from the collapsed setpoints and enqueues one overwrite request for
     * the thermostat. thermostat and thermostatSchedule must already have been set by
     * setThermostat.
     */
    public void sendSchedule() {
        final List<com.privovio.v4.widget.schedule.ui.SetpointView> viewSetpoints = new ArrayList<>();
        viewSetpoints.addAll(setpointViews.values());
        // The setpoints are sorted, then grouped into a map keyed by day index whose values are
        // per-day maps; the inner map's order becomes the order of entries in each ScheduleDay.
        final SortedMap<Integer, SortedMap<Integer, Setpoint>> indexedSetpoints = com.privovio.v4.widget.schedule.ui.SetpointSorter.groupSetpointsByIndex(com.privovio.v4.widget.schedule.ui.SetpointSorter.sortSetpoints(viewSetpoints));
        final List<ScheduleDay> scheduleDays = new ArrayList<>();
        // Goes from 0 through 6 inclusive, so all seven days are always sent. A day with no
        // setpoints is sent with an empty list, which clears that day on the thermostat.
        for (int dayIndex = 0; dayIndex <= DAYS_VIEW_SLOTS; dayIndex++) {
            final SortedMap<Integer, Setpoint> daySetpoints = indexedSetpoints.get(dayIndex);

            if (daySetpoints == null) {
                scheduleDays.add(new ScheduleDay(dayIndex, new ArrayList<Setpoint>()));
            } else {
                final List<Setpoint> setpoints = new ArrayList<>();
                for (Map.Entry<Integer, Setpoint> entry : daySetpoints.entrySet()) {
                    setpoints.add(entry.getValue());
                }

                scheduleDays.add(new ScheduleDay(dayIndex, setpoints));
            }
        }
        // Version, name and mode are copied from the cached schedule; only the day list comes from
        // the views.
        final Schedule schedule = new Schedule(thermostat.getSerialNumber());
        schedule.setVersion2(thermostatSchedule.getVersion2());
        schedule.setName(thermostatSchedule.getName());
        schedule.setMode(thermostatSchedule.getMode().getValue());
        schedule.setDays(scheduleDays);
        Main.instance.enqueueRequest(new ThermostatUpdateBuilder().overwrite(schedule).getPendingUpdates());
    }

    public ScheduleView(final Context context) {
        this(context, null, 0);
    }

    public ScheduleView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the grid layout into this view, then looks up its children, labels the days and
     * wires the controllers. Each findViewById below only works after inflateLayout, so that order
     * must stay.
     */
    public ScheduleView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        getClass().getName();
        this.setWillNotDraw(false);

        setpointViews = new HashMap<>();
        expandedSetpoints = new HashMap<>();
        collapseActions = new ArrayList<>();
        animationActions = new ArrayList<>();
        // The view starts in week mode, so the first switch to MODE_DAY is not ignored by the
        // newMode != mode check.
        mode = MODE_WEEK;

        inflateLayout();

        shadeView = null;
        bottomShade = findViewById(R.id.bottom_shade);
        scheduleSwitcher = (ViewSwitcher) findViewById(R.id.scheduleSwitcher);
        collapsedLayout = (RelativeLayout) findViewById(R.id.collapsed);
        expandedLayout = (RelativeLayout) findViewById(R.id.expanded);
        scheduleContainer = (RelativeLayout) findViewById(R.id.scheduleContainer);
        expandedScroll = (LockableHorizontalScrollView) findViewById(R.id.expandedScroll);

        collapsedDaysLayout = (LinearLayout) findViewById(R.id.daysCollapsed);
        collapsedDayLabels = findDayLabels(collapsedLayout);
        expandedDayLabels = findDayLabels(expandedLayout);
        collapsingDayLabel = (BorderShadowTextView) findViewById(R.id.collapsingDayLabel);
        collapsingDayLabel.setStyle(0);
        // Formats the full weekday name ("EEEE") in the default locale for the collapsed day
        // labels.
        final SimpleDateFormat dfmt = new SimpleDateFormat("EEEE");

        final Calendar cal = Calendar.getInstance();
        int dayIdx = 0;
        for (final BorderShadowTextView dayLabel : collapsedDayLabels) {
            dayLabel.setStyle(0);
            // Only the first six labels get a divider line, so the seventh label (Sunday) and any
            // label after it have none.
            dayLabel.setShowDivider(dayIdx < 6);
            // Calendar.MONDAY is 2, so label index 0 gets Monday's name, index 1 gets Tuesday's,
            // and so on along the label order that findDayLabels returns.
            cal.set(Calendar.DAY_OF_WEEK, dayIdx + 2);
            dayLabel.setText(dfmt.format(cal.getTime()));
            dayIdx++;
        }

        controlContainer = (ViewGroup) findViewById(R.id.schedule_control_container);
        weekLabel = (TextView) findViewById(R.id.weekLabel);
        addLabel = ((TextView) findViewById(R.id.addLabel));
        removeLabel = ((TextView) findViewById(R.id.removeLabel));

        // Resource dimension converted to whole pixels by truncation.
        paddingTop = (int) getResources().getDimension(R.dimen.schedule_padding_top);

        // Both controllers are given this view and the shared fade helper. initControllers needs
        // dayController, so the controllers must be created first.
        setpointController = new ScheduleTouchController(this, fadeHelper);
        dayController = new ScheduleController(this, fadeHelper);

        initControllers();
        registerLayoutListener();

        getClass().getName();
    }

    @SuppressLint("UseSparseArrays")
    public void setThermostat(final ThermostatInfo thermostat) {
        getClass().getName();
        new StringBuilder().append("setThermostat id:").append(thermostat.getSerialNumber());

        this.thermostat = thermostat;
        this.thermostatSchedule = DataCache.getSchedule(thermostat.getSerialNumber());

        final TemperatureUnit unit = this.thermostat.getTemperatureUnit();
        this.setTargetTemperatureType(thermostatSchedule.getMode());
        this.setTemperatureScale(unit);

        // Replaces the map rather than clearing it, so views listed in the old map are no longer
        // tracked here.
        this.setpointViews = new HashMap<>();

        if (thermostatSchedule == null) {
            getClass().getName();
        } else if (thermostatSchedule.getDays() == null) {
            getClass().getName();
        } else {
            // Continuation entries carry over from the previous day and get no view of their own.
            List<ScheduleDay> days = thermostatSchedule.getDays();
            // Days or entry lists that are null are skipped. Each remaining entry becomes a view
            // keyed by its id, so a later view with the same id replaces an earlier one.
            days.stream()
                    .filter(scheduleDay -> scheduleDay != null && scheduleDay.getEntries() != null)
                    .flatMap(scheduleDay -> scheduleDay.getEntries()
                            .stream()
                            .filter(setpoint -> !"continuation".equals(setpoint.getEntryType()))
                            .map(setpoint -> new com.privovio.v4.widget.schedule.ui.SetpointView(unit, scheduleDay.getWeekday(), setpoint, getContext())))
                    .forEach(setpointView -> setpointViews.put(setpointView.getId(), setpointView));
        }
    }

    /**
     * Returns the seven weekday labels of the given layout in order Monday through Sunday, so list
     * index equals day index 0–6. If the layout also has a doublemonday label, it is added as an
     * eighth entry at index 7.
     */
    public static ArrayList<BorderShadowTextView> findDayLabels(final View parentView) {
        ScheduleView.class.getName();

        final ArrayList<BorderShadowTextView> dayLabels = new ArrayList<>();

        dayLabels.add((BorderShadowTextView) parentView.findViewById(R.id.monday));
        dayLabels.add((BorderShadowTextView) parentView.findViewById(R.id.tuesday));
        dayLabels.add((BorderShadowTextView) parentView.findViewById(R.id.wednesday));
        dayLabels.add((BorderShadowTextView) parentView.findViewById(R.id.thursday));
        dayLabels.add((BorderShadowTextView) parentView.findViewById(R.id.friday));
        dayLabels.add((BorderShadowTextView) parentView.findViewById(R.id.saturday));
        dayLabels.add((BorderShadowTextView) parentView.findViewById(R.id.sunday));

        final View doublemonday = parentView.findViewById(R.id.doublemonday);
        if (doublemonday != null) {
            dayLabels.add((BorderShadowTextView) doublemonday);
        }

        return dayLabels;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        getClass().getName();
        new StringBuilder().append("ScheduleView onInterceptTouchEvent: ").append(System.currentTimeMillis());

        if (dayController != null) {
            dayController.onInterceptTouchEvent(ev);
        }

        return false;
    }

    private void inflateLayout() {
        getClass().getName();
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.weekgrid, this);
    }

    private void initControllers() {
        getClass().getName();
        dayController.attachTouchListeners();
    }

    /**
     * Draws one horizontal line at the bottom edge of each collapsed day label, and starts the
     * lines to the right of the label column.
     */
    final void updateHorizontalLines() {
        getClass().getName();
        final HorizontalLinesView horizontalLines = (HorizontalLinesView) findViewById(R.id.horizontalLinesView);
        final int[] dayDividerTops = new int[collapsedDayLabels.size()];
        for (int i = 0; i < collapsedDayLabels.size(); i++) {
            dayDividerTops[i] = collapsedDayLabels.get(i).getBottomEdge();
        }
        horizontalLines.setLineOffsets(dayDividerTops);
        final BorderShadowTextView collapsedDay = collapsedDayLabels.get(0);
        int margin = collapsedDay.getLeft();
        // The inset is the first label's left position plus its content width, so the lines begin
        // where the label text ends.
        horizontalLines.setLeftInset(margin + collapsedDay.getContentWidth());
    }

    private final void registerLayoutListener() {
        getClass().getName();
        getViewTreeObserver().addOnGlobalLayoutListener(new ScheduleLayoutListener(this));
    }

    /**
     * Sets setpointHeight to the smaller of the Monday label's current height and 0.32 × xdpi,
     * rounded. With a label 90 px tall and xdpi 320 (cap 102), the result is 90. It reads a
     * laid-out height, so it gives 0 before the first layout.
     */
    final void computeSetpointHeight() {
        getClass().getName();
        int viewHeight = ((BorderShadowTextView) findViewById(R.id.monday)).getHeight();
        float densityAndRatioCappedHeight = SETPOINT_EXCLUSION_FRACTION * getResources().getDisplayMetrics().xdpi;
        setpointHeight = Math.min(viewHeight, Math.round(densityAndRatioCappedHeight));
    }

    final void setControlLabelsVisible(final boolean visible) {
        final int visibility = visible ? VISIBLE : INVISIBLE;
        if (weekLabel != null) {
            weekLabel.setVisibility(visibility);
        }
        addLabel.setVisibility(visibility);
        removeLabel.setVisibility(visibility);
    }

    /**
     * Fades the week and add/remove labels in: over 800 ms when fade is true (used by showDay) and
     * over 500 ms when false (used by showWeek). While editing is locked, add and remove are
     * hidden at once instead of faded.
     */
    private final void fadeInControlLabels(final boolean fade) {
        getClass().getName();
        final long duration = fade ? 800L : 500L;
        if (weekLabel != null) {
            this.fadeHelper.animateAlpha(weekLabel, duration);
        }
        if (!fadeHelper.isEditingLocked()) {
            this.fadeHelper.animateAlpha(addLabel, duration);
            this.fadeHelper.animateAlpha(removeLabel, duration);
        } else {
            addLabel.setVisibility(INVISIBLE);
            removeLabel.setVisibility(INVISIBLE);
        }
    }

    /**
     * Runs showDay or showWeek right away, then records the new mode. Calling it with the current
     * mode does nothing. If the label's tag is not an integer, parseInt throws before any
     * transition starts.
     */
    public final void switchMode(int newMode, BorderShadowTextView day) {
        getClass().getName();
        if (newMode != mode) {
            if (day != null && day.getTag() != null) {
                selectedDay = Integer.parseInt(day.getTag().toString());
            }

            switch (newMode) {
                case MODE_DAY:
                    showDay();
                    break;

                case MODE_WEEK:
                    showWeek();
                    break;
            }

            mode = newMode;
        }
    }

    /**
     * Zooms into the given day once layout has happened. day indexes collapsedDayLabels, so it
     * must be 0–6 (or 7 when a doublemonday label exists).
     */
    public final void selectDay(final int day) {
        switchModeAfterLayout(MODE_DAY, collapsedDayLabels.get(day));
    }

    public final boolean isDayMode() {
        return mode == MODE_DAY;
    }

    /**
     * In week mode this reports today's day index; in day mode it reports the day the controller
     * is scrolled to.
     */
    public final int getCurrentDay() {
        return mode == MODE_WEEK ? getToday() : dayController.getCurrentDayIndex();
    }

    private final int getToday() {
        final Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.DAY_OF_WEEK);
        return toDayIndex(today);
    }

    /**
     * Maps a Calendar weekday constant to a grid index where Monday is 0 and Sunday is 6. Monday
     * and any value that is not a weekday constant both fall to the default of 0.
     */
    private int toDayIndex(int today) {
        int selectedDay;
        switch (today) {
            case Calendar.SUNDAY:
                selectedDay = 6;
                break;
            case Calendar.TUESDAY:
                selectedDay = 1;
                break;
            case Calendar.WEDNESDAY:
                selectedDay = 2;
                break;
            case Calendar.THURSDAY:
                selectedDay = 3;
                break;
            case Calendar.FRIDAY:
                selectedDay = 4;
                break;
            case Calendar.SATURDAY:
                selectedDay = 5;
                break;
            default:
                selectedDay = 0;
                break;
        }
        return selectedDay;
    }

    /**
     * Same as switchMode, except a switch to day mode waits for the next layout pass through
     * showDayAfterLayout. mode is still set at once, so a second call made before that layout will
     * not start another zoom.
     */
    public final void switchModeAfterLayout(final int newMode, BorderShadowTextView day) {
        if (newMode != mode) {
            if (day != null && day.getTag() != null) {
                selectedDay = Integer.parseInt(day.getTag().toString());
            }

            switch (newMode) {
                case MODE_DAY:
                    showDayAfterLayout();
                    break;
                case MODE_WEEK:
                    showWeek();
                    break;
            }

            mode = newMode;
        }
    }


    private final void removeFromParent(final View view) {
        getClass().getName();
        final ViewGroup parentGroup = (ViewGroup) view.getParent();
        if (parentGroup != null) {
            parentGroup.removeView(view);
        }
        getClass().getName();
    }

    /**
     * Hides the view, drops it from the given map and detaches it from its parent. values().remove
     * takes out the first entry whose value equals the view, so the caller does not need the
     * view's key.
     */
    private final void removeSetpoint(final com.privovio.v4.widget.schedule.ui.SetpointView setpoint,
                         final HashMap<Integer, com.privovio.v4.widget.schedule.ui.SetpointView> setpointMap) {
        getClass().getName();
        setpoint.setVisibility(GONE);
        setpointMap.values().remove(setpoint);
        removeFromParent((View) setpoint);
        getClass().getName();
    }

    /**
     * Removes an expanded copy, and then the collapsed view its original id points to, if that
     * view is still in setpointViews.
     */
    public final void deleteSetpoint(final com.privovio.v4.widget.schedule.ui.SetpointView setpoint) {
        getClass().getName();
        removeSetpoint(setpoint, expandedSetpoints);

        final com.privovio.v4.widget.schedule.ui.SetpointView collapsed = findCollapsedSetpoint(setpoint);
        if (collapsed != null) {
            removeSetpoint(collapsed, setpointViews);
        }
    }

    /**
     * Copies the edited expanded copy's fields onto its collapsed counterpart, repositions the
     * counterpart in the week grid and sends the full schedule. Without a counterpart, nothing is
     * changed or sent.
     */
    public final void updateSetpoint(final com.privovio.v4.widget.schedule.ui.SetpointView setpoint) {
        getClass().getName();

        final com.privovio.v4.widget.schedule.ui.SetpointView collapsed = findCollapsedSetpoint(setpoint);
        if (collapsed != null) {
            com.privovio.v4.widget.schedule.ui.SetpointView.copyFields(setpoint, collapsed);
            setpointController.positionSetpoint(collapsed);
            sendSchedule();
        } else {
            getClass().getName();
        }
        getClass().getName();
    }

    private final com.privovio.v4.widget.schedule.ui.SetpointView findCollapsedSetpoint(final com.privovio.v4.widget.schedule.ui.SetpointView setpoint) {
        getClass().getName();
        // Expanded copies keep the id of the collapsed view they were made from, and that id is
        // the key into setpointViews.
        final Integer thumbId = setpoint.getOriginalId();
        return setpointViews.get(thumbId);
    }

    private final void cancelCollapseActions() {
        getClass().getName();
        for (final AnimationCancelable cancelable : collapseActions) {
            cancelable.cancelAnimation();
        }
        collapseActions.clear();
    }

    private final void cancelAnimationActions() {
        getClass().getName();
        for (final AnimationCancelable cancelable : animationActions) {
            cancelable.cancelAnimation();
        }
        animationActions.clear();
    }

    private final void setHorizontalLinesVisible(final boolean visible) {
        getClass().getName();
        findViewById(R.id.horizontalLinesView).setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Returns to week mode. It cancels day-mode animations, shows the lines, fades the controls in
     * over 500 ms, and slides the current day's copies back to their collapsed places. It also
     * animates the day label and time scale, zooms over 300 ms and ends any day edit.
     */
    public final void showWeek() {
        getClass().getName();
        transitioning = true;
        cancelAnimationActions();
        setHorizontalLinesVisible(true);
        fadeInControlLabels(false);
        collapseSetpoints();
        alignChosenDay();
        // The time scale jumps to its week position because expandTimeScale uses a duration of 0.
        expandTimeScale();
        dayController.animateZoom(300L, 0, collapsedDaysLayout.getWidth());
        dayController.cancelDayEdit();
        getClass().getName();
    }

    /**
     * Enters day mode for selectedDay. It drops the previous copies and hides the lines, scrolls
     * to the day, and fades out the other day labels and setpoints while making expanded copies.
     * The controls fade in over 800 ms.
     */
    public final void showDay() {
        getClass().getName();
        transitioning = true;
        setpointController.dismissMenu();
        cancelCollapseActions();
        // clearSetpoints empties and replaces the map and removes the old copies from the layout
        // later, so the new copies made by fadeOutOtherDaySetpoints go into a fresh map.
        expandedSetpoints = clearSetpoints(expandedSetpoints, expandedLayout);
        setHorizontalLinesVisible(false);
        dayController.scrollToDay(selectedDay);
        fadeOutOtherDayLabels(selectedDay);
        fadeOutOtherDaySetpoints(selectedDay);
        fadeInControlLabels(true);
        getClass().getName();
    }

    /**
     * Registers a global layout listener on the switcher, so the day zoom starts only after the
     * switcher has been laid out and label positions are known.
     */
    public final void showDayAfterLayout() {
        getClass().getName();
        scheduleSwitcher.getViewTreeObserver().addOnGlobalLayoutListener(new ScheduleSetupLayoutListener(this));
    }

    @SuppressLint("UseSparseArrays")
    final HashMap<Integer, com.privovio.v4.widget.schedule.ui.SetpointView> clearSetpoints(
            final HashMap<Integer, com.privovio.v4.widget.schedule.ui.SetpointView> setpoints,
            final ViewGroup viewGroup) {
        getClass().getName();
        final ArrayList<com.privovio.v4.widget.schedule.ui.SetpointView> temp = new ArrayList<>(setpoints.values());
        setpoints.clear();
        post(new RemoveViewsRunnable(this, temp, viewGroup));
        return new HashMap<>();
    }


    /**
     * Puts the collapsed time scale back at left offset 0 at once, with no animation.
     */
    final void resetTimeScale() {
        final TimeScaleView scale = (TimeScaleView) collapsedLayout.findViewById(R.id.scale);
        setTimeScaleLeft(scale, 0);
    }

    /**
     * Animates the scale from its current left offset to 0 over 300 ms and registers a canceler,
     * so showWeek can stop it.
     */
    final void shrinkTimeScale() {
        getClass().getName();
        final TimeScaleView scale = (TimeScaleView) collapsedLayout.findViewById(R.id.scale);
        final int endX = 0;
        stretchTimeScaleView(300L, scale, scale.getLeftOverride(), endX);
        animationActions.add(new ViewAnimationCanceler(scale));
    }

    private final void expandTimeScale() {
        getClass().getName();
        final TimeScaleView scale = (TimeScaleView) collapsedLayout.findViewById(R.id.scale);
        final int startX = 0;
        // Ends with the scale's centre on the right edge of the day column. Example: days layout
        // 700 px wide and scale 100 px wide gives endX = 650.
        final int endX = collapsedDaysLayout.getWidth() - scale.getScaleWidth() / 2;
        stretchTimeScaleView(0L, scale, startX, endX);
    }

    private final void setTimeScaleLeft(TimeScaleView scale, int endX) {
        scale.setLeftOverride(endX);
        scale.invalidate();
    }

    /**
     * Starts a TimeScaleAnimation between the two left offsets. With fillAfter off, the
     * animation's transformation is not held after it ends.
     */
    private final void stretchTimeScaleView(long duration, TimeScaleView scale, int startX, int endX) {
        getClass().getName();
        new StringBuilder().append("stretchTimeScaleView left: ").append(startX).append(" leftEnd: ").append(endX);
        Animation animation = new TimeScaleAnimation(scale, startX, endX);
        animation.setDuration(duration);
        animation.setFillEnabled(true);
        animation.setFillAfter(false);
        scale.startAnimation(animation);
    }

    /**
     * Handles back only in day mode with scheduling enabled. If dayController ends an open edit,
     * that press is used up and the view stays in day mode; otherwise the view goes back to week
     * mode. Both cases return true, and every other case returns false so the caller handles back.
     */
    public boolean onBackPressed() {
        boolean handled = true;

        if (mode == MODE_DAY && scheduleEnabled) {
            if (!dayController.endDayEditIfNeeded()) {
                showWeek();
                mode = MODE_WEEK;
            }
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * Hides every collapsed label except the one at index day, comparing by reference, and then
     * resets the time scale to its start.
     */
    final void hideOtherDayLabels(int day) {
        for (BorderShadowTextView dayLabel : collapsedDayLabels) {
            if (dayLabel != collapsedDayLabels.get(day)) {
                dayLabel.setVisibility(INVISIBLE);
            }
        }
        resetTimeScale();
    }

    /**
     * Fades out every collapsed label except the chosen one over 300 ms, and registers a canceler
     * for each. With seven labels and day 2, six labels fade and fadingCount ends at 6.
     */
    private final void fadeOutOtherDayLabels(final int day) {
        getClass().getName();
        fadingCount = 0;
        labelsFading = false;
        chosenDay = day;
        for (final BorderShadowTextView dayLabel : collapsedDayLabels) {
            if (dayLabel != collapsedDayLabels.get(day)) {
                fadingCount++;
                final Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
                animation.setDuration(300L);
                final AnimationListener listener = new HideLabelAnimationListener(this, dayLabel);
                animationActions.add(new ViewAnimationCanceler(dayLabel));
                animation.setAnimationListener(listener);
                dayLabel.startAnimation(animation);
            }
        }
    }

    /**
     * Scrolls to the day and slides its collapsed label up to the top of the days layout over 500
     * ms. fillAfter keeps the label at its end position. Example: layout top 120 and label top 300
     * give an offset of −180.
     */
    final void moveDayLabelToTop(final int day) {
        final int justBelowLabels = findViewById(R.id.daysCollapsed).getTop();
        final BorderShadowTextView labelView = collapsedDayLabels.get(day);
        currentLabel = labelView;
        new StringBuilder().append("Label tag: ").append(currentLabel.getTag().toString());
        dayController.scrollToDay(day);
        final int verticalTransitionOffset = justBelowLabels - labelView.getTop();
        final Animation labelAnim = new BorderShadowAnimation(this, 0f, 0f, 0f, verticalTransitionOffset, labelView);
        labelAnim.setDuration(500L);
        labelAnim.setInterpolator(new LinearInterpolator());
        labelAnim.setFillEnabled(true);
        labelAnim.setFillAfter(true);
        long start = System.currentTimeMillis();
        // The times passed to the label span the same 500 ms as labelAnim's duration.
        labelView.setAnimationTimes(0, start, start + 500L);
        labelView.playAnimation(labelAnim, new ScheduleAnimationEndListener(this));
    }

    /**
     * Flips the switcher to its next child, clears transitioning, and listens for the expanded
     * layout's next layout pass.
     */
    final void showExpanded() {
        scheduleSwitcher.showNext();
        transitioning = false;
        expandedLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ScheduleLayoutListener2(this));
    }

    /**
     * Animates the chosen day's label back into the week. If the scroll has stopped between two
     * days, it also snaps the scroll to a day boundary.
     */
    private final void alignChosenDay() {
        getClass().getName();
        final boolean isOnDayExactly = dayController.isScrolledToDayBoundary();
        showChosenDayLabel(isOnDayExactly);
        if (!isOnDayExactly) {
            snapToDay();
        }
        getClass().getName();
    }

    /**
     * Scrolls the expanded view over 500 ms to the start of the day under its left edge. Integer
     * division rounds down: scrollX 1250 with a day width of 500 gives day 2, so the scroll moves
     * back 250 px to x = 1000.
     */
    private final void snapToDay() {
        getClass().getName();
        final int deltaX = expandedScroll.getScrollX();
        final int dayWidth = getDayWidth();
        final int day = deltaX / dayWidth;
        final int x = dayWidth * day;
        final HorizontalScrollAnimation deltaAnimation = new HorizontalScrollAnimation(expandedScroll, deltaX, x);
        deltaAnimation.setDuration(500L);
        deltaAnimation.setInterpolator(new LinearInterpolator());
        expandedScroll.startAnimation(deltaAnimation);
    }

    private final void showChosenDayLabel(final boolean isOnDayExactly) {
        getClass().getName();
        new StringBuilder().append("showChosenDayLabel isOnDayExactly:").append(isOnDayExactly).append(" +");
        final int day = dayController.getCurrentDayIndex();
        final BorderShadowTextView labelView = expandedDayLabels.get(day);
        final BorderShadowTextView collapsedLabel = collapsedDayLabels.get(day);
        collapsingDayLabel.setText(collapsedLabel.getText());
        final int labelW = labelView.getWidth();
        final int labelH = labelView.getHeight();
        final LayoutParams labelParams = new LayoutParams(labelW, labelH);
        labelParams.leftMargin = collapsedLabel.getLeft();
        labelParams.topMargin = collapsedLabel.getTop();

        collapsingDayLabel.setLayoutParams(labelParams);
        // The animation starts offset by (expanded top − collapsed top) on the y axis and ends at
        // 0, so the label appears to drop from the expanded row into its week row.
        final Animation labelsAnim =
                new InvalidatingTranslateAnimation(this, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, labelView.getTop() - collapsedLabel.getTop(), Animation.ABSOLUTE, 0f);
        labelsAnim.setDuration(500L);
        labelsAnim.setInterpolator(new LinearInterpolator());
        // The listener receives the day, the collapsed label and whether a snap was needed, for
        // the steps after the slide.
        labelsAnim.setAnimationListener(new DayLabelAnimationListener(this, day, collapsedLabel, isOnDayExactly));
        long start = System.currentTimeMillis();
        collapsingDayLabel.setAnimationTimes(1, start, start + 500L);
        collapsingDayLabel.startAnimation(labelsAnim);
    }

    /**
     * Hides every expanded day label except the chosen one. An index past the list end matches no
     * label, so all labels are hidden.
     */
    final void hideOtherExpandedDayLabels(final int day) {
        getClass().getName();
        final View chosenDay;
        if (day >= expandedDayLabels.size()) {
            chosenDay = null;
        } else {
            chosenDay = expandedDayLabels.get(day);
        }
        for (final View dayView : expandedDayLabels) {
            if (dayView != chosenDay) {
                dayView.setVisibility(INVISIBLE);
            }
        }
    }

    final void showExpandedDayLabels() {
        getClass().getName();
        for (final View dayLabel : expandedDayLabels) {
            dayLabel.setVisibility(VISIBLE);
        }
    }

    final void fadeInOtherDayLabels(final int day) {
        getClass().getName();
        for (int i = 0; i < collapsedDayLabels.size(); i++) {
            if (i == day) {
                continue;
            }

            final BorderShadowTextView dayLabel = collapsedDayLabels.get(i);
            final Animation fade = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
            fade.setDuration(300L);
            final AnimationListener listener = new HighlightFadeListener(this, dayLabel);
            fade.setAnimationListener(listener);
            dayLabel.startAnimation(fade);
        }
        getClass().getName();
    }

    /**
     * For each collapsed setpoint, adds an expanded copy and hides the collapsed setpoint itself
     * when it belongs to another day. The copies stay visible.
     */
    final void expandSetpoints(final int day) {
        // The values are copied into a list because addExpandedSetpoint is called while looping.
        final List<com.privovio.v4.widget.schedule.ui.SetpointView> notChosenSetpoints = new ArrayList<>(setpointViews.values());
        for (com.privovio.v4.widget.schedule.ui.SetpointView setpoint : notChosenSetpoints) {
            addExpandedSetpoint(setpoint);
            if (setpoint.dayIndex != day) {
                setpoint.setVisibility(GONE);
            }
        }
    }

    /**
     * Makes expanded copies of every setpoint in sorted order, then fades out the collapsed
     * setpoints of the other days over 300 ms. Every setpoint, chosen day or not, gets a canceler
     * for showWeek.
     */
    private final void fadeOutOtherDaySetpoints(final int day) {
        getClass().getName();
        final ArrayList<com.privovio.v4.widget.schedule.ui.SetpointView> outSetpoints = new ArrayList<>();
        final ArrayList<com.privovio.v4.widget.schedule.ui.SetpointView> notChosenSetpoints = new ArrayList<>(setpointViews.values());
        Collections.sort(notChosenSetpoints);

        for (com.privovio.v4.widget.schedule.ui.SetpointView setpoint : notChosenSetpoints) {
            addExpandedSetpoint(setpoint);
            if (setpoint.dayIndex != day) {
                outSetpoints.add(setpoint);
            }
            animationActions.add(new ViewAnimationCanceler(setpoint));
        }
        // When no other day has setpoints there is nothing to fade, so the chosen day's setpoints
        // are moved at once.
        if (outSetpoints.isEmpty()) {
            moveChosenDaySetpoints(day);
        } else {
            for (int i = 0; i < outSetpoints.size(); i++) {
                com.privovio.v4.widget.schedule.ui.SetpointView outSetpoint = outSetpoints.get(i);
                Animation outFade = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
                outFade.setDuration(300L);
                // Each listener receives its index i, the full list of fading setpoints and the
                // chosen day.
                AnimationListener listener = new SetpointRemoveListener(this, outSetpoint, i, outSetpoints, day);
                outFade.setAnimationListener(listener);
                outSetpoint.startAnimation(outFade);
            }
        }

        getClass().getName();
    }

    /**
     * Slides each collapsed setpoint of the chosen day, over 425 ms, from its current spot to
     * where the day controller puts it in day mode, then highlights it. fillAfter keeps it at the
     * target. The delta is target minus current, so a setpoint at left 40 with target 200 moves
     * 160 px to the right.
     */
    final void moveChosenDaySetpoints(final int day) {
        getClass().getName();
        new StringBuilder().append("moveChosenDaySetpoints day:").append(day).append(" +");
        final List<com.privovio.v4.widget.schedule.ui.SetpointView> chosenSetpoints = new ArrayList<>(setpointViews.values());
        for (com.privovio.v4.widget.schedule.ui.SetpointView setpoint : chosenSetpoints) {
            if (setpoint.dayIndex == day) {
                Pair<Integer, Integer> topleft = dayController.getSetpointPosition(setpoint);
                new StringBuilder().append("first: ").append(topleft.first).append(" left: ").append(setpoint.getLeft()).append(" second: ").append(topleft.second).append(" top: ").append(
                        setpoint.getTop());
                Animation translateAnimation =
                        new
                                SetpointTranslateAnimation(this, 0f, topleft.first - setpoint.getLeft(),
                                0f, topleft.second - setpoint.getTop(),
                                setpoint);
                translateAnimation.setDuration(425L);
                translateAnimation.setInterpolator(new LinearInterpolator());
                translateAnimation.setFillEnabled(true);
                translateAnimation.setFillAfter(true);

                setpoint.startAnimation(translateAnimation);
                setpoint.setHighlighted(true);
                animationActions.add(new ViewAnimationCanceler(setpoint));
            }
        }
        getClass().getName();
        new StringBuilder().append("moveChosenDaySetpoints day:").append(day).append(" -");
    }

    /**
     * Creates an expanded copy of a collapsed setpoint. The copy is sized from the collapsed
     * setpoint's layout params, registered in expandedSetpoints under its own id, added to the
     * expanded layout, and returned. Its fixed width is setpointHeight, so computeSetpointHeight
     * should have run beforehand.
     */
    public final com.privovio.v4.widget.schedule.ui.SetpointView addExpandedSetpoint(com.privovio.v4.widget.schedule.ui.SetpointView collapsedSetpoint) {
        getClass().getName();
        final com.privovio.v4.widget.schedule.ui.SetpointView expandedSetpoint = collapsedSetpoint.copy();
        final LayoutParams params = dayController.layoutSetpointParams(collapsedSetpoint);

        expandedSetpoint.setOnTouchListener(new SetpointTouchListener(this));
        expandedSetpoint.setHighlighted(true);
        expandedSetpoints.put(expandedSetpoint.getId(), expandedSetpoint);
        expandedLayout.addView(expandedSetpoint, params);
        expandedSetpoint.setVisibility(VISIBLE);
        expandedSetpoint.setShowTimeLabel(false);
        expandedSetpoint.setFixedWidth(setpointHeight);
        // The copy reports to the day controller's scroll helper.
        expandedSetpoint.setListener(dayController.getScrollHelper());

        // add related setpoint
        if (collapsedSetpoint.mode == HvacMode.RANGE && collapsedSetpoint.isRangeStart()) {
            final com.privovio.v4.widget.schedule.ui.SetpointView related = collapsedSetpoint.copy();
            related.setPrimary(false);
            related.setPairedView(expandedSetpoint);
            expandedSetpoint.setPairedView(addExpandedSetpoint(related));
        }

        getClass().getName();
        return expandedSetpoint;
    }

    /**
     * Starts the week transition for the copies. Each copy is un-highlighted; a range start shows
     * its time label again, and a range end is hidden and skipped. The current day's copies are
     * then animated back to their collapsed spots.
     */
    private final void collapseSetpoints() {
        getClass().getName();
        final int day = dayController.getCurrentDayIndex();
        final ArrayList<com.privovio.v4.widget.schedule.ui.SetpointView> outSetpoints = new ArrayList<>();
        final Iterator<com.privovio.v4.widget.schedule.ui.SetpointView> it = expandedSetpoints.values().iterator();

        while (it.hasNext()) {
            com.privovio.v4.widget.schedule.ui.SetpointView setpoint = it.next();
            setpoint.setHighlighted(false);
            if (setpoint.isRangeStart()) {
                setpoint.setShowTimeLabel(true);
            } else if (setpoint.isRangeEnd()) {
                setpoint.setVisibility(GONE);
                continue;
            }

            if (setpoint.dayIndex == day) {
                outSetpoints.add(setpoint);
            }
        }

        for (int i = 0; i < outSetpoints.size(); i++) {
            outSetpoints.get(i).setHighlighted(false);
            // A copy whose collapsed counterpart cannot be found throws. The exception is caught
            // for each copy, so the remaining copies still animate.
            try {
                moveToCollapsedPosition(outSetpoints.get(i), i == outSetpoints.size() - 1, day);
            } catch (IllegalStateException e) {
                getClass().getName();
            }
        }

        // With no copies on the current day there is no slide to wait for, so the other days'
        // setpoints are shown straight away.
        if (outSetpoints.size() == 0) {
            showRemainingSetpoints(day);
        }
        getClass().getName();
    }

    /**
     * Slides one expanded copy over 425 ms onto the margins of its collapsed counterpart. Only the
     * last copy gets the listener that finishes the transition. It throws IllegalStateException
     * when the original id or the counterpart is missing.
     */
    private final void moveToCollapsedPosition(com.privovio.v4.widget.schedule.ui.SetpointView setpoint, boolean isLast, int day) {
        getClass().getName();

        Integer id = setpoint.getOriginalId();
        if (id == null) {
            throw new IllegalStateException("null related id");
        }

        com.privovio.v4.widget.schedule.ui.SetpointView collapsedRelated = setpointViews.get(id);
        if (collapsedRelated == null) {
            throw new IllegalStateException("null related setpoint");
        }

        MarginLayoutParams collapsedLp = (MarginLayoutParams) collapsedRelated.getLayoutParams();

        // The expanded layout places days side by side, each getDayWidth wide, so the copy's left
        // is first made relative to its own day. Example: day 3, width 400, left 1350 gives 150;
        // with a collapsed leftMargin of 90, deltaX is −60.
        final int deltaX =
                collapsedLp.leftMargin - (setpoint.getLeft() - setpoint.dayIndex * getDayWidth());
        final int deltaY = collapsedLp.topMargin - setpoint.getTop();

        Animation translateAnimation =
                new
                        SetpointMoveAnimation(this, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, deltaX, Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, deltaY, setpoint);
        translateAnimation.setDuration(425L);
        translateAnimation.setInterpolator(new LinearInterpolator());
        if (isLast) {
            final AnimationListener listener = new DeferredDaySelectListener(this, day);
            translateAnimation.setAnimationListener(listener);
        }
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        setpoint.startAnimation(translateAnimation);
        getClass().getName();
    }

    /**
     * Shows the given day's collapsed setpoints at once and fades every other day's setpoints in
     * over 300 ms, with none highlighted.
     */
    final void showRemainingSetpoints(final int day) {
        getClass().getName();
        new StringBuilder().append("showRemainingSetpoints day:").append(day).append(" +");
        for (final com.privovio.v4.widget.schedule.ui.SetpointView setpoint : setpointViews.values()) {
            setpoint.setHighlighted(false);
            if (setpoint.dayIndex == day) {
                setpoint.setVisibility(VISIBLE);
            } else {
                final Animation a = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
                a.setDuration(300L);
                final AnimationListener l = new SetpointFadeInListener(this, setpoint);
                a.setAnimationListener(l);
                setpoint.startAnimation(a);
            }
        }
        getClass().getName();
        new StringBuilder().append("showRemainingSetpoints day:").append(day).append(" -");
    }

    /**
     * Adds a collapsed setpoint under its id, wires its touches, positions it in the week grid,
     * and returns the expanded copy it also gets. An existing entry with the same id is replaced
     * in the map, but its view is not removed here.
     */
    public final com.privovio.v4.widget.schedule.ui.SetpointView addSetpoint(com.privovio.v4.widget.schedule.ui.SetpointView setpoint) {
        getClass().getName();
        if (setpointViews.get(setpoint.getId()) != null) {
            getClass().getName();
        }
        setpointViews.put(setpoint.getId(), setpoint);
        setpointController.attachSetpointTouch(setpoint);
        setpointController.positionSetpoint(setpoint);
       return addExpandedSetpoint(setpoint);
    }

    // Setters
    public final void setTargetTemperatureType(final HvacMode type) {
        getClass().getName();
        new StringBuilder().append("setTargetTemperatureType type:").append(type);
        this.targetTemperatureType = type;
    }

    public final void setTemperatureScale(final TemperatureUnit scale) {
        getClass().getName();
        new StringBuilder().append("setTemperatureScale scale:").append(scale);
        this.temperatureScale = scale;
    }

    /**
     * Puts the given day's collapsed setpoints on the static clipboard. A later copyDay replaces
     * it.
     */
    public final void copyDay(final int day) {
        getClass().getName();
        selectedSetpoints = com.privovio.v4.widget.schedule.ui.SetpointView.filterByDay(setpointViews.values(), day);
    }

    /**
     * Allows a paste only when the clipboard is not empty and the first clipboard setpoint's mode
     * matches the current target type. Only that first setpoint is checked.
     */
    final boolean canPaste() {
        boolean valid = !selectedSetpoints.isEmpty();
        if (valid) {
            com.privovio.v4.widget.schedule.ui.SetpointView setpoint = selectedSetpoints.iterator().next();
            valid &= setpoint.mode == targetTemperatureType;
        }
        getClass().getName();
        return valid;
    }

    /**
     * Replaces the day's setpoints with copies of the clipboard. It clears the day, removes
     * conflicts on the neighbouring days, then adds each copy with its day index moved to day. The
     * schedule can be sent several times in one paste, once by each step that changes it.
     */
    public final void pasteToDay(final int day) {
        getClass().getName();
        new StringBuilder().append("pasteToDay day:").append(day).append(" +");
        if (canPaste()) {
            // delete any setpoints on the day first
            clearDay(day);

            removeNeighborConflicts(day);
            for (com.privovio.v4.widget.schedule.ui.SetpointView setpoint : selectedSetpoints) {
                // Each copy gets a new view, so the clipboard keeps its original setpoints and can
                // be pasted again.
                final com.privovio.v4.widget.schedule.ui.SetpointView sp = setpoint.copy();
                sp.dayIndex = day;
                sp.invalidate();
                this.addSetpoint(sp);
            }
            sendSchedule();
            if (isDayMode()) {
                dayController.relayoutAll();
            }
        }
        getClass().getName();
        new StringBuilder().append("pasteToDay day:").append(day).append(" -");
    }

    // Removes setpoints on the neighbouring days that lie within an hour of a pasted one across midnight.
    public final void removeNeighborConflicts(final int day) {
        // Only neighbours within 0–6 are checked. Monday has no previous day and Sunday has no
        // next day, so nothing wraps around the end of the week.
        int previousDay = day - 1;
        int nextDay = day + 1;

        if (previousDay >= 0) {
            final Collection<com.privovio.v4.widget.schedule.ui.SetpointView> prevSetpoints = com.privovio.v4.widget.schedule.ui.SetpointView.filterByDay(this.setpointViews.values(), previousDay);
            final Collection<com.privovio.v4.widget.schedule.ui.SetpointView> expandedPrevSetpoints = com.privovio.v4.widget.schedule.ui.SetpointView.filterByDay(this.expandedSetpoints.values(), previousDay);
            for (com.privovio.v4.widget.schedule.ui.SetpointView setpoint : prevSetpoints) {
                for (com.privovio.v4.widget.schedule.ui.SetpointView selected : selectedSetpoints) {
                    // Both times are reduced to seconds into the day, and the previous day's time
                    // is placed a day earlier. Example: pasted 00:30 (1800) and previous 23:50
                    // (85800) give 86400 + 1800 − 85800 = 2400, which is under 3600, so the
                    // earlier setpoint is removed.
                    final long interval = DAY_IN_SECONDS + selected.getTimestamp() % DAY_IN_SECONDS - setpoint.getTimestamp() % DAY_IN_SECONDS;
                    if (Math.abs(interval) < HOUR_IN_SECONDS) {
                        removeSetpoint(setpoint, setpointViews);
                        // break stops after the first match, so each neighbouring setpoint is
                        // removed at most once.
                        break;
                    }
                }
            }

            for (com.privovio.v4.widget.schedule.ui.SetpointView setpoint : expandedPrevSetpoints) {
                for (com.privovio.v4.widget.schedule.ui.SetpointView selected : selectedSetpoints) {
                    final long interval = DAY_IN_SECONDS + selected.getTimestamp() % DAY_IN_SECONDS - setpoint.getTimestamp() % DAY_IN_SECONDS;
                    if (Math.abs(interval) < HOUR_IN_SECONDS) {
                        // deleteSetpoint also removes the collapsed counterpart, if the loop above
                        // has not already removed it.
                        deleteSetpoint(setpoint);
                        break;
                    }
                }
            }
            // Sent after checking the previous day whether or not anything was removed.
            sendSchedule();
        }
        if (nextDay <= 6) {
            final Collection<com.privovio.v4.widget.schedule.ui.SetpointView> nextSetpoints = com.privovio.v4.widget.schedule.ui.SetpointView.filterByDay(this.setpointViews.values(), nextDay);
            final Collection<com.privovio.v4.widget.schedule.ui.SetpointView> expandedNextSetpoints = com.privovio.v4.widget.schedule.ui.SetpointView.filterByDay(this.expandedSetpoints.values(), nextDay);
            for (com.privovio.v4.widget.schedule.ui.SetpointView setpoint : nextSetpoints) {
                for (com.privovio.v4.widget.schedule.ui.SetpointView selected : selectedSetpoints) {
                    // Here the next day's time is placed a day later. Example: pasted 23:30
                    // (84600) and next 00:10 (600) give 84600 − 87000 = −2400, whose absolute
                    // value is under 3600, so the later setpoint is removed.
                    final long interval = selected.getTimestamp() % DAY_IN_SECONDS - (DAY_IN_SECONDS + setpoint.getTimestamp() % DAY_IN_SECONDS);
                    if (Math.abs(interval) < HOUR_IN_SECONDS) {
                        removeSetpoint(setpoint, setpointViews);
                        break;
                    }
                }
            }
            for (com.privovio.v4.widget.schedule.ui.SetpointView setpoint : expandedNextSetpoints) {
                for (com.privovio.v4.widget.schedule.ui.SetpointView selected : selectedSetpoints) {
                    final long interval = selected.getTimestamp() % DAY_IN_SECONDS - (DAY_IN_SECONDS + setpoint.getTimestamp() % DAY_IN_SECONDS);
                    if (Math.abs(interval) < HOUR_IN_SECONDS) {
                        deleteSetpoint(setpoint);
                        break;
                    }
                }
            }
            sendSchedule();
        }
        invalidate();
    }

    /**
     * Removes the day's collapsed setpoints and its expanded copies, and sends the schedule only
     * when at least one was found.
     */
    public final void clearDay(final int day) {
        getClass().getName();
        new StringBuilder().append("clearDay day:").append(day).append(" +");
        // remove setpoints from all maps
        Collection<com.privovio.v4.widget.schedule.ui.SetpointView> collapsedDaySetpoints = com.privovio.v4.widget.schedule.ui.SetpointView.filterByDay(setpointViews.values(), day);
        for (com.privovio.v4.widget.schedule.ui.SetpointView setpoint : collapsedDaySetpoints) {
            removeSetpoint(setpoint, setpointViews);
        }
        final Collection<com.privovio.v4.widget.schedule.ui.SetpointView> expandedDaySetpoints = com.privovio.v4.widget.schedule.ui.SetpointView.filterByDay(expandedSetpoints.values(), day);
        for (com.privovio.v4.widget.schedule.ui.SetpointView setpoint : expandedDaySetpoints) {
            // deleteSetpoint also looks up each copy's collapsed counterpart, which the loop above
            // may already have removed.
            deleteSetpoint(setpoint);
        }
        if (collapsedDaySetpoints.size() + expandedDaySetpoints.size() > 0) {
            this.sendSchedule();
        }
        getClass().getName();
        new StringBuilder().append("clearDay day:").append(day).append(" -");
    }

    /**
     * Places every collapsed setpoint on its day row and routes its touches to the week view.
     */
    final void refreshAll() {
        setpointController.layoutSetpoints();
        registerSetpoints();
    }

    /**
     * Routes the touches of every collapsed setpoint to the setpoint controller.
     */
    public final void registerSetpoints() {
        getClass().getName();
        for (com.privovio.v4.widget.schedule.ui.SetpointView setpoint : setpointViews.values()) {
            setpointController.attachSetpointTouch(setpoint);
        }
    }
    /**
     * One day's width is the collapsed layout's width. The expanded scroll places days at
     * multiples of this width, which snapToDay and moveToCollapsedPosition rely on.
     */
    final int getDayWidth() {
        return collapsedLayout.getWidth();
    }
}
