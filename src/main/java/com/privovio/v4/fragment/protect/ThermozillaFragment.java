/*
 * Shows a thermostat dial for the serial number stored under "key" in the fragment arguments,
 * keeps it refreshed from DataCache, and turns dial gestures and alert choices into thermostat
 * update requests. onViewCreated binds the views, and onStart and onStop register and remove the
 * fragment as a diamond and structure listener. Changes for its own serial go through
 * updateThermozilla, which creates the controller lazily, refreshes it and sets the label. Enter
 * and exit animators are built from the toggle bounds in the arguments. Alert handlers build a
 * ThermostatUpdateBuilder, enqueue its pending updates on Main.instance and then refresh the
 * controller.
 */
package com.privovio.v4.fragment.protect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.nineoldandroids.view.ViewHelper;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.AccountListener;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.account.ThermostatListener;
import com.privovio.v4.data.automation.ChangeReason;
import com.privovio.v4.data.automation.OverrideType;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.Track;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.data.cloud.state.HvacMode;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.utils.animation.AnimatorSetBase;
import com.privovio.v4.utils.animation.BaseAnimator;
import com.privovio.v4.utils.animation.PropertyAnimator;
import com.privovio.v4.utils.animation.ViewAnimationListener;
import com.privovio.v4.widget.DeviceStatusUtil;
import com.privovio.v4.widget.ThermozillaLayout;
import com.privovio.v4.widget.alerts.AlertClickListener;
import com.privovio.v4.widget.alerts.AlertFactory;
import com.privovio.v4.widget.alerts.DemandResponseSpeedbumpAlert;
import com.privovio.v4.widget.alerts.NestAlert;
import com.privovio.v4.widget.alerts.SpeedbumpCancelListener;
import com.privovio.v4.widget.thermozilla.DialStateListener;
import com.privovio.v4.widget.thermozilla.Thermozilla;
import com.privovio.v4.widget.thermozilla.ThermozillaController;

/**
 * The fragment implements every callback interface itself, so the layout, dial, alerts and
 * DataCache all call straight back into this one object.
 */
