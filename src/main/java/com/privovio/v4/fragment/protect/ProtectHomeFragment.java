/*
 * Shows the protect status screen for one structure key: an animated header with the protect icon
 * and status labels, a manual test info panel, and a device list. refreshStatus() reads statuses
 * and devices and updates the icon, labels, spoken summary, icon clickability, last-test text and
 * list, then stores deviceList and lastStructureEvent for later comparisons. DataCache callbacks
 * held between onStart() and onStop(), the protect check and RefreshRunnable lead back into it,
 * while PeriodicRefresher reruns only its last-test and list steps. The animators move and scale
 * the header between the argument size and position and its laid-out place.
 */
package com.privovio.v4.fragment.protect;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.utils.DateUtils;
import com.nineoldandroids.view.ViewHelper;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.AccountListener;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.account.DeviceUpdateListener;
import com.privovio.v4.data.account.ModelListener;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.WhereList;
import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.utils.animation.AnimatorSetBase;
import com.privovio.v4.utils.animation.BaseAnimator;
import com.privovio.v4.utils.animation.PropertyAnimator;
import com.privovio.v4.utils.animation.ViewAnimationListener;
import com.privovio.v4.utils.protectcheck.ProtectCheckTask;
import com.privovio.v4.widget.LinkTextView;
import com.privovio.v4.widget.NonRecyclingListView;
import com.privovio.v4.widget.protectazilla.ProtectStatus;
import com.privovio.v4.widget.protectazilla.ProtectStatusDrawables;
import com.privovio.v4.widget.protectazilla.ProtectStatusHelper;
import com.privovio.v4.widget.protectazilla.ProtectTestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Both animators read the header's source size and position, the orientation and the duration from
 * the arguments under width, height, x, y, orientation and duration, so getArguments() must be
 * non-null before either animator is built.
 */
@ScreenName(value = "Protect/Home")
public class ProtectHomeFragment extends AnimatedFragment implements AccountListener, DeviceUpdateListener, ModelListener, AnimatorProvider {

    /**
     * Bound to the thread that constructs the fragment; it runs the merged and periodic refreshes,
     * and onStop() removes both runnables from it.
     */
    Handler handler = new Handler();
    private LinkTextView learnMoreLink;
    private TextView lastTestDate;
    ImageView protectIcon;
    /**
     * Built on the first device list and rebuilt whenever the sorted device keys change; otherwise
     * it is kept and its rows are refreshed in place by updateDeviceList().
     */
    private ProtectEntryAdapter protectAdapter;
    private View labelLayout;
    private View manualTestContainer;
    private TextView labelFirst;
    private TextView labelSecond;
    private NonRecyclingListView protectList;
    static final Date creationDate = new Date();

    /**
     * Started with the fragment key from onResume() and onTopazDeviceChanged(), cancelled in
     * onStop(); each status it delivers triggers refreshStatus().
     */
    private ProtectCheckTask dataListener = new DeviceChangeListener(this);
    /**
     * onTopazDeviceChanged() removes any pending copy before posting it, so a burst of device
     * updates inside one message loop pass yields a single refresh.
     */
    private Runnable refreshRunnable = new RefreshRunnable(this);
    private View.OnClickListener iconClickListener = new ToggleClickListener(this);
    private View.OnTouchListener iconTouchListener = new PressStateTouchListener(this);
    /**
     * Restarted by updateDeviceList() whenever a new adapter is built, and removed in onStop().
     */
    private Runnable periodicRefresher = new PeriodicRefresher(this);

    View protectArea;
    private View protectListContainer;
    View manualTestInfo;

    /**
     * Last device list shown by refreshStatus(), sorted in place by updateDeviceList(). It is null
     * until the first refresh that finds devices; the next list is compared with it by device key,
     * and PeriodicRefresher reads it.
     */
    List<DeviceInfo> deviceList;

    /**
     * Null until refreshStatus() has run with devices, so onWhereChanged() ignores every event
     * that arrives before that.
     */
    private WhereList lastStructureEvent;

    /**
     * Set to true whenever fadeIn() or fadeOut() starts its alpha animation.
     */
    boolean isAnimating = false;

    public ProtectHomeFragment() { }

