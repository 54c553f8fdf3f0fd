/*
 * Shows a thermostat's energy history as a scrolling list of day rows grouped under month header
 * rows, each day row switching between two states with animated height, graph and usage-cause
 * icon. A view built with a key calls initialize, which inflates the layout, wires the adapter and
 * listeners, and sets up the static paints and row heights. reload then reads the thermostat and
 * latest energy month from DataCache and rebuilds the rows array that the adapter and listeners
 * index. Expanded flags survive a state save because onSaveInstanceState stores them and the next
 * reload reapplies them.
 */
package com.privovio.v4.widget.history.ui.energy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.caltanix.android.framework.Resource;
import com.privovio.v4.analytics.AnalyticsEvent;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.automation.Day;
import com.privovio.v4.data.automation.EnergyHistory;
import com.privovio.v4.data.cloud.state.TemperatureUnit;
import com.privovio.v4.data.cloud.state.Whodunit;
import com.privovio.v4.utils.UnitUtils;
import com.privovio.v4.widget.PinnedHeaderListView;
import com.privovio.v4.widget.TooltipBuilder;
import com.privovio.v4.widget.TooltipPopupWindow;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The paints, row heights and temperature unit are static, so all instances share them, and the
 * latest initialize or reload call sets their values for all of them.
 */
public final class EnergyHistoryView extends RelativeLayout {
    /**
     * Static popup that this view dismisses when it leaves its window; showWhodunit also closes it
     * before opening its own tooltip.
     */
    public static TooltipPopupWindow sharedPopup = null;

    // Shared paints used for drawing the history.
    static final Paint heatPaint = createPaint();
    static final Paint coolPaint = createPaint();
    static final Paint whitePaint = createPaint();
    static final Paint dividerPaint = createPaint();
    static final Paint heatFillPaint = createPaint();
    static final Paint mediumHeatPaint = createPaint();
    static final Paint heatLinePaint = createPaint();
    static final Paint coolLinePaint = createPaint();
    static final Paint mediumCoolPaint = createPaint();
    static final Paint lightGreyPaint = createPaint();
    static final Paint whiteTextPaint = createPaint();
    static final Paint offPointTextPaint = createPaint();
    static final Paint continuationTextPaint = createPaint();
    static final Paint summaryInfoTextPaint = createPaint();
    static final Paint heatBarPaint = createPaint();
    static final Paint coolBarPaint = createPaint();
    static final Paint blackPaint = createPaint();
    static final Paint strokeWhitePaint = createPaint();
    static final Paint pointTextPaint = createPaint();
    static final Paint timeScalePaint = createPaint();
    // Shared rects.
    static final Rect tempBounds = new Rect();
    static final Rect tempClipBounds = new Rect();
    /**
     * Expanded flags kept from a state save or restore until the next reload, which applies them
     * by position and then clears them.
     */
    private boolean[] savedRowStates;
    private SimpleDateFormat dayFormat;
    private SimpleDateFormat weekdayShortFormat;
    private SimpleDateFormat weekdayFormat;
    private String key;
    ThermostatInfo thermostat;
    boolean usesAuxHeat;
    /**
     * Month names for the device locale, indexed by Calendar.MONTH in getMonthName.
     */
    private String[] monthNames = new DateFormatSymbols(getResources().getConfiguration().locale).getMonths();
    private Calendar calendar = Calendar.getInstance();
    /**
     * Set by reload from the thermostat. The format methods switch on it, so they need a reload
     * first, because switching on a null enum throws NullPointerException.
     */
    private static TemperatureUnit temperatureUnit;
    PinnedHeaderListView listView;
    EnergyHistoryAdapter adapter = new EnergyHistoryAdapter(this);
    /**
     * Both heights are read from dimension resources in initialize and truncated to whole pixels
     * by the int cast.
     */
    static int summaryRowHeight;
    static int detailRowHeight;
    HistoryGraphView summaryGraph = null;
    private Calendar tempCalendar = Calendar.getInstance();
    @SuppressLint("NewApi")
    private final AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    final View.OnClickListener rowClickListener = new RowClickListener(this);
    final View.OnClickListener expandClickListener = new ExpandClickListener(this);
    /**
     * Selects the 300 ms icon fade in toggleRow; when false the fade lasts 5000 ms.
     */
    private boolean useShortAnimation = true;
    /**
     * Tooltip created by showWhodunit; each call dismisses the previous one before replacing it.
     */
    TooltipPopupWindow whodunitPopup = null;
    /**
     * Flat array of month header rows and day rows, newest first, built by reload.
     * ItemClickListener indexes it by list position and RowClickListener searches it.
     */
    GraphData[] rows = null;
    private WhodunitInfoBuilder tooltipView;

