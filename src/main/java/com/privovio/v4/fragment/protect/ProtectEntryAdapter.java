/*
 * List adapter that builds one expandable row per device, with status views, battery, last test
 * and last check-in text. getView inflates or reuses a row and binds its data through bindRow. It
 * then chooses whether the row starts expanded and which switcher child shows, based on whether a
 * test is running and on expandedStates, which the row listeners keep current. refreshRow lets the
 * caller push a new time and active flag and rebind one visible row in place. Each row keeps its
 * child views in a ViewHolder stored as its tag at inflation.
 */
package com.privovio.v4.fragment.protect;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.caltanix.android.R;
import com.caltanix.android.utils.DateUtils;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.state.PowerSource;
import com.privovio.v4.utils.DeviceUtils;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.UnitUtils;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.LinkTextView;
import com.privovio.v4.widget.ResizingLinearLayout;
import com.privovio.v4.widget.protectazilla.ProtectStatus;
import com.privovio.v4.widget.protectazilla.ProtectStatusHelper;
import com.privovio.v4.widget.protectazilla.ProtectStatusView;
import com.privovio.v4.widget.protectazilla.ProtectTestUtil;
import com.privovio.v4.widget.protectazilla.TestState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

class ProtectEntryAdapter extends BaseAdapter {
    /**
     * The constructor sorts the given list in place with this comparator, so the caller's list
     * object is reordered too.
     */
    private static final Comparator<DeviceInfo> SORT_ORDER = ProtectStatus.getDeviceComparator();
    Context context;
    /**
     * Maps device key to the last expanded state and is written by ExpandListener; a key with no
     * entry means collapsed.
     */
    HashMap<String, Boolean> expandedStates = new HashMap();
    /**
     * Structure-wide flag that a test is running; isInProgress requires it along with the device's
     * test state.
     */
    private boolean active;
    /**
     * Time passed to ProtectTestUtil.getTestState. It starts as the latest test time of the items
     * and is replaced by refreshRow.
     */
    private long currentTime;
    /**
     * Pixel width forced onto the row's info containers; zero leaves the layout widths alone.
     */
    private int indicatorWidth;
    private LayoutInflater inflater;
    private List<DeviceInfo> items;

    public ProtectEntryAdapter(Context context, String structureId, List<DeviceInfo> items) {
        this.items = items;
        Collections.sort(this.items, SORT_ORDER);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.active = ProtectTestUtil.hasTestInProgress(structureId);
        this.currentTime = ProtectTestUtil.latestTestTime(items);
        updateIndicatorWidth(context);
    }

    public void setItems(List<DeviceInfo> items) {
        this.items = items;
    }