    /**
     * Passes the header geometry, duration and interactive flag to AnimatedFragment; newInstance()
     * is the factory used for this constructor.
     */
    public ProtectHomeFragment(String key, int width, int height, int x, int y, int orientation, long duration, boolean interactive) {
        super(key, width, height, x, y, orientation, duration, interactive);
    }

    public static AnimatedFragment newInstance(String key, int width, int height, int x, int y, int orientation, long duration, boolean interactive) {
        return new ProtectHomeFragment(key, width, height, x, y, orientation, duration, interactive);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // manualTestInfo is bound in onViewCreated(), so this relies on the view having been
        // created before state is saved.
        super.onSaveInstanceState(outState);
        // Only the manual test info visibility survives recreation. onViewStateRestored() reads it
        // back with GONE as the default.
        outState.putInt("manual_test_info_visibility_key", manualTestInfo.getVisibility());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            final int visibility = savedInstanceState.getInt("manual_test_info_visibility_key", View.GONE);
            // Drops any fade still attached to the panel before the restored visibility is
            // applied; setInfoVisibility() then also moves focus to match it.
            manualTestInfo.clearAnimation();
            setInfoVisibility(visibility);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; onViewCreated() binds every view field from
        // this layout.
        return inflater.inflate(R.layout.protectazilla_layout, container, false);
    }

    /**
     * Fades the manual test info from transparent to opaque over 300 ms; visibility is not changed
     * here, so the panel only shows if the caller has already made it VISIBLE.
     */
    final void fadeIn() {
        final PropertyAnimator animator = PropertyAnimator.create(manualTestInfo, "alpha", 0f, 1f);
        animator.addListener(new ViewAnimatorListener(this));
        animator.withDuration(300);
        animator.start();

        this.isAnimating = true;
    }

    @Override
    public void dismiss() {
        // The resource boolean lets configurations choose between a one-step and a two-step
        // dismiss.
        final boolean requires2StepDismiss = this.getResources().getBoolean(R.bool.requires_2_step_dismiss);

        // Disable the controls while dismissing.
        protectArea.setEnabled(false);
        protectIcon.setEnabled(false);

        // In the two-step case the labels are hidden at once and the info panel fades out;
        // DeferredRunnable is passed to fadeOut() as its final task, and runDeferred() performs
        // the real dismiss.
        if (this.isManualTestVisible() && requires2StepDismiss) {
            labelLayout.clearAnimation();
            labelLayout.setVisibility(View.GONE);
            fadeOut(new DeferredRunnable(this));
        } else {
            super.dismiss();
        }
    }

    /**
     * Fades the manual test info from opaque to transparent over 300 ms. finalTask goes to
     * AnimatorEndAction with an empty view array; refreshStatus() passes null for it at severity
     * 3, and dismiss() passes DeferredRunnable.
     */
    final void fadeOut(Runnable finalTask) {
        PropertyAnimator animator = PropertyAnimator.create(manualTestInfo, "alpha", 1f, 0f);
        animator.withDuration(300);
        animator.addListener(new AnimatorEndAction(this, new View[0], finalTask));
        animator.start();

        this.isAnimating = true;
    }

    /**
     * The second step of a two-step dismiss, run once the manual test info has faded out.
     */
    final void runDeferred() {
        super.dismiss();
    }