    /**
     * This constructor and the two after it do not call initialize. initialize must therefore run
     * before reload or any row binding, which use the list view and date formats it creates.
     */
    public EnergyHistoryView(Context context) {
        super(context);
    }

    public EnergyHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnergyHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds and initializes the view in one step with the thermostat key that reload later looks
     * up.
     */
    public EnergyHistoryView(Context context, String key) {
        super(context);
        initialize(key);
    }

    /**
     * Toggle Summary/detail states
     */
    final void toggleRow(View container, GraphData row) {
        // The flag is flipped first, so every later step in this method reads the new state.
        row.expanded = !row.expanded;

        // Fire Analytic event.
        final String event = row.expanded ? "EnergyHistoryRowSummary"
                : "EnergyHistoryRowDetail";
        // The event name follows the flipped flag: a row that is now expanded reports
        // EnergyHistoryRowSummary, and a collapsed one reports EnergyHistoryRowDetail.
        AnalyticsTracker.getInstance().trackEvent(AnalyticsEvent.create("Thermostat", event));

        // Update the state of the container.
        updateRowLayout(row, (RelativeLayout) container, false);

        // Both active & inactive graphs are managed here and must be updated accordingly.

        final HistoryGraphView graph = (HistoryGraphView) container
                .findViewById(R.id.history_graph_summary);
        // updateRowLayout has already rebound this container's graph and made it summaryGraph; the
        // graph now starts its own animation, short when useShortAnimation is set.
        graph.startAnimation2(useShortAnimation);

        // Clears the listener on the current summaryGraph before the field is assigned this
        // container's graph.
        summaryGraph.setListener((GraphListener) null);
        summaryGraph = graph;

        final ImageView whodunit = (ImageView) container.findViewById(R.id.history_whodunit);
        if (hasWhodunit(row)) {
            whodunit.setVisibility(View.VISIBLE);

            // The icon fades in when the row has just expanded and fades out when it has just
            // collapsed. FadeAnimationListener then hides it after a fade to zero.
            final float startAlpha = row.expanded ? 0f : 1f;
            final float endAlpha = row.expanded ? 1f : 0f;
            final Animation alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);
            alphaAnimation.setDuration(useShortAnimation ? 300 : 5000);
            alphaAnimation.setAnimationListener(new FadeAnimationListener(this, endAlpha, whodunit));
            whodunit.startAnimation(alphaAnimation);
        }

        // Start the row height animation.
        final int startHeight = !row.expanded ? summaryRowHeight : detailRowHeight;
        // With the flag already flipped, a row that is now expanded animates from detailRowHeight
        // to summaryRowHeight, and a collapsed row from summaryRowHeight to detailRowHeight, over
        // 300 ms.
        final int endHeight = !row.expanded ? detailRowHeight : summaryRowHeight;
        final RowHeightAnimation animation = new RowHeightAnimation(this, (RelativeLayout) container, startHeight,
                endHeight);