    public void updateIndicatorWidth(Context context) {
        int width = 0;
        // A null context leaves the previous width as it is rather than resetting it to zero.
        if (context != null) {
            boolean isTablet = DeviceUtils.isTablet(context);
            // Orientation 1 is Android's Configuration.ORIENTATION_PORTRAIT.
            boolean isPortrait = context.getResources().getConfiguration().orientation == 1;
            if (isTablet && isPortrait) {
                // Only tablets in portrait get a width: the icon's intrinsic width plus the right
                // content dimension plus 34dp in pixels. For example, a 100 px icon, a 200 px
                // dimension and 34dp at density 2 (68 px) give 368 px.
                width = context.getResources().getDrawable(R.drawable.protectazilla_icon).getIntrinsicWidth() + (context.getResources().getDimensionPixelSize(R.dimen.protectazilla_right_content_width) + UnitUtils.dpToPixels(context, 34.0f));
            }
            this.indicatorWidth = width;
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private ResizingLinearLayout inflateRow(View input) {
        ViewHolder holder;
        // Only a null input is inflated and given a holder; a recycled view is reused as is and
        // relies on the tag set here.
        if (input == null) {
            input = (ResizingLinearLayout) this.inflater.inflate(R.layout.protect_entry_layout, null);
            holder = new ViewHolder();
            holder.linkText = (LinkTextView) input.findViewById(R.id.learn_more);
            holder.titleText = (TextView) input.findViewById(R.id.protect_where);
            holder.protectStatus = (ProtectStatusView) input.findViewById(R.id.protect_status_condensed);
            // The condensed view runs in summary mode and the expanded one in full mode; bindRow
            // gives them different status lists.
            holder.protectStatus.setSummaryMode(true);
            holder.protectStatusSecondary = (ProtectStatusView) input.findViewById(R.id.protect_status_expanded);
            holder.protectStatusSecondary.setSummaryMode(false);
            holder.viewSwitcher = (ViewSwitcher) input.findViewById(R.id.protect_status_switcher);
            holder.detailText = (TextView) input.findViewById(R.id.last_test_value);
            holder.valueText = (TextView) input.findViewById(R.id.battery_life);
            holder.labelText = (TextView) input.findViewById(R.id.battery_life_value);
            holder.summaryText = (TextView) input.findViewById(R.id.last_checked_in_value);
            holder.hintText = (TextView) ViewUtils.findView(input, R.id.protect_history_link);
            holder.viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.fade_in));
            holder.viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.fade_out));
            // The widths are applied only at inflation, so a later updateIndicatorWidth reaches
            // newly inflated rows, not recycled ones.
            if (this.indicatorWidth > 0) {
                input.findViewById(R.id.protect_info_container).getLayoutParams().width = this.indicatorWidth;
                input.findViewById(R.id.protect_info_overlay_container).getLayoutParams().width = this.indicatorWidth;
                input.findViewById(R.id.last_check_in_container).getLayoutParams().width = this.indicatorWidth;
                input.findViewById(R.id.last_test_container).getLayoutParams().width = this.indicatorWidth;
                input.findViewById(R.id.battery_life_container).getLayoutParams().width = this.indicatorWidth;
                input.findViewById(R.id.protect_history_link_container).getLayoutParams().width = this.indicatorWidth;
            }
            // bindRow, getView, showDetails, showStatus and updateRowState all read this holder
            // back from the tag.
            input.setTag(holder);
            input.setBackgroundResource(R.drawable.selector_accessibility);
        }
        return (ResizingLinearLayout) input;
    }

    /**
     * Rebinds all data on an existing row. The row must come from inflateRow so that its tag holds
     * a ViewHolder. The row's expand listeners are replaced so they refer to the current item.
     */
    public void bindRow(View input, int position) {
        Resources resources = this.context.getResources();
        ResizingLinearLayout container = (ResizingLinearLayout) input;
        ViewHolder holder = (ViewHolder) container.getTag();
        DeviceInfo item = (DeviceInfo) getItem(position);
        List<ProtectStatus> smokeCoStatus = ProtectStatusHelper.getStatusesForTopaz(item.getDeviceKey());
        // Only the first status decides the fade behaviour, and get(0) requires the helper to
        // return at least one status.
        int severity = smokeCoStatus.get(0).getSeverity();
        boolean fadeWhenExpanded = false;
        // Any first severity other than 0 or 3 makes the switcher fade out when the row expands.
        if (!(severity == 3 || severity == 0)) {
            fadeWhenExpanded = true;
        }
        // Clearing first stops a recycled row from keeping listeners tied to the item it showed
        // before.
        container.clearListeners();
        container.addListener(new ExpandListener(this, item));
        if (fadeWhenExpanded) {
            container.addListener(new SwitcherAnimListener(this, holder.viewSwitcher, container));
        }
        List<ProtectStatus> batteryStatus = ProtectStatusHelper.getStatusesForTopaz(item.getDeviceKey());
        List<ProtectStatus> condensedStatus = new ArrayList();
        // Keeps statuses whose severity is neither 0 nor 3; for example, severities [1, 0, 2] keep
        // the first and third. If none remain, the expanded status view is hidden.
        for (int i = 0; i < batteryStatus.size(); i++) {
            ProtectStatus status = batteryStatus.get(i);
            severity = status.getSeverity();
            if (!(severity == 0 || severity == 3)) {
                condensedStatus.add(status);
            }
        }
        holder.protectStatus.setStatuses(batteryStatus);
        int batteryLabel = R.string.setting_protect_tech_info_table_battery;
        if (condensedStatus.size() > 0) {
            holder.protectStatusSecondary.setVisibility(View.VISIBLE);
            holder.protectStatusSecondary.setStatuses(condensedStatus);
        } else {
            holder.protectStatusSecondary.setVisibility(View.GONE);
        }
        bindLearnMore(holder.linkText, batteryStatus, item);
        // When the switcher fades on expand, a maximized row keeps it hidden and a collapsed row
        // leaves its visibility unchanged; otherwise it is forced visible.
        if (fadeWhenExpanded) {
            if (container.isMaximized()) {
                holder.viewSwitcher.setVisibility(View.GONE);
            }
        } else {
            holder.viewSwitcher.setVisibility(View.VISIBLE);
        }
        // Uptime is scaled by 1000 before formatting; a value of 0 stays 0 and selects the never
        // string instead of a relative time.
        long testTime = 1000L * item.getUptime();
        ProtectHomeFragment.creationDate.setTime(testTime);
        // Wired devices label the battery as a backup battery.
        if (item.getConnectionType() == PowerSource.WIRED) {
            batteryLabel = R.string.setting_protect_tech_info_table_backup_battery;
        }
        long updateTime = item.getCacheAge();
        String lastTest = testTime == 0 ? resources.getString(R.string.date_format_past_never) : DateUtils.formatTimeAgo(resources, testTime);
        String where = item.getDisplayName(this.context);
        String lastUpdate = DateUtils.formatTimeAgo(this.context.getResources(), updateTime);
        String batteryText = resources.getString(batteryLabel);
        String batteryStatusText = resources.getString(item.getTrack().getLabelRes(item.getConnectionType()));
        holder.valueText.setText(batteryText);
        holder.labelText.setText(batteryStatusText);
        holder.detailText.setText(lastTest);
        holder.summaryText.setText(lastUpdate);
        holder.titleText.setText(where);
        // Joins the two status views' content descriptions with a space; the result fills the
        // status slot of the row's spoken summary.
        String protectStatuses = new StringBuilder(String.valueOf(holder.protectStatus.getContentDescription())).append(" ").append(holder.protectStatusSecondary.getContentDescription()).toString();
        String protectRowSummary = TemplateFormatter.fromResource(this.context.getResources(), R.string.ax_zilla_protect_row_desc).withResourceKey(R.string.p_ax_zilla_protect_row_desc_topaz_where, where).withResourceKey(R.string.p_ax_zilla_protect_row_desc_topaz_status, protectStatuses).withResourceKey(R.string.p_ax_zilla_protect_row_desc_last_update_string, lastUpdate).withResourceKey(R.string.p_ax_zilla_protect_row_desc_last_manual_test, lastTest).withResourceKey(R.string.p_ax_zilla_protect_row_desc_battery_life, batteryStatusText).toString();
        container.setContentDescription(protectRowSummary);
        // Announces the rebuilt description.
        container.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        // Set on every bind, so the history link opens the item that the row currently shows.
        holder.hintText.setOnClickListener(new HistoryClickListener(this, item));
    }

    /**
     * Appends the keys of every status that has one, comma-separated; for example, keys a and b
     * append a,b. With no keyed status the link is hidden; otherwise the address is localized for
     * the device's structure before it is set.
     */
    private void bindLearnMore(LinkTextView learnMore, List<ProtectStatus> statuses, DeviceInfo item) {
        StringBuilder builder = new StringBuilder();
        builder.append("https://support.example/-apps/learn-more/?articles=");
        int count = 0;
        for (int j = 0; j < statuses.size(); j++) {
            ProtectStatus status = statuses.get(j);
            if (status.hasKey()) {
                if (count > 0) {
                    builder.append(',');
                }
                builder.append(status.getKey());
                count++;
            }
        }
        if (count > 0) {
            String link = ViewUtils.getLocalizedUri(builder.toString(), Structure.load(item.getLocalId())).toString();
            learnMore.setVisibility(View.VISIBLE);
            learnMore.setLinkTextRes(R.string.magma_learn_more_link, link);
            return;
        }
        learnMore.setVisibility(View.GONE);
    }

    /**
     * Shows the details child (index 1) while a test runs. A maximized row is animated back to
     * default height, and clicks on the row are turned off.
     */
    private void showDetails(ResizingLinearLayout rl) {
        ViewHolder holder = (ViewHolder) rl.getTag();
        holder.viewSwitcher.setVisibility(View.VISIBLE);
        holder.viewSwitcher.setDisplayedChild(1);
        if (rl.isMaximized()) {
            rl.animateToDefaultHeight(true);
        }
        rl.setClickable(false);
    }

    /**
     * Returns to the status child (index 0) and turns clicks back on. With a single item, the
     * switcher is hidden and the row animated to default height.
     */
    private void showStatus(ResizingLinearLayout rl) {
        ViewHolder holder = (ViewHolder) rl.getTag();
        holder.viewSwitcher.setDisplayedChild(0);
        if (this.items.size() == 1) {
            holder.viewSwitcher.setVisibility(View.GONE);
            rl.animateToDefaultHeight(true);
        }
        rl.setClickable(true);
    }

    /**
     * Switches a row only when the shown child disagrees with the test state, so a repeated call
     * with unchanged state does nothing.
     */
    public void updateRowState(View row, int position) {
        ResizingLinearLayout rl = (ResizingLinearLayout) row;
        ViewSwitcher switcher = ((ViewHolder) rl.getTag()).viewSwitcher;
        boolean statusInProgress = isInProgress((DeviceInfo) getItem(position), this.currentTime, this.active);
        boolean detailsShown = switcher.getDisplayedChild() == 1;
        if (!detailsShown && statusInProgress) {
            showDetails(rl);
        } else if (detailsShown && !statusInProgress) {
            showStatus(rl);
        }
    }

    private boolean isInProgress(DeviceInfo info, long currentTime, boolean active) {
        TestState testState = ProtectTestUtil.getTestState(info, currentTime);
        // Needs both a pending or running test state for the device and the structure-wide active
        // flag.
        return (testState == TestState.PENDING_START || testState == TestState.IN_PROGRESS) && active;
    }

    /**
     * The new time and flag are stored for all later rows, not only this one, before this row is
     * rebound and its switcher synced.
     */
    public void refreshRow(View row, int position, long currentTime, boolean active) {
        this.currentTime = currentTime;
        this.active = active;
        bindRow(row, position);
        updateRowState(row, position);
    }

    @Override
    public View getView(int position, View input, ViewGroup parent) {
        ResizingLinearLayout container = inflateRow(input);
        // The row id is set to its position, so the id changes when a recycled row is shown at
        // another position.
        container.setId(position);
        bindRow(container, position);
        ViewHolder holder = (ViewHolder) container.getTag();
        DeviceInfo item = (DeviceInfo) getItem(position);
        boolean inProgress = isInProgress(item, this.currentTime, this.active);
        int child = 0;
        // There are three cases. A running test collapses the row, turns off clicks and shows
        // details. Several items with no test restore the saved expanded state. A single item with
        // no test always starts expanded.
        if (this.items.size() != 1 || inProgress) {
            if (inProgress) {
                if (container.isMaximized()) {
                    container.animateToDefaultHeight(true);
                }
                container.setClickable(false);
                child = 1;
            } else {
                // A device with no entry in expandedStates starts collapsed.
                container.setMaximized(this.expandedStates.containsKey(item.getDeviceKey()) ? this.expandedStates.get(item.getDeviceKey()).booleanValue() : false);
                container.setClickable(true);
            }
        } else {
            container.setMaximized(true);
            container.setClickable(true);
        }
        container.setFocusable(true);
        // Added after bindRow cleared the listeners, so each getView leaves exactly one
        // FocusListener on the row.
        container.addListener(new FocusListener(this, container));
        holder.viewSwitcher.setDisplayedChild(child);
        return container;
    }
}