@ScreenName("Thermostat/Home")
public class ThermozillaFragment extends AnimatedFragment implements ThermostatListener,
        AccountListener,
        AnimatorProvider,
        ZillaTouchCallback,
        SpeedbumpCancelListener,
        AlertClickListener,
        DialStateListener {

    private ThermozillaLayout thermozillaLayout;
    private Thermozilla thermozilla;
    private TextView label;
    /**
     * Null until the first updateThermozilla call creates it, then reused; release is called from
     * onDetach and from onStructureChanged.
     */
    private ThermozillaController thermozillaController;

    /**
     * Passes everything to the AnimatedFragment constructor, which stores it in the arguments
     * Bundle that the animators and getKey read back.
     */
    public ThermozillaFragment(String key, int x, int y, int width, int height, int orientation,
                               long animateDuration, boolean shouldAnimate) {
        super(key, x, y, width, height, orientation, animateDuration, shouldAnimate);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.DIAMOND;
    }

    /**
     * Android re-creates fragments through a public no-argument constructor and restores the saved
     * arguments Bundle, so this constructor must stay.
     */
    public ThermozillaFragment() {

    }

    /**
     * Instantiates a fragment
     *
     * @param key             serial number of thermostat
     * @param x               x location of zilla
     * @param y               y location of zilla
     * @param width           width of zilla in px
     * @param height          height of zilla in px
     * @param orientation     current screen orientation
     * @param animateDuration duration of enter and exit animations
     * @param shouldAnimate   true animates on enter, false does not.
     * @return the new fragment
     */
    public static AnimatedFragment newInstance(String key,
                                               int x,
                                               int y,
                                               int width,
                                               int height,
                                               int orientation,
                                               long animateDuration,
                                               boolean shouldAnimate) {

        return new ThermozillaFragment(key, x, y, width, height, orientation,
                animateDuration, shouldAnimate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.thermozilla_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registers this fragment as the layout's drag listener and as the dial's action listener;
        // their callbacks reach the interfaces this class implements.
        thermozillaLayout = (ThermozillaLayout) view.findViewById(R.id.thermozilla_layout);
        thermozillaLayout.setDragListener(this);
        thermozilla = (Thermozilla) view.findViewById(R.id.thermozilla);
        thermozilla.setActionListener(this);
        label = (TextView) view.findViewById(R.id.thermozilla_label);
    }

    @Override
    public void onZillaTouched(View v, MotionEvent event) {
        // The flag is cleared before dismiss, so any further touches are ignored until a
        // VisibilityAnimatorListener sets it back on an entrance end or a cancel.
        if (isInteractive()) {
            setInteractive(false);
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs only while the thermostat still belongs to some structure and the cache
        // holds its info; otherwise the dial keeps its last state.
        if (DataCache.isDeviceInAnyStructure(DeviceType.DIAMOND, getKey())) {
            ThermostatInfo diamond = DataCache.getDiamond(getKey());
            if (diamond != null) {
                updateThermozilla(diamond);
            }
        }
    }

    /**
     * Called from ThermozillaEndListener when the entrance ends and from updateThermozilla on
     * every data update.
     */
    final void finishAnimation() {
        Track track = Track.get(getKey());
        // The animation notifier is told only when the track reports the thermostat offline, so
        // the dial closes then. A missing track or an online thermostat leaves it uninformed.
        if (track != null && !track.isOnline()) {
            getAnimationNotifier().onFragmentRemoved(this);
        }
    }

    private void updateThermozilla(ThermostatInfo diamond) {
        final String serialNumber = getKey();
        // The offline check also runs on each update, so a thermostat that goes offline while it
        // is shown closes the dial even with no animation running.
        finishAnimation();
        if (thermozillaController == null) {
            thermozillaController = new ThermozillaController(serialNumber, thermozilla);
        }
        // scheduleRefresh runs on every update, including the one that first creates the
        // controller.
        thermozillaController.scheduleRefresh();
        label.setText(diamond.getDisplayName(getActivity()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart and removal in onStop mean updates arrive only while the
        // fragment is started; each add must stay paired with its remove below.
        DataCache.addDiamondListener((ThermostatListener) this);
        DataCache.addStructureListener((AccountListener) this);
    }

    @Override
    public void onStop() {
        super.onStop();
        DataCache.removeDiamondListener(this);
        DataCache.removeStructureListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The controller exists only after a data update has arrived, so it can still be null
        // here.
        if (thermozillaController != null) {
            thermozillaController.release();
        }
    }

    @Override
    public BaseAnimator createEnterAnimator() {
        Bundle bundle = getArguments();
        AnimatorSetBase animators = AnimatorSetBase.create();

        // These are the toggle's screen bounds from the constructor or setAnimationBounds; a
        // missing key reads as 0 from the Bundle.
        int width = bundle.getInt("width");
        int height = bundle.getInt("height");
        int x = bundle.getInt("x");
        int y = bundle.getInt("y");
        // This runs from the pre-draw hook, after layout, so these are the dial's laid-out size.
        int sW = thermozilla.getWidth();
        int sH = thermozilla.getHeight();
        long duration = bundle.getLong("duration");

        thermozilla.getLocationOnScreen(screenLocation);

        // Turns the toggle's screen position into an offset from the dial: a toggle at (40, 900)
        // with the dial at (0, 300) gives (40, 600).
        x -= screenLocation[0];
        y -= screenLocation[1];

        // The label is hidden first so the fade below starts from fully transparent.
        ViewHelper.setAlpha(label, 0f);

        // Scale factors are toggle size over dial size: a 120 px toggle over a 480 px dial gives
        // 0.25.
        BaseAnimator zillaEnter = thermozilla.createEnterAnimation(x, y, (float) width / sW,
                (float) height / sH).withDuration(duration);
        // The label fades in over half the dial's duration, for example 200 ms of a 400 ms
        // entrance, and starts together with the dial.
        BaseAnimator textFadeIn = PropertyAnimator.create(label, "alpha", 1f)
                .withDuration(duration / 2);
        animators.play(zillaEnter).with(textFadeIn);

        animators.addListener(new ViewAnimationListener(label));
        // With true, interaction is switched off when the set starts and back on when it ends;
        // ThermozillaEndListener then runs finishAnimation.
        animators.addListener(new VisibilityAnimatorListener(this, true));
        animators.addListener(new ThermozillaEndListener(this));
        return animators;
    }

    @Override
    public BaseAnimator createExitAnimator() {
        Bundle bundle = getArguments();

        int width = bundle.getInt("width");
        int height = bundle.getInt("height");
        int x = bundle.getInt("x");
        int y = bundle.getInt("y");
        int sW = thermozilla.getWidth();
        int sH = thermozilla.getHeight();
        long duration = bundle.getLong("duration");

        thermozilla.getLocationOnScreen(screenLocation);

        // Same screen-to-dial offset conversion as in createEnterAnimator.
        x -= screenLocation[0];
        y -= screenLocation[1];

        BaseAnimator zillaExit = thermozilla.createExitAnimation(x, y, (float) width / sW,
                (float) height / sH);
        zillaExit.withDuration(duration);
        // With false, interaction stays off after the exit ends, and only a cancel turns it back
        // on, so the closing dial ignores touches.
        zillaExit.addListener(new VisibilityAnimatorListener(this, false));

        // The label is hidden at once instead of being faded.
        ViewHelper.setAlpha(label, 0f);

        return zillaExit;
    }

    // region ThermostatListener methods

    @Override
    public void onDiamondChanged(ThermostatInfo thermostatInfo) {
        // Updates for other thermostats are ignored.
        if (thermostatInfo.getSerialNumber().equals(getKey())) {
            updateThermozilla(thermostatInfo);
        }
    }

    // region AccountListener methods

    @Override
    public void onStructureChanged(Structure structure) {
        // Releases the controller once this thermostat belongs to no structure; structure changes
        // that still include it do nothing.
        if (!DataCache.isDeviceInAnyStructure(DeviceType.DIAMOND, getKey())) {
            if (thermozillaController != null) {
                thermozillaController.release();
            }
        }
    }

    // region DialStateListener methods

    @Override
    public void onChangeStart() {
        // The alert is shown in the child fragment manager under the tag "dialog". Its ids 201 to
        // 203 match the onAlertSelected cases that set HEAT, COOL and RANGE.
        AlertFactory.thermostatOffAlert(getActivity(), getKey(), 200, 201, 202, 203)
                .show(getChildFragmentManager(), "dialog");
    }

    @Override
    public void onChangeEnd() {
        // Id 101 matches the onAlertSelected case that turns away off for the thermostat's
        // structure.
        AlertFactory.thermostatAwayAlert(getActivity(), getKey(), 100, 101).show(getChildFragmentManager(), "dialog");
    }

    @Override
    public void onChangeCancel() {
        // The controller's name is used as the serial for the availability check, and the
        // speedbump is shown only when that device is unavailable.
        String serialNumber = thermozillaController.getName();
        if (DeviceStatusUtil.isUnavailable(serialNumber)) {
            DemandResponseSpeedbumpAlert
                    .newInstance(getActivity(), serialNumber)
                    .show(getChildFragmentManager(), "dialog");
        }
    }

    // region AlertClickListener methods

    @Override
    public void onAlertSelected(NestAlert alert, int which) {
        ThermostatUpdateBuilder update = new ThermostatUpdateBuilder();
        // Ids without a case fall to default and return with nothing sent; 400 opens a web page
        // and also returns before any request is made.
        switch (which) {
            case 101:
                update.setAway(DataCache.getStructureIdForKey(getKey()), false);
                break;
            case 201:
                update.setTargetTemperatureType(getKey(), HvacMode.HEAT);
                break;
            case 202:
                update.setTargetTemperatureType(getKey(), HvacMode.COOL);
                break;
            case 203:
                update.setTargetTemperatureType(getKey(), HvacMode.RANGE);
                break;
            case 301:
                update.setEmerHeatEnable(getKey(), false);
                break;
            case 400:
                ViewUtils.openUrl(getActivity(), "https://vendor.example/-apps/offline-devices-article/");
                return;
            default:
                return;
        }
        // Only the cases that break out of the switch get here; their pending updates are
        // enqueued, and then the controller updates all of its values.
        Main.instance.enqueueRequest(update.getPendingUpdates());
        thermozillaController.updateAll();
    }

    // region SpeedbumpCancelListener methods

    @Override
    public void onSpeedbumpCanceled(NestAlert alert) {
        ThermostatUpdateBuilder update = new ThermostatUpdateBuilder();
        // Requests a STOP override with a TEMPERATURE_CHANGE reason and sends it the same way as
        // the alert choices.
        update.requestActionWithReason(getKey(), OverrideType.STOP, ChangeReason.TEMPERATURE_CHANGE);
        Main.instance.enqueueRequest(update.getPendingUpdates());
        thermozillaController.updateAll();
    }
}