        // Set the native android animation.
        animation.setDuration(300);
        container.startAnimation(animation);
    }

    /**
     * Launch the dynamic popup used by Whodunit
     */
    final void showWhodunit(View button, GraphData row) {
        Context context = getContext();
        int mResId;
        // A positive difference from the average picks the above-average text; zero or a negative
        // difference picks the below-average text.
        if (row.day.getUsageOverAvg() > 0) {
            mResId = row.day.getWhodunit().getAboveAverageText();
        } else {
            mResId = row.day.getWhodunit().getBelowAverageText();
        }

        // A resource id of 0 means there is no text, so an empty string is used instead of calling
        // getString.
        String display = mResId == 0 ? "" : getResources().getString(mResId);
        // Both popups are closed first so neither stays open alongside the new tooltip.
        dismissPopup(sharedPopup);
        dismissPopup(whodunitPopup);
        int popupWidth = UnitUtils.dpToPixels(context, 275.0F);
        tooltipView = new WhodunitInfoBuilder(this, context);
        tooltipView.setInfo(display);

        // The content is measured up front, with a 275 dp width cap and unconstrained height, so
        // its size is known before TooltipBuilder wraps it.
        int widthMs = MeasureSpec.makeMeasureSpec(popupWidth, MeasureSpec.AT_MOST);
        int heightMs = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        View view = tooltipView.build(button);
        view.measure(widthMs, heightMs);

        whodunitPopup = new TooltipBuilder(getContext())
                .setContent(view)
                .setDirection(0).setWidth(popupWidth)
                .build();
        // The popup accepts touches, including ones outside it, but does not take focus.
        whodunitPopup.setOutsideTouchable(true);
        whodunitPopup.setFocusable(false);
        whodunitPopup.setTouchable(true);
        // Anchored at the button's left padding and half its height.
        whodunitPopup.showAnchored(button, button.getPaddingLeft(), button.getHeight() / 2);

        // Fire Analytic event.
        final AnalyticsEvent event = AnalyticsEvent.create("Thermostat",
                "EnergyHistoryWhodunit");
        AnalyticsTracker.getInstance().trackEvent(event);
    }

    /**
     * Null-safe, and dismisses only a popup that is showing.
     */
    private void dismissPopup(TooltipPopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * static Paint factory for the shared paints
     */
    private static Paint createPaint() {
        // Each shared paint starts with anti-aliasing and subpixel text; initialize sets colors,
        // sizes and further flags.
        return (new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG));
    }

    /**
     * Returns the localized name of the date's month.
     */
    String getMonthName(Date date) {
        // Uses the shared calendar field, so calls must stay on one thread. Calendar.MONTH is
        // zero-based, which matches the index of the getMonths array.
        calendar.setTime(date);
        return monthNames[calendar.get(Calendar.MONTH)];
    }

    /**
     * Create and initialize member variables.
     */
    public final void initialize(String key) {
        Context context = getContext();

        // d is the day of month without padding, EEE the short weekday name and EEEE the full
        // weekday name, all in the default locale.
        dayFormat = new SimpleDateFormat("d");
        weekdayShortFormat = new SimpleDateFormat("EEE");
        weekdayFormat = new SimpleDateFormat("EEEE");
        this.key = key; // Needed for reload

        // Row heights are kept as integers.
        summaryRowHeight = (int) context.getResources().getDimension(
                R.dimen.history_summary_item_height);
        detailRowHeight = (int) context.getResources().getDimension(
                R.dimen.history_detail_item_height);

        // Inflate the view.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with this view as parent, so the layout's children become children of this
        // RelativeLayout and history_list can be found below.
        inflater.inflate(R.layout.thermostat_history, this);

        // Pull out the list view and listeners.
        listView = (PinnedHeaderListView) findViewById(R.id.history_list);

        // Set the scroll listener.
        listView.setOnScrollListener(adapter);

        // Add the pinned month header
        View monthHeader = inflater.inflate(R.layout.month_header, listView, false);
        // The header is inflated with the list as parent for its layout params but is not
        // attached; it is handed to the list as its header view.
        listView.setHeaderView(monthHeader);

        // Set the adapter and click listener last.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        // Setting the static paints here takes colors from this context's resources and overwrites
        // whatever an earlier instance set.
        heatPaint.setAntiAlias(true);
        heatPaint.setColor(context.getResources().getColor(R.color.heat));
        heatPaint.setDither(true);

        coolPaint.setAntiAlias(true);
        coolPaint.setColor(context.getResources().getColor(R.color.cool));
        coolPaint.setDither(true);

        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setDither(true);

        dividerPaint.setColor(context.getResources().getColor(R.color.history_graph_divider_dark_color));
        dividerPaint.setStrokeWidth(1f);
        dividerPaint.setStyle(Paint.Style.STROKE);

        heatFillPaint.setColor(context.getResources().getColor(R.color.heat));
        heatFillPaint.setAntiAlias(true);
        heatFillPaint.setDither(true);

        mediumHeatPaint.setAntiAlias(true);
        mediumHeatPaint.setDither(true);
        mediumHeatPaint.setColor(context.getResources().getColor(R.color.medium_heat));

        heatLinePaint.setColor(context.getResources().getColor(R.color.heat));
        coolLinePaint.setColor(context.getResources().getColor(R.color.cool));

        mediumCoolPaint.setColor(context.getResources().getColor(R.color.medium_cool));

        lightGreyPaint.setColor(context.getResources().getColor(R.color.history_light_grey_color));

        whiteTextPaint.setAntiAlias(true);
        whiteTextPaint.setColor(Color.WHITE);
        whiteTextPaint.setTypeface(Resource.CustomFonts.boldTypeface);
        // The current flags are ORed in, so LINEAR_TEXT_FLAG is added to the createPaint flags
        // rather than replacing them.
        whiteTextPaint.setFlags(whiteTextPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG
                | Paint.LINEAR_TEXT_FLAG);
        whiteTextPaint.setTextSize(context.getResources().getDimension(
                R.dimen.history_detail_point_font_size));

        float textSize = context.getResources().getDimension(R.dimen.history_detail_point_font_size);
        pointTextPaint.setAntiAlias(true);
        pointTextPaint.setColor(Color.DKGRAY);
        pointTextPaint.setTypeface(Resource.CustomFonts.boldTypeface);
        pointTextPaint.setFlags(pointTextPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG
                | Paint.LINEAR_TEXT_FLAG);
        pointTextPaint.setTextSize(textSize);

        offPointTextPaint.setAntiAlias(true);
        offPointTextPaint.setColor(Color.WHITE);
        offPointTextPaint.setTypeface(Resource.CustomFonts.boldTypeface);
        offPointTextPaint.setFlags(offPointTextPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG
                | Paint.LINEAR_TEXT_FLAG);
        offPointTextPaint.setTextSize(context.getResources().getDimension(
                R.dimen.history_detail_off_point_font_size));

        textSize = context.getResources().getDimension(R.dimen.history_detail_continuation_text_size);
        continuationTextPaint.setAntiAlias(true);
        // Some colors come from Main.instance rather than the passed context, so Main.instance
        // must be set before initialize runs.
        continuationTextPaint.setColor(Main.instance.getResources().getColor(R.color.grey_text));
        continuationTextPaint.setTypeface(Resource.CustomFonts.boldTypeface);
        continuationTextPaint.setFlags(continuationTextPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG
                | Paint.LINEAR_TEXT_FLAG);
        continuationTextPaint.setTextSize(textSize);

        summaryInfoTextPaint.setAntiAlias(true);
        summaryInfoTextPaint.setColor(Main.instance.getResources().getColor(R.color.grey_background));
        summaryInfoTextPaint.setTypeface(Resource.CustomFonts.boldTypeface);
        summaryInfoTextPaint.setFlags(summaryInfoTextPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG
                | Paint.LINEAR_TEXT_FLAG);
        summaryInfoTextPaint.setTextSize(context.getResources().getDimension(
                R.dimen.history_summary_info_font_size));

        heatBarPaint.setAntiAlias(true);
        heatBarPaint.setColor(context.getResources().getColor(R.color.heat));

        coolBarPaint.setAntiAlias(true);
        coolBarPaint.setColor(context.getResources().getColor(R.color.cool));

        blackPaint.setAntiAlias(true);
        blackPaint.setColor(context.getResources().getColor(R.color.black));

        strokeWhitePaint.setAntiAlias(true);
        strokeWhitePaint.setColor(Color.WHITE);
        strokeWhitePaint.setStrokeWidth(0.9f);
        strokeWhitePaint.setStyle(Paint.Style.STROKE);

        timeScalePaint.setAntiAlias(true);
        timeScalePaint.setColor(Main.instance.getResources().getColor(R.color.grey_text));
        timeScalePaint.setTextSize(context.getResources().getDimension(R.dimen.history_detail_time_scale_font_size));
        timeScalePaint.setTypeface(Resource.CustomFonts.boldTypeface);
        timeScalePaint.setFlags(timeScalePaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG
                | Paint.LINEAR_TEXT_FLAG);
    }

    /**
     * Method to load/reload data
     */
    public final void reload() {
        // The list stays hidden while rows are rebuilt and is shown again after the adapter is
        // notified.
        listView.setVisibility(View.INVISIBLE);
        // The thermostat is looked up by the key given to initialize.
        thermostat = DataCache.getDiamond(key);

        temperatureUnit = thermostat.getTemperatureUnit();
        // Aux heat is counted when the thermostat has a second heat stage or auxiliary heat;
        // updateRowGraph passes this flag to each graph.
        usesAuxHeat = thermostat.hasHeatStage2()
                || thermostat.hasAuxHeat();

        // Get the latest month from the cache.
        EnergyHistory latest = DataCache.getEnergyLatest(thermostat.getSerialNumber());
        GraphData row;
        // With no latest month or no days, rows keeps its previous value, which is null before the
        // first successful load, and the adapter is still notified.
        if ((latest != null) && (latest.getDays() != null) && (latest.getDays().length > 0)) {
            // The first row is a header for the month of the last, newest day.
            row = new GraphData(this, latest.getDay(latest.getDays().length - 1).getDate()); // header row of the latest month
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(row.date);
            int month = calendar.get(Calendar.MONTH);

            ArrayList<GraphData> rowList = new ArrayList<GraphData>();
            rowList.add(row);

            Day[] days = latest.getDays();
            // Days are walked from newest to oldest, adding a header whenever the month changes.
            // For example, days 30 and 31 of one month followed by days 1 and 2 of the next give:
            // header, day 2, day 1, header, day 31, day 30.
            for (int i = (days.length - 1); i >= 0; i--) {
                Day day = days[i];

                row = new GraphData(this, day);

                calendar.setTime(row.date);

                if (month != calendar.get(Calendar.MONTH)) {
                    month = calendar.get(Calendar.MONTH);
                    // The new header takes the date of the newest day seen in that month.
                    rowList.add(new GraphData(this, row.day.getDate()));
                }

                rowList.add(row);
            }

            rows = rowList.toArray(new GraphData[rowList.size()]);

            // Saved flags are matched by index only. Flags past the end of the rebuilt rows are
            // ignored.
            if (savedRowStates != null) {
                // Example: 5 saved flags and 8 new rows set rows 0 to 4 only; 8 flags and 5 rows
                // use only the first 5 flags.
                for (int i = Math.min(savedRowStates.length, rows.length) - 1; i >= 0; i--) {
                    rows[i].expanded = savedRowStates[i];
                }

                savedRowStates = null;  // One shot.
            }
        }

        adapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The super state is nested in a Bundle under super_key, and onRestoreInstanceState
        // expects exactly that shape.
        Bundle bundle = new Bundle();
        bundle.putParcelable("super_key", super.onSaveInstanceState());
        if (rows != null) {
            // The flags are also kept in savedRowStates, so a reload in this same instance
            // reapplies them once.
            savedRowStates = new boolean[rows.length];
            for (int i = 0; i < rows.length; i++) {
                savedRowStates[i] = rows[i].expanded;
            }

            bundle.putBooleanArray("summary_view_state", savedRowStates);
        }

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState. If rows was null at save time,
        // the array read here is null and reload leaves the flags alone.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super_key"));
        savedRowStates = bundle.getBooleanArray("summary_view_state");
    }

    /**
     * True only for an available day whose cause is not UNKNOWN; toggleRow fades the icon only in
     * that case.
     */
    final boolean hasWhodunit(GraphData row) {
        return (row.day.isAvailable() && row.day.getWhodunit() != Whodunit.UNKNOWN);
    }

    final void updateWhodunitIcon(ImageView whodunit, GraphData row) {
        // Unavailable days drop the icon with GONE, and an icon id of 0 uses INVISIBLE so the row
        // keeps its space. Otherwise the icon shows only on expanded rows.
        if (!row.day.isAvailable()) {
            whodunit.setVisibility(View.GONE);
        } else {
            int iconId = row.day.getWhodunit().getIconResource();
            if (iconId == 0) {
                whodunit.setVisibility(View.INVISIBLE);
            } else {
                whodunit.setVisibility(row.expanded ? View.VISIBLE : View.GONE);
                whodunit.setImageResource(iconId);
            }
        }
    }

    final void bindDayCell(View inflatedRowView, GraphData row) {
        // Reuses tempCalendar, so row binding must stay on one thread; the day's millisecond date
        // gives the short weekday and day-number lines.
        tempCalendar.setTimeInMillis(row.day.getDate());
        String line1 = weekdayShortFormat.format(tempCalendar.getTime());
        String line2 = dayFormat.format(tempCalendar.getTime());

        final TextView text1 = (TextView) inflatedRowView.findViewById(R.id.history_day_title);
        text1.setText(line1);

        final TextView text2 = (TextView) inflatedRowView.findViewById(R.id.history_day_number);
        text2.setText(line2);

        View leaf = inflatedRowView.findViewById(R.id.history_day_leaf);
        // INVISIBLE keeps the leaf's space so day cells line up whether or not the day has leaves.
        leaf.setVisibility(row.day.getLeafs() > 0 ? View.VISIBLE : View.INVISIBLE);

        ImageView whodunit = (ImageView) inflatedRowView.findViewById(R.id.history_whodunit);
        updateWhodunitIcon(whodunit, row);
    }

    /**
     * Updates the row's graph and, when asked, sets the row height for the row's state.
     */
    final void updateRowLayout(GraphData row, RelativeLayout inflatedRowView, boolean updateHeight) {
        // The graph is rebound on every call, which also makes it summaryGraph. Height is set only
        // when updateHeight is true; toggleRow passes false because its own height animation
        // handles it.
        ViewGroup.LayoutParams layoutParams = inflatedRowView.getLayoutParams();
        updateRowGraph(row, inflatedRowView);

        if (updateHeight) {
            // An expanded row takes summaryRowHeight and a collapsed one detailRowHeight.
            layoutParams.height = (row.expanded ? summaryRowHeight : detailRowHeight);
            inflatedRowView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Binds the row's data to its graph and makes it the active graph.
     */
    final void updateRowGraph(GraphData row, RelativeLayout inflatedRowView) {
        final HistoryGraphView summaryGraphView = (HistoryGraphView) inflatedRowView
                .findViewById(R.id.history_graph_summary);

        // The graph gets the row, the aux-heat flag from reload and the thermostat serial;
        // invalidate then schedules a redraw with the new data.
        summaryGraphView.setGraphData(row, usesAuxHeat, thermostat.getSerialNumber());
        summaryGraphView.invalidate();
        summaryGraph = summaryGraphView;
    }

    final static String formatTemperature(float temp) {
        // Input is in Celsius and is converted for Fahrenheit display; any unit other than the two
        // handled returns null.
        switch (temperatureUnit) {
            case FAHRENHEIT:
                return formatFahrenheit(temp);
            case CELSIUS:
                return formatCelsius(temp);
            default:
                return null;
        }
    }

    /**
     * Same as formatTemperature except Celsius marks halves with .5: 21.7 gives 21.5 and 21.3
     * gives 21.
     */
    public static final String formatTemperatureWithHalf(float temp) {
        switch (temperatureUnit) {
            case FAHRENHEIT:
                return formatFahrenheit(temp);
            case CELSIUS:
                return formatTruncated(temp, ".5");
            default:
                return null;
        }
    }

    private final static String formatFahrenheit(float temp) {
        // Converts Celsius to Fahrenheit and rounds half up by adding 0.5 before floor: 22.0 gives
        // 71.6 + 0.5 = 72.1, so 72.
        final int tempF = (int) Math.floor(temp * 9.0 / 5.0 + 32.0 + 0.5);
        return (Integer.toString(tempF));
    }

    /**
     * Truncate, and append the suffix when .5 degs Celsius or more.
     */
    private static final String formatTruncated(float temp, String suffix) {
        // Using floor rather than a cast keeps the remainder in [0, 1) for negatives: -0.3 floors
        // to -1 with remainder 0.7, so the result is -1 plus the suffix.
        final float remainder = temp - (int) FloatMath.floor(temp);
        final int intTemp = (int) FloatMath.floor(temp);
        return Integer.toString(intTemp) + (remainder < .5 ? "" : suffix);
    }

    private final static String formatCelsius(float temp) {
        // Whole degrees Celsius, with the given suffix added when the fraction is .5 or more.
        return formatTruncated(temp, "\u2075");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Closes the shared popup if it is still showing when this view leaves the window.
        if (EnergyHistoryView.sharedPopup != null && sharedPopup.isShowing()) {
            EnergyHistoryView.sharedPopup.dismiss();
        }
    }
}