    /**
     * Only VISIBLE counts: INVISIBLE and GONE both return false, so dismiss() takes the one-step
     * path for either.
     */
    final boolean isManualTestVisible() {
        return manualTestInfo.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Grab the views that we will need to access later.
        manualTestInfo = v.findViewById(R.id.manual_test_info_container);
        learnMoreLink = (LinkTextView) v.findViewById(R.id.manual_test_learn_more_link);
        lastTestDate = (TextView) v.findViewById(R.id.last_manual_test_date);
        protectArea = v.findViewById(R.id.protectazilla_area);

        manualTestInfo.setFocusable(true);
        // Links the info panel and its learn more link in both directions for D-pad and keyboard
        // focus movement.
        manualTestInfo.setNextFocusDownId(learnMoreLink.getId());
        learnMoreLink.setNextFocusUpId(manualTestInfo.getId());

        protectArea.setOnClickListener(new HeaderClickListener(this));
        // Cleared here; updateContentDescription() sets the spoken summary once refreshStatus()
        // runs with devices.
        protectArea.setContentDescription(null);

        protectIcon = (ImageView) protectArea.findViewById(R.id.protectazilla);
        protectIcon.setFocusable(true);

        protectListContainer = v.findViewById(R.id.protect_list_container);
        labelLayout = protectArea.findViewById(R.id.protectazilla_label_layout);
        manualTestContainer = protectArea.findViewById(R.id.protectazilla_manual_test_container);

        labelFirst = (TextView) protectArea.findViewById(R.id.protectazilla_label_1);
        labelSecond = (TextView) protectArea.findViewById(R.id.protectazilla_label_2);
        protectList = (NonRecyclingListView) v.findViewById(R.id.protect_list);

        // The click listener toggles the icon and the touch listener tracks its pressed state;
        // refreshStatus() later turns clickability off at severity 3 or while a test runs.
        protectIcon.setOnClickListener(iconClickListener);
        protectIcon.setOnTouchListener(iconTouchListener);
        manualTestInfo.setOnClickListener(new CollapseClickListener(this));

        // Default help address, replaced by its localized form only when the arguments carry a key
        // that DataCache maps to a structure id; a null at any step keeps the default.
        String url = "https://help.example/-apps/protect-about-tests/";
        Bundle args = this.getArguments();
        if (args != null) {
            String key = args.getString("key");
            if (key != null) {
                String structureId = DataCache.getStructureIdForKey(key);
                if (structureId != null) {
                    Structure structure = Structure.load(structureId);
                    url = ViewUtils.getLocalizedUri(url, structure).toString();
                }
            }
        }
        learnMoreLink.setLinkTextRes(R.string.magma_learn_more_link, url);
        // This will be set to enabled once the entry animation completes.
        // For screen restoration, keep them enabled.
        boolean viewEnabled = (savedInstanceState != null);
        // Example: a fresh open passes a null bundle, so both stay disabled until
        // EnableControlsListener runs at the end of the enter animation; a recreation passes a
        // bundle and enables them at once.
        protectArea.setEnabled(viewEnabled);
        protectIcon.setEnabled(viewEnabled);

        // Populate the views with relevant data.
        if (DataCache.hasUsers()) {
            // Skipped when DataCache has no users; onResume() checks the same condition before
            // refreshing again.
            refreshStatus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every listener registered here is removed in onStop(). The three lists must stay paired
        // or the fragment keeps receiving callbacks after onStop().
        DataCache.addTopazDeviceListener(this);
        DataCache.addWhereListener(this);
        DataCache.addStructureListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        DataCache.removeTopazDeviceListener(this);
        DataCache.removeWhereListener(this);
        DataCache.removeStructureListener(this);
        // Stops both pending refreshes and the protect check, so none of them touches views after
        // onStop().
        handler.removeCallbacks(periodicRefresher);
        handler.removeCallbacks(refreshRunnable);
        dataListener.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes from cached data at once, then starts the protect check, whose result calls
        // refreshStatus() a second time through DeviceChangeListener.
        if (DataCache.hasUsers()) {
            refreshStatus();
            dataListener.checkProtectState(getKey());
        }
    }

    /**
     * Requires at least one status. The first always fills labelFirst; the second is shown only
     * when its severity equals the first's. Example: severities [2, 2] show two labels, while [2,
     * 0] or a single status hide labelSecond.
     */
    private void showStatus(List<ProtectStatus> statuses) {
        labelFirst.setVisibility(View.VISIBLE);
        labelSecond.setVisibility(View.VISIBLE);

        ProtectStatus statusFirst = statuses.get(0);
        ProtectStatus statusSecond = (statuses.size() > 1) ? statuses.get(1) : null;

        labelFirst.setText(statusFirst.getTitleRes());
        setLabelStatus(labelFirst, statusFirst.getIconLevel());
        statusFirst.decorateView(labelFirst);

        if (statusSecond != null && statusSecond.getSeverity() == statusFirst.getSeverity()) {
            labelSecond.setText(statusSecond.getTitleRes());
            setLabelStatus(labelSecond, statusSecond.getIconLevel());
            statusSecond.decorateView(labelSecond);
        } else {
            labelSecond.setVisibility(View.GONE);
        }
    }

    private void showTierTwoStatus(List<ProtectStatus> statuses) {
        showStatus(statuses);
    }

    /**
     * Shows only the generic alert text with icon level 1 on labelFirst, whatever the individual
     * statuses are, and hides labelSecond.
     */
    private void showTierOneStatus(List<ProtectStatus> statuses) {
        labelFirst.setVisibility(View.VISIBLE);
        labelSecond.setVisibility(View.GONE);

        labelFirst.setText(this.getString(R.string.protect_zilla_status_alert));
        setLabelStatus(labelFirst, 1);
    }

    private void showTierZeroStatus(List<ProtectStatus> statuses) {
        showStatus(statuses);
    }

    /**
     * Reads statuses and devices for getKey() and returns with nothing changed when the device
     * list is null or empty. Element 0 of the statuses is treated as the aggregate, so the list is
     * expected to be non-empty and ordered with it first.
     */
    final void refreshStatus() {
        final String key = getKey();

        List<ProtectStatus> statuses = ProtectStatusHelper.getStatusesForStructure(key);
        List<DeviceInfo> devices = DataCache.getTopazDevicesForStructure(key);

        //only refresh the page if there's at least 1 device to show the page
        if (devices == null || devices.size() == 0) {
            return;
        }

        ProtectStatus aggregateStatus = statuses.get(0);

        // The icon's drawable must be a LevelListDrawable; applyStatusLevel() picks its level from
        // the statuses.
        LevelListDrawable icon = (LevelListDrawable) protectIcon.getDrawable();
        ProtectStatusDrawables.applyStatusLevel(icon, getKey(), statuses);

        final boolean hasTestInProgress = ProtectTestUtil.hasTestInProgress(key);

        // Determine which view to show based on the current device status.
        if(hasTestInProgress && statuses.get(0).getSeverity() != 3){
            manualTestContainer.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
        } else {
            manualTestContainer.setVisibility(View.GONE);
            labelLayout.setVisibility(View.VISIBLE);
        }

        // Severity 0 and 2 show up to two matching labels, 1 shows the generic alert, and 3 shows
        // the labels and fades out the manual test info. Any other value leaves the labels as they
        // were, yet the steps after the switch still run.
        switch (aggregateStatus.getSeverity()) {
            case 0:
                // Tier 0 cases have the same view - show them as are.
                new StringBuilder("tier 0: ").append(aggregateStatus.getIconLevel()).append(" ").append(aggregateStatus);
                showTierZeroStatus(statuses);
                break;

            case 1:
                // Some tier 1 cases have different view that we want to show.
                new StringBuilder("tier 1: ").append(aggregateStatus.getIconLevel()).append(" ").append(aggregateStatus);
                showTierOneStatus(statuses);
                break;

            case 2:
                // Tier 2 cases have the same view - show them as are.
                new StringBuilder("tier 2: ").append(aggregateStatus.getIconLevel()).append(" ").append(aggregateStatus);
                showTierTwoStatus(statuses);
                break;

            case 3:
                new StringBuilder("tier 3: ").append(aggregateStatus.getIconLevel()).append(" ").append(aggregateStatus);
                showStatus(statuses);
                fadeOut(null);
                break;
        }

        // Runs after the switch so the spoken summary matches the chosen status and test state.
        updateContentDescription(aggregateStatus, statuses, devices);

        // Allow users to select the icon unless the status is tier 3
        // or a test is currently running.
        protectIcon.setClickable(aggregateStatus.getSeverity() != 3 && !hasTestInProgress);

        // Update the devices before storing the list, so the adapter is reused when the devices match.
        updateLastTestDate(devices);
        // updateDeviceList() compares against the previous deviceList and sorts devices in place,
        // so deviceList ends up holding the sorted list.
        updateDeviceList(devices);
        // always store lastStructureEvent
        deviceList = devices;
        // Kept so onWhereChanged can tell whether an alert concerns this structure.
        lastStructureEvent = DataCache.getWhere(key);
    }

    /**
     * Builds the spoken summary for protectArea from the aggregate status, the device count and,
     * for single devices, the first device's model name; a running test replaces the status type
     * with the manual test type.
     */
    private void updateContentDescription(ProtectStatus aggregateStatus, List<ProtectStatus> statuses, List<DeviceInfo> devices) {
        boolean multipleDevices = devices.size() > 1;
        int aggregateStatusType = ProtectStatusHelper.getStatusTypeRes(aggregateStatus.getSeverity(), aggregateStatus.getIconLevel());
        if (ProtectTestUtil.hasTestInProgress(getKey())) {
            aggregateStatusType = R.string.ax_protectzilla_status_type_manual_test;
        }

        // A status type of -1 clears the summary. Otherwise icon levels 0, 2 and 3, and level 1
        // only at severity 1, use the device event templates; anything else, such as level 1 at
        // severity 2, uses the safety event templates with the smoke/CO condition.
        if (aggregateStatusType == -1) {
            protectArea.setContentDescription("");
        } else if (aggregateStatus.getIconLevel() == 0
                || aggregateStatus.getIconLevel() == 1 && aggregateStatus.getSeverity() == 1
                || aggregateStatus.getIconLevel() == 3
                || aggregateStatus.getIconLevel() == 2) {
            // With more than one device the template names no device; with one, the first device's
            // model name fills the location placeholder.
            if (multipleDevices) {
                // ax_protectzilla_status_summary_device_event
                protectArea.setContentDescription(TemplateFormatter
                        .fromResource(getResources(), R.string.ax_protectzilla_status_summary_device_event)
                        .withResourceValue(R.string.p_ax_protectzilla_status_summary_device_event_aggregate_status, aggregateStatusType)
                        .toString());
            } else {
                // ax_protectzilla_status_summary_single_device_event
                protectArea.setContentDescription(TemplateFormatter
                        .fromResource(getResources(), R.string.ax_protectzilla_status_summary_single_device_event)
                        .withResourceValue(R.string.p_ax_protectzilla_status_summary_single_device_event_aggregate_status, aggregateStatusType)
                        .withResourceKey(R.string.p_ax_protectzilla_status_summary_single_device_event_topaz_where, devices.get(0).getModelName(this.getActivity()))
                        .toString());
            }
        } else {
            // A smoke/CO status type of -1 clears the summary, as an aggregate status type of -1
            // does.
            int smokeOrCOStatusType = ProtectStatusHelper.getSmokeCoStatusRes(statuses);
            if (smokeOrCOStatusType == -1) {
                protectArea.setContentDescription("");
            } else if (multipleDevices) {
                // ax_protectzilla_status_summary_multiple_device_safety_event
                protectArea.setContentDescription(TemplateFormatter
                        .fromResource(getResources(), R.string.ax_protectzilla_status_summary_multiple_device_safety_event)
                        .withResourceValue(R.string.p_ax_protectzilla_status_summary_multiple_device_safety_event_aggregate_status, aggregateStatusType)
                        .withResourceValue(R.string.p_ax_protectzilla_status_summary_multiple_device_safety_event_safety_event_condition, smokeOrCOStatusType)
                        .toString());
            } else {
                // ax_protectzilla_status_summary_single_device_safety_event
                protectArea.setContentDescription(TemplateFormatter
                        .fromResource(getResources(), R.string.ax_protectzilla_status_summary_single_device_safety_event)
                        .withResourceValue(R.string.p_ax_protectzilla_status_summary_single_device_safety_event_aggregate_status, aggregateStatusType)
                        .withResourceValue(R.string.p_ax_protectzilla_status_summary_single_device_safety_event_safety_event_condition, smokeOrCOStatusType)
                        .withResourceKey(R.string.p_ax_protectzilla_status_summary_single_device_safety_event_topaz_where, devices.get(0).getModelName(this.getActivity()))
                        .toString());
            }
        }
    }

    /**
     * Takes the largest getUptime() over the devices as the last test time in seconds and
     * multiplies it by 1000 for formatTimeAgo(). Example: values 100 and 250 give 250, formatted
     * from 250000 ms. An empty list or only zeros keeps 0 and shows the never text.
     */
    void updateLastTestDate(List<DeviceInfo> devices) {
        long latestTestTime = 0;

        for (int i = 0; i < devices.size(); i++) {
            long deviceUptime = devices.get(i).getUptime();

            if (latestTestTime < deviceUptime) {
                latestTestTime = deviceUptime;
            }
        }

        // Without an attached activity no text is set at all, so PeriodicRefresher leaves the
        // label as it was.
        Resources resources = (this.getActivity() == null) ? null : this.getActivity().getResources();
        if (resources != null) {
            final String lastTestDateText;

            if (latestTestTime > 0) {
                String timespan = DateUtils.formatTimeAgo(resources, latestTestTime * 1000); // convert to millis
                lastTestDateText = TemplateFormatter.fromResource(resources, R.string.protect_test_last_test)
                        .withResourceKey(R.string.p_protect_test_last_test_timespan, timespan)
                        .toString();
            } else {
                lastTestDateText = resources.getString(R.string.protect_test_last_test_never);
            }

            lastTestDate.setText(lastTestDateText);
        }
    }

    /**
     * Compares device keys position by position, so the same devices in another order count as
     * different; updateDeviceList() sorts first so order alone does not force a new adapter.
     * Either list being null returns false.
     */
    private boolean hasSameDevices(List<DeviceInfo> lastList, List<DeviceInfo> updatedList) {
        if (lastList == null || updatedList == null) {
            return false;
        } else if (lastList.size() != updatedList.size()) {
            return false;
        } else {
            for (int i = 0; i < lastList.size(); i++) {
                String lastSerial = lastList.get(i).getDeviceKey();
                String updatedSerial = updatedList.get(i).getDeviceKey();
                if (!lastSerial.equals(updatedSerial)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Sorts the caller's list in place. When the adapter exists and the keys match the previous
     * deviceList, it swaps in the new items and redraws each existing row with the shared latest
     * test time and active-test flag; otherwise it builds a new adapter and restarts the 30 second
     * refresher.
     */
    void updateDeviceList(List<DeviceInfo> devices) {
        Collections.sort(devices, ProtectStatus.getDeviceComparator());

        if (protectAdapter != null && hasSameDevices(deviceList, devices)) {
            protectAdapter.setItems(devices);

            final boolean anyActiveTest = ProtectTestUtil.hasActiveTest(devices);
            final long latestTestTime = ProtectTestUtil.latestTestTime(devices);

            // Refreshes the rows already created rather than resetting the adapter, so the list
            // keeps its views and scroll state.
            for (int i = 0; i < protectList.getItemCount(); i++) {
                View row = protectList.getItemView(i);
                protectAdapter.refreshRow(row, i, latestTestTime, anyActiveTest);
            }
        } else {
            protectAdapter = new ProtectEntryAdapter(this.getActivity(), getKey(), devices);
            protectList.setAdapter(protectAdapter);

            // Also reset the refresher, if necessary.
            handler.removeCallbacks(periodicRefresher);
            // Removing before posting keeps a single refresher chain; without it each new adapter
            // would start another 30 second loop.
            handler.postDelayed(periodicRefresher, 30 * 1000);
        }
    }

    @Override
    public void onTopazDeviceChanged(DeviceInfo deviceUpdated) {
        // Only updates whose local id equals this fragment's key matter; the refresh is posted
        // rather than called so it can be merged and cancelled in onStop().
        if (deviceUpdated.getLocalId().equals(getKey())) {
            handler.removeCallbacks(refreshRunnable);
            handler.post(refreshRunnable);
            dataListener.checkProtectState(getKey());
        }
    }

    @Override
    public void onStructureChanged(Structure structureUpdated) {
        // The structure key is compared ignoring case.
        if (getKey().equalsIgnoreCase(structureUpdated.getKey())) {
            refreshStatus();
        }
    }

    @Override
    public void onWhereChanged(WhereList structureEvent) {
        // Refreshes only when the event's key equals the one stored by the last refreshStatus();
        // both must be non-null.
        if (structureEvent != null && lastStructureEvent != null
                && structureEvent.getKey().equals(lastStructureEvent.getKey())) {
            refreshStatus();
        }
    }

    /**
     * Moves protectArea to the argument position and scale and pushes the list container off
     * screen, then animates both back to their laid-out places and afterwards fades in the visible
     * subviews. Needs laid-out views, since the icon's width and height divide the scale.
     */
    @Override
    public BaseAnimator createEnterAnimator() {
        Bundle args = getArguments();
        int width = args.getInt("width");
        int height = args.getInt("height");
        int desiredLeft = args.getInt("x");
        int desiredTop = args.getInt("y");
        int orientation = args.getInt("orientation");
        long duration = args.getLong("duration");
        boolean isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);

        // First, calculate the current coordinates. Then,
        // subtract the current coordinates from the desired coordinates.
        protectIcon.getLocationOnScreen(screenLocation);
        // Example: icon at (100, 200) on screen with x = 40 and y = 60 gives a start translation
        // of (-60, -140); width 48 over an icon width of 96 gives a scale of 0.5.
        int srcLeft = screenLocation[0];
        int srcTop = screenLocation[1];

        int diffLeft = desiredLeft - srcLeft;
        int diffTop = desiredTop - srcTop;

        float scaleX = (float) width / (float) protectIcon.getWidth();
        float scaleY = (float) height / (float) protectIcon.getHeight();

        int headerTotalHeight = this.getResources().getDimensionPixelSize(R.dimen.header_height);
        int shrunkIconHeight = this.getResources().getDimensionPixelSize(R.dimen.shrunk_header_size);
        // Landscape starts the list container one container width to the right and offset down by
        // the header height minus the shrunk header size; portrait starts it one container height
        // below.
        int initialX = isLandscape ? protectListContainer.getWidth() : 0;
        int initialY = isLandscape ? (headerTotalHeight - shrunkIconHeight) : protectListContainer.getHeight();

        // Calculate the desired pivot points.
        int protectSrcLeft = screenLocation[0];
        int protectSrcTop = screenLocation[1];
        protectArea.getLocationOnScreen(screenLocation);
        // The pivot is the icon's offset inside protectArea, so scaling happens around the icon.
        // Example: icon at (120, 300) and area at (100, 250) give a pivot of (20, 50).
        int pivotX = protectSrcLeft - screenLocation[0];
        int pivotY = protectSrcTop - screenLocation[1];

        // Set up the pivot point coordinates and scale.
        ViewHelper.setPivotX(protectArea, pivotX);
        ViewHelper.setPivotY(protectArea, pivotY);

        // The start state is applied before the set is returned, so the first frame already shows
        // the header at its source place.
        ViewHelper.setScaleX(protectArea, scaleX);
        ViewHelper.setScaleY(protectArea, scaleY);
        ViewHelper.setTranslationX(protectArea, diffLeft);
        ViewHelper.setTranslationY(protectArea, diffTop);
        ViewHelper.setTranslationX(protectListContainer, initialX);
        ViewHelper.setTranslationY(protectListContainer, initialY);

        // Start off by constructing the sets.
        AnimatorSetBase transitionSet = AnimatorSetBase.create();
        AnimatorSetBase fadeSet = AnimatorSetBase.create();
        AnimatorSetBase aggregateSet = AnimatorSetBase.create();

        // First, animate the transition.
        transitionSet.play(PropertyAnimator.create(protectArea, "translationX", 0f))
                .with(PropertyAnimator.create(protectArea, "translationY", 0f))
                .with(PropertyAnimator.create(protectArea, "scaleX", 1f))
                .with(PropertyAnimator.create(protectArea, "scaleY", 1f))
                .with(PropertyAnimator.create(protectListContainer, "translationX", 0f))
                .with(PropertyAnimator.create(protectListContainer, "translationY", 0f));

        transitionSet.withDuration(duration);
        transitionSet.addListener(new ViewAnimationListener(protectArea));

        // Set all of the subviews to start off transparent.
        final View subviews[] = {
                labelLayout,
                manualTestInfo,
                manualTestContainer,
                protectList
        };

        // Set the animation state of the currently visible subviews.
        ArrayList<BaseAnimator> fadeSets = new ArrayList<>();
        for (View subview : subviews) {
            // Only VISIBLE subviews are made transparent and faded; GONE or INVISIBLE ones are
            // left as they are.
            if (subview.getVisibility() == View.VISIBLE) {
                ViewHelper.setAlpha(subview, 0f);
                fadeSets.add(PropertyAnimator.create(subview, "alpha", 0f, 1f));
            }
        }

        fadeSet.playTogether(fadeSets);
        // The fade runs for half the transition and starts after it. Example: a duration of 400 ms
        // gives a 200 ms fade and 600 ms overall.
        fadeSet.withDuration(duration / 2);
        fadeSet.addListener(new ClearAnimationListener(this, labelLayout, manualTestInfo, manualTestContainer, protectListContainer));

        // Add both the transition set and the fade set to the top-level set.
        aggregateSet.play(transitionSet).before(fadeSet);

        // Enable the controls once the animation ends.
        aggregateSet.addListener(new EnableControlsListener(this));

        return aggregateSet;
    }

    @Override
    public BaseAnimator createExitAnimator() {
        Bundle args = getArguments();
        int width = args.getInt("width");
        int height = args.getInt("height");
        int restoredX = args.getInt("x");
        int restoredY = args.getInt("y");
        int orientation = args.getInt("orientation");
        long duration = args.getLong("duration");
        boolean isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);

        protectIcon.getLocationOnScreen(screenLocation);
        int currentX = screenLocation[0];
        int currentY = screenLocation[1];

        int deltaX = restoredX - currentX;
        int deltaY = restoredY - currentY;

        float scaleX = (float) width / (float) protectIcon.getWidth();
        float scaleY = (float) height / (float) protectIcon.getHeight();

        int headerTotalHeight = this.getResources().getDimensionPixelSize(R.dimen.header_height);
        int shrunkIconHeight = this.getResources().getDimensionPixelSize(R.dimen.shrunk_header_size);

        AnimatorSetBase set = AnimatorSetBase.create();

        int labelRight = isLandscape ? protectListContainer.getWidth() : 0;
        int labelBottom = isLandscape ? (headerTotalHeight - shrunkIconHeight) : protectListContainer.getHeight();

        // Compute the pivot points before restoring the animation.
        int protectSrcLeft = screenLocation[0];
        int protectSrcTop = screenLocation[1];
        protectArea.getLocationOnScreen(screenLocation);
        // Computed as in createEnterAnimator(), so the shrink pivots around the icon's offset
        // inside protectArea.
        int pivotX = protectSrcLeft - screenLocation[0];
        int pivotY = protectSrcTop - screenLocation[1];

        ViewHelper.setPivotX(protectArea, pivotX);
        ViewHelper.setPivotY(protectArea, pivotY);

        set.play(PropertyAnimator.create(protectArea, "translationX", deltaX))
                .with(PropertyAnimator.create(protectArea, "translationY", deltaY))
                .with(PropertyAnimator.create(protectArea, "scaleX", scaleX))
                .with(PropertyAnimator.create(protectArea, "scaleY", scaleY))
                .with(PropertyAnimator.create(protectListContainer, "translationX", labelRight))
                .with(PropertyAnimator.create(protectListContainer, "translationY", labelBottom));

        set.withDuration(duration);
        set.addListener(new ViewAnimationListener(protectArea, protectListContainer));

        // Hides the content when the exit starts, so only the shrinking header remains visible.
        set.addListener(new HideContentListener(this));

        return set;
    }

    /**
     * Labels become INVISIBLE and keep their space, while the other views become GONE; hiding the
     * manual test info also moves focus to the protect icon.
     */
    final void resetViews() {
        labelLayout.setVisibility(View.INVISIBLE);
        manualTestContainer.setVisibility(View.GONE);
        setManualTestVisible(false);
        protectList.setVisibility(View.GONE);
    }

    final void setManualTestVisible(boolean visible) {
        setInfoVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The visibility is applied first, so it holds even when an early return skips the focus
     * handling. Both views are looked up again from getView(), and either missing leaves focus as
     * it is.
     */
    private void setInfoVisibility(int visibility) {
        manualTestInfo.setVisibility(visibility);

        // When both views are present, focus the learn more link if the manual test info
        // is visible, and the protect icon otherwise.
        final View parent = this.getView();

        if (parent == null) {
            return;
        }

        final View manualTestInfoLearnLink = parent.findViewById(R.id.manual_test_learn_more_link);
        final View protectIcon = parent.findViewById(R.id.protectazilla);

        if (manualTestInfoLearnLink == null || protectIcon == null) {
            return;
        }

        final boolean isManualTestInfoVisible = visibility == View.VISIBLE;

        if (isManualTestInfoVisible) {
            // Focus the Manual Test Info
            manualTestInfoLearnLink.setFocusable(true);
            protectIcon.setFocusable(false);

            manualTestInfoLearnLink.requestFocus();
        } else {
            // Focus the Protect
            protectIcon.setFocusable(true);
            manualTestInfoLearnLink.setFocusable(false);

            protectIcon.requestFocus();
        }

    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.TOPAZ;
    }

    /**
     * Puts protect_icon_large in the right-hand slot (index 2 of left, top, right, bottom) and
     * sets its level to pick the status icon.
     */
    private void setLabelStatus(TextView label, int status) {
        label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.protect_icon_large, 0);
        label.getCompoundDrawables()[2].setLevel(status);
    }

}
