/*
 * Implements a round thermostat dial view that maps temperatures onto a 294-degree arc of 147
 * ticks starting at -236 degrees, and shows them with carets, a thick tick band, centre text and
 * indicators. setMode is the hub: it decides which child views show and which carets take touches,
 * sets text sizes, halo margins and the band ends, then re-applies the stored temperatures through
 * applyCaretTemp. Temperatures change in three ways: the public setters, the arrow views through
 * onClick, and press-and-drag on the light tick ring through onPressed, onMoved and onReleased,
 * which post and steer an AdjustTemperatureRunnable. Values and taps go out through the two
 * listeners. The enter and exit animation builders scale and translate the layers about their
 * top-left corner, and static helpers build wedge-shaped tick paths for drawing tick rings.
 */
package com.privovio.v4.widget.thermozilla;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.framework.LocaleUtils;
import com.nineoldandroids.view.ViewHelper;
import com.privovio.v4.data.cloud.state.TemperatureUnit;
import com.privovio.v4.utils.DeviceUtils;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.accessibility.AccessibilityFocusManager;
import com.privovio.v4.utils.animation.AnimatorBuilder;
import com.privovio.v4.utils.animation.AnimatorSetBase;
import com.privovio.v4.utils.animation.BaseAnimator;
import com.privovio.v4.utils.animation.PropertyAnimator;
import com.privovio.v4.utils.animation.ViewAnimationListener;

/**
 * Circular thermostat dial that shows the current, target and away temperatures, lets the user
 * adjust the targets by dragging or tapping, and provides enter/exit animations.
 */
public class Thermozilla extends FrameLayout implements View.OnClickListener, TicksListener {

    static final String TAG = Thermozilla.class.getSimpleName();
    private final float density = getResources().getDisplayMetrics().density;
    private ViewGroup baseLayer;
    private ViewGroup topLayer;
    private ImageView centerIcon;
    private TextView centerText;
    private TextView haloText;
    private TextView footerText;

    /**
     * Supplies the min, max, range, increment and formatting used by every conversion below; it is
     * Fahrenheit until setTemperatureUnit is called.
     */
    private TemperatureUnit temperatureUnit = TemperatureUnit.FAHRENHEIT;
    private TemperatureListener targetListener;
    private DialStateListener actionListener;
    /**
     * Starts as RANGE, but only setMode brings the child views in line with it, so until then
     * visibility is whatever the inflated layout sets.
     */
    private ThermozillaState mode = ThermozillaState.RANGE;
    private DialTheme dialTheme = DialTheme.COOL;
    private ImageView backgroundDisc;
    ImageView centerView;
    /**
     * Draggable carets for the single target and the two range ends; initViews gives each a
     * TemperatureDragHandler tagged with its DialTarget.
     */
    Caret targetCaret;
    Caret lowCaret;
    Caret highCaret;

    /**
     * Thin tick ring whose listener is this view, so presses on it reach onPressed, onMoved and
     * onReleased.
     */
    Ticks lightTicks;
    /**
     * In this class the target, low and high values are written only by applyCaretTemp, which
     * keeps low at least 1.5 below high.
     */
    protected float targetTemp;
    protected float lowTemp;
    protected float highTemp;
    protected float currentTemp;
    protected float awayLowTemp;
    protected boolean awayLowEnabled;
    protected float awayHighTemp;
    protected boolean awayHighEnabled;
    /**
     * Set true by scheduleRevert on each target change and read through isDelayPending; initViews
     * starts it false.
     */
    boolean delayPending = false;
    boolean leafEnabled;
    /**
     * Last ring angle reported to onPressed or onMoved.
     */
    double angle;
    private Ticks thickTicks;

    /**
     * One shared instance, so scheduleRevert can cancel the pending post before it posts again.
     */
    private ClearTouchFlagRunnable revertRunnable = new ClearTouchFlagRunnable(Thermozilla.this);
    private Caret currentCaret;
    private Caret awayLowCaret;
    private Caret awayHighCaret;
    private boolean touchEnabled = true;
    /**
     * Created on each press in a heating, cooling or range mode; onMoved flips the sign of its
     * increment and onReleased removes it. It is null until the first such press.
     */
    private AdjustTemperatureRunnable rotationTask;
    private View heatUpView;
    private View heatDownView;
    private View coolUpView;
    private View coolDownView;
    private View tempUpView;
    private View tempDownView;
    private View singleArrows;
    private View rangeArrows;
    private ImageView nestSenseIcon;
    private View offView;
    private View awayView;
    private View autoAwayView;
    /**
     * Bottom offsets of the leaf, in the full dial and in the scaled dial respectively, as
     * computeLeafTransform uses them.
     */
    private float iconMarginBottom;
    private float leafBottomMargin;
    /**
     * Only its intrinsic height is read, in computeLeafTransform.
     */
    private Drawable leafDrawable;
    View leafSmall;
    private TempIndicator currentIndicator;
    /**
     * Whether the current gesture began inside the disc; a tap counts only if both the down and
     * the up events land inside.
     */
    private boolean pressedOnDial = false;
    TempIndicator awayLowIndicator;
    /**
     * Kept between calls so a new away-indicator fade can cancel the one still running.
     */
    private AnimatorSetBase animatorSet;
    TempIndicator awayHighIndicator;

    public Thermozilla(Context context) {
        super(context);
        initViews();
    }

    public Thermozilla(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public Thermozilla(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Inflates the layout into this view, then looks up each child once. The lookups must follow
     * the inflate, and the arrow views are searched only inside thermoShine, so an id missing from
     * its subtree shows up as a NullPointerException on the first call to that view.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.thermozilla_view, this, true);
        Resources res = getResources();
        iconMarginBottom = res.getDimension(R.dimen.thermozilla_icon_margin_bottom);
        leafBottomMargin = res.getDimension(R.dimen.thermostat_leaf_bottom_margin);
        leafDrawable = res.getDrawable(R.drawable.thermostat_icon_leaf);
        baseLayer = (ViewGroup) findViewById(R.id.base_layer);
        centerView = (ImageView) findViewById(R.id.center_view);
        leafSmall = findViewById(R.id.leaf_small);
        topLayer = (ViewGroup) findViewById(R.id.top_layer);
        backgroundDisc = (ImageView) baseLayer.findViewById(R.id.background_disc);
        View thermoShine = baseLayer.findViewById(R.id.thermoshine);
        heatUpView = thermoShine.findViewById(R.id.heat_up);
        heatDownView = thermoShine.findViewById(R.id.heat_down);
        coolUpView = thermoShine.findViewById(R.id.cool_up);
        coolDownView = thermoShine.findViewById(R.id.cool_down);
        tempUpView = thermoShine.findViewById(R.id.temp_up);
        tempDownView = thermoShine.findViewById(R.id.temp_down);

        heatUpView.setOnClickListener(this);
        heatDownView.setOnClickListener(this);
        coolUpView.setOnClickListener(this);
        coolDownView.setOnClickListener(this);
        tempUpView.setOnClickListener(this);
        tempDownView.setOnClickListener(this);

        singleArrows = baseLayer.findViewById(R.id.single_arrows);
        rangeArrows = baseLayer.findViewById(R.id.range_arrows);
        lightTicks = (Ticks) baseLayer.findViewById(R.id.light_ticks);
        thickTicks = (Ticks) baseLayer.findViewById(R.id.thick_ticks);
        // The light ring is the interactive one and reports to this view; the thick ring only
        // draws the active band and ignores touches.
        lightTicks.setStrokeWidth(0.6f);
        lightTicks.setListener(this);
        thickTicks.setStrokeWidth(1f);
        thickTicks.setInteractive(false);
        currentCaret = (Caret) baseLayer.findViewById(R.id.current_caret);
        targetCaret = (Caret) baseLayer.findViewById(R.id.target_caret);
        lowCaret = (Caret) baseLayer.findViewById(R.id.low_caret);
        highCaret = (Caret) baseLayer.findViewById(R.id.high_caret);
        awayLowCaret = (Caret) baseLayer.findViewById(R.id.away_low_caret);
        awayHighCaret = (Caret) baseLayer.findViewById(R.id.away_high_caret);
        // The current and away carets are markers that take no touches; 0.09375 equals 3/32,
        // narrower than the 3/24 given to the other carets.
        currentCaret.setTouchEnabled(false);
        currentCaret.setCaretWidthRatio(0.09375f);
        awayLowCaret.setTouchEnabled(false);
        awayLowCaret.setCaretWidthRatio(3f / 24f);
        awayHighCaret.setTouchEnabled(false);
        awayHighCaret.setCaretWidthRatio(3f / 24f);
        // Each draggable caret gets its own handler, tagged with the DialTarget it stands for.
        targetCaret.setListener(new TemperatureDragHandler(this, DialTarget.STANDARD));
        targetCaret.setCaretWidthRatio(3f / 24f);
        lowCaret.setListener(new TemperatureDragHandler(this, DialTarget.LOW));
        lowCaret.setCaretWidthRatio(3f / 24f);
        highCaret.setListener(new TemperatureDragHandler(this, DialTarget.HIGH));
        highCaret.setCaretWidthRatio(3f / 24f);
        haloText = (TextView) baseLayer.findViewById(R.id.halo_text);
        footerText = (TextView) baseLayer.findViewById(R.id.footer_text);
        nestSenseIcon = (ImageView) baseLayer.findViewById(R.id.nest_sense_icon);
        currentIndicator = (TempIndicator) baseLayer.findViewById(R.id.current_indicator);
        awayLowIndicator = (TempIndicator) baseLayer.findViewById(R.id.away_low_indicator);
        awayHighIndicator = (TempIndicator) baseLayer.findViewById(R.id.away_high_indicator);
        AccessibilityFocusManager.enableAccessibility(haloText);

        // The off, away and auto-away labels come from one of two layouts chosen by locale;
        // ViewStub.inflate replaces the stub, so these views are looked up in the root it returns.
        ViewStub stateStub = (ViewStub) findViewById(R.id.state_stub);
        if (LocaleUtils.isEnglishLocale()) {
            stateStub.setLayoutResource(R.layout.thermozilla_en_views);
        } else {
            stateStub.setLayoutResource(R.layout.thermozilla_intl_views);
        }
        View stateViews = stateStub.inflate();
        offView = stateViews.findViewById(R.id.off);
        awayView = stateViews.findViewById(R.id.away);
        autoAwayView = stateViews.findViewById(R.id.auto_away);

        // The centre icon and text sit on the top layer, which the enter and exit animations move
        // together with the base layer.
        centerIcon = (ImageView) topLayer.findViewById(R.id.center_icon);
        centerText = (TextView) topLayer.findViewById(R.id.center_text);
        delayPending = false;
    }

    /**
     * This enables and disables the dial movement functionality. If enabled, touch events will be normal, otherwise
     * this will intercept all touch requests and the dial won't be able to move.
     */
    public void setTouchEnabled(boolean value) {
        // Read by onInterceptTouchEvent and onTouchEvent; while false, a tap inside the disc calls
        // notifyLockedTapped.
        touchEnabled = value;
    }

    public void setTargetListener(TemperatureListener targetListener) {
        this.targetListener = targetListener;
    }

    public void setActionListener(DialStateListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Brings every part of the dial in line with a new mode. Visibility and caret touchability
     * come first, then text sizes and margins, then the band ends, then the stored temperatures
     * and the current indicator.
     */
    public void setMode(ThermozillaState mode) {
        // Computed before mode is overwritten, so it is true only on a change into AWAY or
        // AUTO_AWAY from a different mode, including a switch between the two; repeating the same
        // away mode does not replay the indicator fade.
        final boolean justEnteredAwayMode =
                (mode == ThermozillaState.AWAY || mode == ThermozillaState.AUTO_AWAY) && this.mode != mode;
        this.mode = mode;

        updateVisibility();
        updateCaretModes();
        updateTextSizes();
        updateHaloMargins(mode);
        switch (mode) {
            case COOL:
            case HEAT:
            case EMERGENCY_HEAT:
                // Heating and cooling draw the band from the current temperature to the single
                // target.
                thickTicks.setStartAngle(tempToTickIndex(currentTemp));
                thickTicks.setEndAngle(tempToTickIndex(targetTemp));
                break;

            case RANGE:
                thickTicks.setStartAngle(tempToTickIndex(lowTemp));
                thickTicks.setEndAngle(tempToTickIndex(highTemp));
                break;

            case AWAY:
            case AUTO_AWAY:
                int startIndex;
                int endIndex;
                // The away band spans the enabled away limits. With one limit it runs from that
                // limit to the current temperature, and with none it collapses to the single tick
                // of the current temperature.
                if (awayLowEnabled && awayHighEnabled) {
                    startIndex = tempToTickIndex(awayLowTemp);
                    endIndex = tempToTickIndex(awayHighTemp);
                } else if (awayLowEnabled) {
                    startIndex = tempToTickIndex(awayLowTemp);
                    endIndex = tempToTickIndex(currentTemp);
                } else if (awayHighEnabled) {
                    startIndex = tempToTickIndex(awayHighTemp);
                    endIndex = tempToTickIndex(currentTemp);
                } else {
                    startIndex = tempToTickIndex(currentTemp);
                    endIndex = startIndex;
                }
                thickTicks.setStartAngle(startIndex);
                thickTicks.setEndAngle(endIndex);
                if (justEnteredAwayMode) {
                    // Fades the away indicators in after 500 ms, holds them and fades them out;
                    // animateAwayIndicators shows how the times combine.
                    animateAwayIndicators(500, 5000, 500);
                }
                break;
        }
        // applyTemperatures re-runs applyCaretTemp without clamping, which refreshes the centre
        // text and carets for the new mode; updateCurrentIndicator then reads the fresh caret
        // angles.
        applyTemperatures();
        updateCurrentIndicator();
    }

    /**
     * Range mode uses its own margin, applied as the halo's top margin and the footer's bottom
     * margin. Layout params of other kinds are left as they are, and requestLayout makes the new
     * margins take effect.
     */
    private void updateHaloMargins(ThermozillaState mode) {
        int haloMargin;
        if (mode == ThermozillaState.RANGE) {
            haloMargin = getResources().getDimensionPixelSize(
                    R.dimen.thermozilla_halo_text_margin_range);
        } else {
            haloMargin = getResources().getDimensionPixelSize(R.dimen.thermozilla_halo_text_margin);
        }
        ViewGroup.LayoutParams haloParams = haloText.getLayoutParams();
        if (haloParams instanceof MarginLayoutParams) {
            ((MarginLayoutParams) haloParams).topMargin = haloMargin;
        }
        ViewGroup.LayoutParams footerParams = footerText.getLayoutParams();
        if (footerParams instanceof MarginLayoutParams) {
            ((MarginLayoutParams) footerParams).bottomMargin = haloMargin;
        }
        requestLayout();
    }

    /**
     * Only the disc and centre images change, but onMeasure sizes the whole view from the disc
     * image, so a theme with a different disc can change the view's size.
     */
    public void setDialTheme(DialTheme themeName) {
        this.dialTheme = themeName;
        backgroundDisc.setImageResource(dialTheme.getBackgroundResource());
        centerView.setImageResource(dialTheme.getCenterResource());
    }

    public boolean isDelayPending() {
        return delayPending;
    }

    /**
     * Removing the pending post first restarts the delay, so a burst of changes leaves one post
     * that runs 2000 ms after the last change.
     */
    private void scheduleRevert() {
        removeCallbacks(revertRunnable);
        delayPending = true;
        postDelayed(revertRunnable, 2000L);
    }

    /**
     * Null or empty text hides the halo with GONE and any other text shows it; any compound
     * drawable is cleared on every call.
     */
    public void setHaloText(CharSequence halo) {
        setTextOrHide(haloText, halo);
        haloText.setText(halo);
        haloText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Same hide-or-show rule and drawable clearing as setHaloText, applied to the footer.
     */
    public void setFooterText(String footerText) {
        setTextOrHide(this.footerText, footerText);
        this.footerText.setText(footerText);
        this.footerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void setNestSenseIcon(Drawable icon) {
        nestSenseIcon.setImageDrawable(icon);
    }

    public void setLeafEnabled(boolean enabled) {
        leafEnabled = enabled;
    }

    /**
     * These single-argument setters clamp the value into the unit's range before they store it.
     */
    public void setTargetTemp(float temp) {
        setCaretTemp(temp, DialTarget.STANDARD);
    }

    public void setLowTemp(float low) {
        setCaretTemp(low, DialTarget.LOW);
    }

    public void setHighTemp(float high) {
        setCaretTemp(high, DialTarget.HIGH);
    }

    /**
     * The flag is passed to applyCaretTemp as its clamp switch: true clamps the value first, false
     * stores it as given. No listener is called on this path.
     */
    public void setTargetTemp(float temp, boolean notify) {
        applyCaretTemp(temp, DialTarget.STANDARD, notify);
    }

    public void setLowTemp(float low, boolean notify) {
        applyCaretTemp(low, DialTarget.LOW, notify);
    }

    public void setHighTemp(float high, boolean notify) {
        applyCaretTemp(high, DialTarget.HIGH, notify);
    }

    /**
     * The caret angle, the indicator angle and the band start go through tempToAngle and
     * tempToTickIndex, which both clamp to the unit's range, while the indicator text shows the
     * raw value. A reading above the max therefore shows its own number at the end of the arc.
     */
    public void setCurrentTemp(float currentTemp) {
        this.currentTemp = currentTemp;
        final double currentAngle = tempToAngle(currentTemp);
        final int currentTickIndex = tempToTickIndex(currentTemp);
        currentCaret.setAngle((float) currentAngle);
        // A range or away band keeps the start that setMode gave it.
        if (isHeatingOrCooling()) {
            thickTicks.setStartAngle(currentTickIndex);
        }
        currentIndicator.setAngle(currentAngle);

        String string = temperatureUnit.format(currentTemp);
        currentIndicator.setText(string);
    }

    /**
     * Moves the away-low caret and indicator and labels it with its unit. Whether they show
     * depends on awayLowEnabled, which setMode reads, so the enabled flag must be set before the
     * setMode call that should reveal them.
     */
    public void setAwayLowTemp(float value) {
        awayLowTemp = value;
        final double awayLowAngle = tempToAngle(value);
        awayLowCaret.setAngle((float) awayLowAngle);
        awayLowIndicator.setAngle(awayLowAngle);

        String string = temperatureUnit.formatWithUnit(value);
        awayLowIndicator.setText(string);
    }

    /**
     * Only stored; it takes effect at the next setMode call.
     */
    public void setAwayLowEnabled(boolean enabled) {
        awayLowEnabled = enabled;
    }

    public void setAwayHighTemp(float value) {
        awayHighTemp = value;
        final double awayHightAngle = tempToAngle(value);
        awayHighCaret.setAngle((float) awayHightAngle);
        awayHighIndicator.setAngle(awayHightAngle);

        String string = temperatureUnit.formatWithUnit(value);
        awayHighIndicator.setText(string);
    }

    public void setAwayHighEnabled(boolean enabled) {
        awayHighEnabled = enabled;
    }

    public float getLowTemp() {
        return lowTemp;
    }

    public float getHighTemp() {
        return highTemp;
    }

    /**
     * Stored numbers are not converted. The setters re-place the carets, indicators and text on
     * the new unit's scale and with its formatting, so values already held are read as if they
     * were in the new unit.
     */
    public void setTemperatureUnit(TemperatureUnit temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
        setCurrentTemp(currentTemp);
        setAwayLowTemp(awayLowTemp);
        setAwayHighTemp(awayHighTemp);
        applyTemperatures();
    }

    /**
     * Does nothing while no listener is set; onClick passes low and high for range targets and
     * only the target for STANDARD.
     */
    void notifyTargetChanged(DialTarget which, float... values) {
        if (targetListener != null) {
            targetListener.onTemperatureChanged(which, values);
        }
    }

    /**
     * Same null check as notifyTargetChanged, but it forwards to onTemperatureSet.
     */
    void notifyTargetCommitted(DialTarget which, float... values) {
        if (targetListener != null) {
            targetListener.onTemperatureSet(which, values);
        }
    }

    /**
     * Each of these three forwards one kind of tap from onTouchEvent and does nothing while no
     * action listener is set.
     */
    private void notifyOffTapped() {
        if (actionListener != null) {
            actionListener.onChangeStart();
        }
    }

    private void notifyAwayTapped() {
        if (actionListener != null) {
            actionListener.onChangeEnd();
        }
    }

    private void notifyLockedTapped() {
        if (actionListener != null) {
            actionListener.onChangeCancel();
        }
    }

    /**
     * Re-applies only the values the current mode shows, without clamping; away, off and any other
     * mode leave the carets untouched.
     */
    private void applyTemperatures() {
        switch (mode) {
            case COOL:
            case HEAT:
            case EMERGENCY_HEAT:
                setTargetTemp(targetTemp, false);
                break;

            case RANGE:
                setLowTemp(lowTemp, false);
                setHighTemp(highTemp, false);
                break;

            default:
                break;
        }
    }

    private boolean isHeatingOrCooling() {
        return mode == ThermozillaState.COOL || mode == ThermozillaState.HEAT
                || mode == ThermozillaState.EMERGENCY_HEAT;
    }

    private boolean isRangeMode() {
        return mode == ThermozillaState.RANGE;
    }

    /**
     * GONE rather than INVISIBLE takes hidden views out of the layout. The halo shows in auto-away
     * but not in plain away, while the footer shows in both.
     */
    private void updateVisibility() {
        boolean rangeMode = isRangeMode();
        boolean offMode = mode == ThermozillaState.OFF;
        boolean autoAwayMode = mode == ThermozillaState.AUTO_AWAY;
        boolean awayMode = mode == ThermozillaState.AWAY;
        boolean anyAwayMode = awayMode || autoAwayMode;
        boolean haeatingOrCooling = isHeatingOrCooling();

        setViewVisible(lightTicks, !offMode);
        setViewVisible(thickTicks, !offMode);
        setViewVisible(targetCaret, haeatingOrCooling);
        setViewVisible(lowCaret, rangeMode);
        setViewVisible(highCaret, rangeMode);
        // The away carets and indicators need both an away mode and their own enabled flag.
        setViewVisible(awayLowCaret, anyAwayMode && awayLowEnabled);
        setViewVisible(awayHighCaret, anyAwayMode && awayHighEnabled);

        setViewVisible(awayHighIndicator, anyAwayMode && awayHighEnabled);
        setViewVisible(awayLowIndicator, anyAwayMode && awayLowEnabled);

        setViewVisible(haloText, haeatingOrCooling || rangeMode || autoAwayMode);
        setViewVisible(footerText, haeatingOrCooling || rangeMode || anyAwayMode);
        setViewVisible(centerIcon, offMode);
        setViewVisible(centerText, rangeMode || haeatingOrCooling);
        setViewVisible(offView, offMode);
        setViewVisible(awayView, awayMode);
        setViewVisible(autoAwayView, autoAwayMode);
        setViewVisible(tempUpView, haeatingOrCooling);
        setViewVisible(tempDownView, haeatingOrCooling);

        setViewVisible(heatUpView, rangeMode);
        setViewVisible(heatDownView, rangeMode);
        setViewVisible(coolUpView, rangeMode);
        setViewVisible(coolDownView, rangeMode);

        setViewVisible(rangeArrows, rangeMode);
        setViewVisible(singleArrows, haeatingOrCooling);
    }

    /**
     * Only the carets that updateVisibility shows in a mode accept drags in that mode.
     */
    private void updateCaretModes() {
        boolean rangeMode = mode == ThermozillaState.RANGE;
        boolean heatingOrCooling = mode == ThermozillaState.COOL || mode == ThermozillaState.HEAT
                || mode == ThermozillaState.EMERGENCY_HEAT;
        lowCaret.setTouchEnabled(rangeMode);
        highCaret.setTouchEnabled(rangeMode);
        targetCaret.setTouchEnabled(heatingOrCooling);
    }

    private void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Builds, but does not start, an animation from a dial drawn at (fromTranslateX,
     * fromTranslateY) with the given scale back to its normal place and size. The start pose is
     * applied to the views right away, so they jump there as soon as this is called.
     */
    public BaseAnimator createEnterAnimation(
            int fromTranslateX,
            int fromTranslateY,
            float fromScaleX,
            float fromScaleY) {
        final AnimatorSetBase setBase = AnimatorSetBase.create();

        // Reset the pivot points to the top-left corner.
        setViewsPivotX(0, baseLayer, centerView, topLayer);
        setViewsPivotY(0, baseLayer, centerView, topLayer);

        float[] leafTransform = null;
        if (leafEnabled) {
            leafTransform = new float[3];
            // Start the leaf where and how large it appears in the scaled-down dial.
            computeLeafTransform(fromTranslateX, fromTranslateY, fromScaleX, fromScaleY,
                    leafTransform);

            // The pivot sits at the leaf's bottom centre, the same point computeLeafTransform
            // moves, so scaling keeps the leaf anchored there.
            setViewsPivotX(leafSmall.getWidth() >> 1, leafSmall);
            setViewsPivotY(leafSmall.getHeight(), leafSmall);
            setViewsAlpha(1.0f, leafSmall);
            setViewsTranslationX(leafTransform[0], leafSmall);
            setViewsTranslationY(leafTransform[1], leafSmall);
            setViewsScaleX(leafTransform[2], leafSmall);
            setViewsScaleY(leafTransform[2], leafSmall);
        }

        // The centre image starts opaque and fades to 0 while the layers grow back to full size.
        setViewsAlpha(1.0f, centerView);
        setViewsTranslationX(fromTranslateX, baseLayer, centerView, topLayer);
        setViewsTranslationY(fromTranslateY, baseLayer, centerView, topLayer);
        setViewsScaleX(fromScaleX, baseLayer, centerView, topLayer);
        setViewsScaleY(fromScaleY, baseLayer, centerView, topLayer);

        final AnimatorBuilder animatorBuilder = setBase
                .play(PropertyAnimator.create(baseLayer, "translationX", 0.0f))
                .with(PropertyAnimator.create(baseLayer, "translationY", 0.0f))
                .with(PropertyAnimator.create(baseLayer, "scaleX", 1.0f))
                .with(PropertyAnimator.create(baseLayer, "scaleY", 1.0f))

                .with(PropertyAnimator.create(topLayer, "translationX", 0.0f))
                .with(PropertyAnimator.create(topLayer, "translationY", 0.0f))
                .with(PropertyAnimator.create(topLayer, "scaleX", 1.0f))
                .with(PropertyAnimator.create(topLayer, "scaleY", 1.0f))

                .with(PropertyAnimator.create(centerView, "translationX", 0.0f))
                .with(PropertyAnimator.create(centerView, "translationY", 0.0f))
                .with(PropertyAnimator.create(centerView, "scaleX", 1.0f))
                .with(PropertyAnimator.create(centerView, "scaleY", 1.0f))
                .with(PropertyAnimator.create(centerView, "alpha", 1.0f, 0.0f));

        if (leafEnabled) {
            animatorBuilder.with(PropertyAnimator.create(leafSmall, "scaleX", 1.0f))
                    .with(PropertyAnimator.create(leafSmall, "scaleY", 1.0f))
                    .with(PropertyAnimator.create(leafSmall, "translationX", 0.0f))
                    .with(PropertyAnimator.create(leafSmall, "translationY", 0.0f))
                    .with(PropertyAnimator.create(leafSmall, "alpha", 0.0f));
        }

        setBase.addListener(new FadeAnimationListener(this));
        setBase.addListener(new ViewAnimationListener(baseLayer, centerView, topLayer));

        return setBase;
    }

    /**
     * Writes translationX, translationY and scale into leafTransform. With the pivot at the leaf's
     * bottom centre, it moves that point from (width/2, height - iconMarginBottom) in the full
     * dial to (fromTranslateX + scaled half width, fromTranslateY + scaled height -
     * leafBottomMargin). For example, a 400x400 view with scale 0.5, translation (100, 50),
     * leafBottomMargin 10 and iconMarginBottom 20 gives x = -(200 - 100 - 100) = 0 and y = -(380 -
     * 50 - 190) = -140.
     */
    private void computeLeafTransform(int fromTranslateX, int fromTranslateY, float fromScaleX,
            float fromScaleY, float[] leafTransform) {
        int width = this.getWidth();
        int height = this.getHeight();
        final float targetLeafBottom = (height * fromScaleY) - leafBottomMargin;
        final float leafBottom = height - iconMarginBottom;
        final float halfWidth = width / 2.0f;
        final float halfWidthScaled = (width * fromScaleX) / 2.0f;
        // Scale factor
        final float scale = ((float) leafDrawable.getIntrinsicHeight()) / leafSmall.getHeight();

        // Translate, compensate for center scaling
        leafTransform[0] = -(halfWidth - fromTranslateX - halfWidthScaled);
        leafTransform[1] = -(leafBottom - fromTranslateY - targetLeafBottom);
        // The scale is the drawable's natural height over the laid-out leaf height, for example 24
        // / 48 = 0.5. Before layout the leaf height is 0, and this float division then gives
        // infinity or NaN.
        leafTransform[2] = scale;
    }

    /**
     * Mirrors createEnterAnimation. The layers animate from where they are to the given pose and
     * the centre image fades in from 0 to 1. The leaf is first reset to full size with no offset
     * and alpha 0, then animated to the pose computeLeafTransform gives.
     */
    public BaseAnimator createExitAnimation(
            int toTranslateX,
            int toTranslateY,
            float toScaleX,
            float toScaleY) {

        final AnimatorSetBase setBase = AnimatorSetBase.create();

        // Reset the pivot points to the top-left corner.
        setViewsPivotX(0, baseLayer, centerView, topLayer);
        setViewsPivotY(0, baseLayer, centerView, topLayer);

        AnimatorSetBase leafAnimations = null;
        if (leafEnabled) {
            setViewsPivotX(leafSmall.getWidth() >> 1, leafSmall);
            setViewsPivotY(leafSmall.getHeight(), leafSmall);

            float[] leafTransform = new float[3];
            computeLeafTransform(toTranslateX, toTranslateY, toScaleX, toScaleY, leafTransform);
            // The leaf animators are grouped in their own set and joined to the main set with
            // with(), so they run alongside the layers.
            leafAnimations = AnimatorSetBase.create();
            leafAnimations
                    .play(PropertyAnimator.create(leafSmall, "translationX", leafTransform[0]))
                    .with(PropertyAnimator.create(leafSmall, "translationY", leafTransform[1]))
                    .with(PropertyAnimator.create(leafSmall, "alpha", 1.0f))
                    .with(PropertyAnimator.create(leafSmall, "scaleX", leafTransform[2]))
                    .with(PropertyAnimator.create(leafSmall, "scaleY", leafTransform[2]));

            setViewsScaleX(1.0f, leafSmall);
            setViewsScaleY(1.0f, leafSmall);
            setViewsAlpha(0.0f, leafSmall);
            setViewsTranslationX(0, leafSmall);
            setViewsTranslationY(0, leafSmall);
        }

        final AnimatorBuilder animatorBuilder = setBase
                .play(PropertyAnimator.create(baseLayer, "translationX", toTranslateX))
                .with(PropertyAnimator.create(baseLayer, "translationY", toTranslateY))
                .with(PropertyAnimator.create(baseLayer, "scaleX", toScaleX))
                .with(PropertyAnimator.create(baseLayer, "scaleY", toScaleY))

                .with(PropertyAnimator.create(topLayer, "translationX", toTranslateX))
                .with(PropertyAnimator.create(topLayer, "translationY", toTranslateY))
                .with(PropertyAnimator.create(topLayer, "scaleX", toScaleX))
                .with(PropertyAnimator.create(topLayer, "scaleY", toScaleY))

                .with(PropertyAnimator.create(centerView, "translationX", toTranslateX))
                .with(PropertyAnimator.create(centerView, "translationY", toTranslateY))
                .with(PropertyAnimator.create(centerView, "scaleX", toScaleX))
                .with(PropertyAnimator.create(centerView, "scaleY", toScaleY))
                .with(PropertyAnimator.create(centerView, "alpha", 0.0f, 1.0f));
        if (leafAnimations != null) {
            animatorBuilder.with(leafAnimations);
        }
        setBase.addListener(new CrossFadeAnimationListener(this));
        setBase.addListener(new ViewAnimationListener(baseLayer, centerView, topLayer));

        return setBase;
    }

    /**
     * These helpers apply one value to each view in turn through ViewHelper.
     */
    static void setViewsAlpha(float alpha, View... views) {
        for (View view : views) {
            ViewHelper.setAlpha(view, alpha);
        }
    }

    private static void setViewsPivotX(float pivotX, View... views) {
        for (View view : views) {
            ViewHelper.setPivotX(view, pivotX);
        }
    }

    private static void setViewsPivotY(float pivotY, View... views) {
        for (View view : views) {
            ViewHelper.setPivotY(view, pivotY);
        }
    }

    private static void setViewsTranslationX(float tx, View... views) {
        for (View view : views) {
            ViewHelper.setTranslationX(view, tx);
        }
    }

    private static void setViewsTranslationY(float ty, View... views) {
        for (View view : views) {
            ViewHelper.setTranslationY(view, ty);
        }
    }

    static void setViewsScaleX(float scaleX, View... views) {
        for (View view : views) {
            ViewHelper.setScaleX(view, scaleX);
        }
    }

    static void setViewsScaleY(float scaleY, View... views) {
        for (View view : views) {
            ViewHelper.setScaleY(view, scaleY);
        }
    }

    /**
     * Enabled indicators become VISIBLE but transparent and disabled ones INVISIBLE, so both fade
     * animators can run on both views without showing a disabled indicator. Any previous run is
     * cancelled before the new set is built.
     */
    private void animateAwayIndicators(int delay, int displayTime, int fadeTime) {
        final boolean animateAwayLow = awayLowEnabled;
        final boolean animateAwayHigh = awayHighEnabled;
        awayLowIndicator.setVisibility(animateAwayLow ? VISIBLE : INVISIBLE);
        awayHighIndicator.setVisibility(animateAwayHigh ? VISIBLE : INVISIBLE);
        ViewHelper.setAlpha(awayLowIndicator, 0f);
        ViewHelper.setAlpha(awayHighIndicator, 0f);
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = AnimatorSetBase.create();
        final AnimatorSetBase in = AnimatorSetBase.create();
        in.play(PropertyAnimator.create(awayLowIndicator, "alpha", 1f))
                .with(PropertyAnimator.create(awayHighIndicator, "alpha", 1f));
        in.withDuration(fadeTime);
        in.setStartDelay(delay);

        final AnimatorSetBase out = AnimatorSetBase.create();
        out.play(PropertyAnimator.create(awayLowIndicator, "alpha", 0f))
                .with(PropertyAnimator.create(awayHighIndicator, "alpha", 0f));
        out.withDuration(fadeTime);
        // The out set's own start delay is delay - 2 * fadeTime + displayTime. With setMode's
        // values of 500, 5000 and 500 that is 500 - 1000 + 5000 = 4500 ms, and before() plays out
        // after in.
        out.setStartDelay(delay - (fadeTime * 2) + displayTime);

        animatorSet.addListener(new ViewAnimationListener(awayLowIndicator, awayHighIndicator));
        animatorSet.addListener(new HideOnCancelListener(Thermozilla.this));
        animatorSet.play(in).before(out);
        animatorSet.start();
    }

    /**
     * Every public single-argument setter ends here with clamping on.
     */
    private void setCaretTemp(float temp, DialTarget which) {
        applyCaretTemp(temp, which, true);
    }

    /**
     * Stores one target, keeps low and high at least 1.5 apart, restarts the revert delay, then
     * redraws the band, the carets and the centre text. range is read from mode, so in range mode
     * a STANDARD value is stored but only the range display is refreshed.
     */
    private void applyCaretTemp(float temp, DialTarget which, boolean clamped) {
        boolean range = mode == ThermozillaState.RANGE;
        if (clamped) {
            temp = clampTemp(temp);
        }
        switch (which) {
            case STANDARD:
                targetTemp = temp;
                break;

            // Raising low past high - 1.5 pushes high up, capped at the unit max, and low is then
            // limited by the new high. Example: with low 65 and high 68, a new low of 67 gives
            // 66.5 < 67, so high becomes 68.5 and low stays 67. With a max of 90, a low of 90
            // gives high 90 and low 88.5.
            case LOW:
                // Check out the high target.
                if (highTemp - 1.5F < temp) {
                    highTemp = Math.min(temperatureUnit.getMaxTemp(), temp + 1.5F);
                }
                lowTemp = Math.min(temp, highTemp - 1.5F);
                break;

            case HIGH:
                // The mirror rule for high pushes low down, never below the unit min. For example,
                // low 65 and high 68 with a new high of 66 give low 64.5 and high 66.
                if (lowTemp + 1.5F > temp) {
                    lowTemp = Math.max(temperatureUnit.getMinTemp(), temp - 1.5F);
                }
                highTemp = Math.max(temp, lowTemp + 1.5F);
                break;
        }
        scheduleRevert();
        updateTextSizes();

        if (range) {
            // setAngles takes tick indices for the band, while the carets take degrees from
            // tempToAngle.
            thickTicks.setAngles(tempToTickIndex(lowTemp), tempToTickIndex(highTemp));
            highCaret.setAngle(tempToAngle(highTemp));
            lowCaret.setAngle(tempToAngle(lowTemp));
            centerText.setText(formatRange(lowTemp, highTemp));
        } else {
            if (temperatureUnit == TemperatureUnit.CELSIUS) {
                String temperature = "" + temperatureUnit.format(targetTemp);
                centerText.setText(temperature);
            } else {
                String temperature = temperatureUnit.format(targetTemp);
                centerText.setText(temperature);
            }

            // Outside range mode the band runs from the current temperature's tick to the tick of
            // the value just passed in.
            thickTicks.setAngles(
                    tempToTickIndex(currentTemp),
                    tempToIndex(temperatureUnit, temp));
            targetCaret.setAngle(tempToAngle(targetTemp));
        }

        // The current caret is placed again on every call, so updateCurrentIndicator compares
        // fresh angles.
        currentCaret.setAngle(tempToAngle(currentTemp));
        updateCurrentIndicator();
    }

    /**
     * Sets the view's spoken description from the mode and the stored temperatures. Nothing else
     * here sets it, so call this again after either changes.
     */
    public void updateContentDescription(String thermostatName) {
        setContentDescription(buildContentDescription(thermostatName));
    }

    /**
     * Away, auto-away and off use only the thermostat name. Other modes add the current
     * temperature, preceded by the range or the single target in range and heating or cooling
     * modes. Each template is filled through a TemplateFormatter key for each placeholder.
     */
    private String buildContentDescription(String thermostatName) {
        boolean rangeMode = isRangeMode();
        boolean displayTargetString = rangeMode || isHeatingOrCooling();

        String contentDescription = null;

        switch (mode) {
            case AWAY:
                contentDescription = TemplateFormatter
                        .fromResource(getResources(), R.string.ax_thermozilla_away)
                        .withResourceKey(R.string.p_ax_thermozilla_away_thermostat_name,
                                thermostatName)
                        .toString();
                break;
            case AUTO_AWAY:
                contentDescription = TemplateFormatter
                        .fromResource(getResources(), R.string.ax_thermozilla_auto_away)
                        .withResourceKey(R.string.p_ax_thermozilla_auto_away_thermostat_name,
                                thermostatName)
                        .toString();
                break;
            case OFF:
                contentDescription = TemplateFormatter
                        .fromResource(getResources(), R.string.ax_thermozilla_off)
                        .withResourceKey(R.string.p_ax_thermozilla_off_thermostat_name,
                                thermostatName)
                        .toString();
                break;
            default: {
                String currentAndTargetString = TemplateFormatter
                        .fromResource(getResources(), R.string.ax_thermozilla_current_temperature)
                        .withResourceKey(R.string.p_ax_thermozilla_current_temperature_current_temp,
                                temperatureUnit.formatWithUnit(currentTemp))
                        .toString();
                // Reached by a mode that is neither handled above nor range, heating or cooling:
                // the text is the name plus the current temperature.
                if (!displayTargetString) {
                    contentDescription = thermostatName + " " + currentAndTargetString;
                } else if (rangeMode) {
                    contentDescription = TemplateFormatter
                            .fromResource(getResources(), R.string.ax_thermozilla_range)
                            .withResourceKey(
                                    R.string.p_ax_thermozilla_range_thermostat_name,
                                    thermostatName)
                            .withResourceKey(
                                    R.string.p_ax_thermozilla_range_target_temp_min,
                                    temperatureUnit.formatWithUnit(lowTemp))
                            .withResourceKey(
                                    R.string.p_ax_thermozilla_range_target_temp_max,
                                    temperatureUnit.formatWithUnit(highTemp))
                            .toString()
                            + " "
                            + currentAndTargetString;
                } else {
                    contentDescription = TemplateFormatter
                            .fromResource(getResources(), R.string.ax_thermozilla_single)
                            .withResourceKey(
                                    R.string.p_ax_thermozilla_single_thermostat_name,
                                    thermostatName)
                            .withResourceKey(
                                    R.string.p_ax_thermozilla_single_target_temp,
                                    temperatureUnit.formatWithUnit(targetTemp))
                            .toString()
                            + " "
                            + currentAndTargetString;
                }
            }
            break;

        }
        return contentDescription;
    }

    /**
     * The centre size depends on mode and unit, and the halo and footer size on mode only. The
     * sizes are raw pixels, hence COMPLEX_UNIT_PX.
     */
    private void updateTextSizes() {
        final Resources res = getResources();
        final float textSize = mode.getCenterSize(temperatureUnit, res);
        final float haloSize = mode.getHaloSize(res);
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        haloText.setTextSize(TypedValue.COMPLEX_UNIT_PX, haloSize);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, haloSize);
    }


    /**
     * Joins format(low) and format(high) with an en dash (U+2013) with a space on each side.
     */
    private String formatRange(float low, float high) {
        return String.format("%s \u2013 %s", temperatureUnit.format(low), temperatureUnit.format(high));
    }

    /**
     * Limits the value to the unit's min and max. With a min of 50 and a max of 90, for example,
     * 95 becomes 90 and 40 becomes 50.
     */
    protected float clampTemp(float temp) {
        return Math.max(
                temperatureUnit.getMinTemp(),
                Math.min(temp, temperatureUnit.getMaxTemp()));
    }

    /**
     * The view always takes the disc's natural size and ignores the parent's constraints. Mode 0
     * is MeasureSpec.UNSPECIFIED, so the disc reports its image size, which is then passed EXACTLY
     * to FrameLayout for the children.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Determine background drawable size, then we'll adjust our drawables accordingly.
        final int freeform = MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, 0);
        backgroundDisc.measure(freeform, freeform);

        // The measured background is the definitive size of the view.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(backgroundDisc.getMeasuredWidth(), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(backgroundDisc.getMeasuredHeight(), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returning true sends the rest of the gesture to onTouchEvent instead of the carets and
     * arrows, so a locked, away or off dial can only be tapped.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches are taken away from the dial when it is locked or in the away and off states.
        return !touchEnabled || mode == ThermozillaState.AWAY || mode == ThermozillaState.AUTO_AWAY
                || mode == ThermozillaState.OFF;
    }

    /**
     * ACTION_DOWN always returns true so the up event also arrives here. On ACTION_UP, a tap that
     * starts and ends inside the disc reports a locked tap first, then an away or off tap. In
     * other modes it clears pressedOnDial and returns false, and every other action also returns
     * false.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        final float x = event.getX();
        final float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedOnDial = isTouchInDial(x, y);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isTouchInDial(x, y) && pressedOnDial) {
                if (!touchEnabled) {
                    notifyLockedTapped();
                    return true;
                }
                switch (mode) {
                    case AWAY:
                    case AUTO_AWAY:
                        notifyAwayTapped();
                        return true;
                    case OFF:
                        notifyOffTapped();
                        return true;
                    default:
                        break;
                }
            }

            pressedOnDial = false;
        }
        return false;
    }

    /**
     * max is half the disc width, for example 150 for a 300 px disc. ArcMath.distance gets x and y
     * together with max for each axis, and the result must not exceed max, so the test area is a
     * circle of that radius.
     */
    public boolean isTouchInDial(final float x, final float y) {
        final int max = backgroundDisc.getWidth() >> 1;
        return ArcMath.distance(x, max, y, max) <= max;
    }

    /**
     * Angles here are tempToAngle degrees, where 294 degrees span the unit's range. In heating or
     * cooling the indicator hides when the two carets are less than 4 degrees apart; otherwise its
     * clockwise flag is whether the target angle is the larger.
     */
    private void updateCurrentIndicator() {
        switch (mode) {
            case EMERGENCY_HEAT:
            case HEAT:
            case COOL: {
                double targetAngle = targetCaret.getAngle();
                double currentAngle = currentCaret.getAngle();
                if (Math.abs(targetAngle - currentAngle) < 4.0) {
                    // Hide the indicator when the current and target carets are close together.
                    currentIndicator.setVisibility(INVISIBLE);
                } else {
                    currentIndicator.setVisibility(VISIBLE);
                    currentIndicator.setClockwise(targetAngle > currentAngle);
                }
            }
            break;
            // In range mode the indicator hides only when the current caret is within 15 degrees
            // of both ends. Near just one end, its clockwise flag follows that end; near neither,
            // the flag keeps its last value.
            case RANGE: {
                double highCaretAngle = highCaret.getAngle();
                double lowCaretAngle = lowCaret.getAngle();
                final double currentAngle = currentCaret.getAngle();
                final boolean closeToHigh =
                        Math.abs(highCaretAngle - currentAngle) < 15.0;
                final boolean closeToLow =
                        Math.abs(lowCaretAngle - currentAngle) < 15.0;
                if (closeToHigh && closeToLow) {
                    currentIndicator.setVisibility(INVISIBLE);
                } else {
                    currentIndicator.setVisibility(VISIBLE);
                    if (closeToHigh) {
                        currentIndicator.setClockwise(highCaretAngle > currentAngle);
                    } else if (closeToLow) {
                        currentIndicator.setClockwise(lowCaretAngle > currentAngle);
                    }
                }
            }
            break;
            // Away modes change only the clockwise flags, not visibility. The low caret is tested
            // first, so when current is within 15 degrees of both away carets only the low pair is
            // set.
            case AUTO_AWAY:
            case AWAY: {
                final double currentAngle = currentCaret.getAngle();
                final double awayLowAngle = awayLowCaret.getAngle();
                double awayHighAngle = awayHighCaret.getAngle();

                if (Math.abs(currentAngle - awayLowAngle)
                        < 15.0) {
                    // Close to low caret.
                    currentIndicator.setClockwise(currentAngle < awayLowAngle);
                    awayLowIndicator.setClockwise(currentAngle >= awayLowAngle);
                } else if (Math.abs(currentAngle - awayHighAngle)
                        < 15.0) {
                    // Close to high caret.
                    currentIndicator.setClockwise(currentAngle < awayHighAngle);
                    awayHighIndicator.setClockwise(currentAngle >= awayHighAngle);
                } else {
                    // Not close to either away caret.
                    currentIndicator.setClockwise(false);
                    awayHighIndicator.setClockwise(false);
                    awayLowIndicator.setClockwise(true);
                }
            }

            break;
        }
    }

    private void setTextOrHide(TextView textView, CharSequence text) {
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Each arrow steps its target by the unit's increment through the clamping setters, then
     * reports the stored values. These can differ from the requested value after clamping or the
     * 1.5 gap; for example, a heat-up that pushes high along also reports the new high.
     */
    @Override
    public void onClick(View v) {
        float delta = temperatureUnit.getIncrement();
        float temperature = 0;

        switch (v.getId()) {
            case R.id.heat_up:
                temperature = lowTemp + delta;
                setLowTemp(temperature);
                notifyTargetChanged(DialTarget.LOW, lowTemp, highTemp);
                break;
            case R.id.heat_down:
                temperature = lowTemp - delta;
                setLowTemp(temperature);
                notifyTargetChanged(DialTarget.LOW, lowTemp, highTemp);
                break;
            case R.id.cool_up:
                temperature = highTemp + delta;
                setHighTemp(temperature);
                notifyTargetChanged(DialTarget.HIGH, lowTemp, highTemp);
                break;
            case R.id.cool_down:
                temperature = highTemp - delta;
                setHighTemp(temperature);
                notifyTargetChanged(DialTarget.HIGH, lowTemp, highTemp);
                break;
            case R.id.temp_up:
                temperature = targetTemp + delta;
                setTargetTemp(temperature);
                notifyTargetChanged(DialTarget.STANDARD, targetTemp);
                break;
            case R.id.temp_down:
                temperature = targetTemp - delta;
                setTargetTemp(temperature);
                notifyTargetChanged(DialTarget.STANDARD, targetTemp);
                break;
        }

        // With accessibility on, the requested value is announced by setting it as the centre
        // text's description and sending an announcement event.
        if (DeviceUtils.isAccessibilityEnabled() && centerText != null) {
            centerText.setContentDescription(buildTargetNotification(temperature));
            centerText.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        }
    }

    private String buildTargetNotification(float target) {
        return TemplateFormatter
                .fromResource(getResources(), R.string.ax_thermozilla_target_temperature_notif)
                .withResourceKey(R.string.p_ax_thermozilla_target_temperature_notif_new_target_temp,
                        temperatureUnit.formatWithUnit(target))
                .toString();
    }

    /**
     * Chooses what to adjust from where the ring was pressed. In heating or cooling the target
     * steps down if the press is below the target caret's converted angle and up otherwise; in
     * range mode the nearer end steps towards the press. Other modes leave rotationTask as it is.
     * The previous task's pending post is removed first.
     */
    @Override
    public void onPressed(double angle) {
        float delta = temperatureUnit.getIncrement();
        this.angle = angle;

        switch (mode) {
            case COOL:
            case HEAT:
            case EMERGENCY_HEAT:
                removeCallbacks(rotationTask);
                if (angle < ArcMath.angleToValue(targetCaret.getAngle())) {
                    rotationTask = new AdjustTemperatureRunnable(this, DialTarget.STANDARD, -delta);
                } else {
                    rotationTask = new AdjustTemperatureRunnable(this, DialTarget.STANDARD, delta);
                }
                post(rotationTask);
                break;

            case RANGE:
                removeCallbacks(rotationTask);
                double lowCaretAngle = ArcMath.angleToValue(lowCaret.getAngle());
                double highCaretAngle = ArcMath.angleToValue(highCaret.getAngle());
                // Ties go to the high end, because the test is strictly less than.
                boolean towardsLow =
                        Math.abs(lowCaretAngle - angle) < Math.abs(highCaretAngle - angle);

                new StringBuilder("").append(lowCaretAngle).append(" High: ").append(highCaretAngle)
                        .append(" Angle: ").append(angle).append(" Low Caret? ").append(towardsLow);

                if (towardsLow) {
                    if (angle < lowCaretAngle) {
                        rotationTask = new AdjustTemperatureRunnable(this, DialTarget.LOW, -delta);
                    } else {
                        rotationTask = new AdjustTemperatureRunnable(this, DialTarget.LOW, delta);
                    }
                } else {
                    if (angle < highCaretAngle) {
                        rotationTask = new AdjustTemperatureRunnable(this, DialTarget.HIGH, -delta);
                    } else {
                        rotationTask = new AdjustTemperatureRunnable(this, DialTarget.HIGH, delta);
                    }
                }
                post(rotationTask);
                break;
        }
    }

    /**
     * Relies on onPressed having created rotationTask. It re-reads the caret that task moves and
     * sets the sign of its increment, so dragging past that caret reverses the stepping direction.
     */
    @Override
    public void onMoved(double angle) {
        double targetCaretAngle;
        switch (rotationTask.mode) {
            case STANDARD:
                targetCaretAngle = ArcMath.angleToValue(targetCaret.getAngle());
                break;
            case LOW:
                targetCaretAngle = ArcMath.angleToValue(lowCaret.getAngle());
                break;
            case HIGH:
                targetCaretAngle = ArcMath.angleToValue(highCaret.getAngle());
                break;
            default:
                return;
        }
        new StringBuilder("Angle: ").append(angle).append(" TargetAngle: ").append(targetCaretAngle);

        this.angle = angle;
        float delta = temperatureUnit.getIncrement();
        if (angle < targetCaretAngle) {
            rotationTask.increment = -delta;
        } else {
            rotationTask.increment = delta;
        }
    }

    /**
     * Removing the task's pending post stops the stepping when the finger lifts.
     */
    @Override
    public void onReleased() {
        removeCallbacks(rotationTask);
    }

    /**
     * Tick i sits at -236 + 2i degrees, clamped to [-236, 56]; tick 0 is at -236, tick 74 at -88
     * and tick 146, the last, at 56.
     */
    protected static float indexToAngle(int tickIndex) {
        return Math.min(Math.max(
                -236.0F,
                2.0F * tickIndex + -236.0F),
                56.0F);
    }

    /**
     * Maps a temperature to one of 147 ticks, 0 to 146, by its share of the range times 294
     * degrees divided by 2 degrees per tick, then rounded. Halfway through the range gives 0.5 *
     * 294 / 2 = 73.5, which Math.round makes 74; values below min give 0 and values above max give
     * 146.
     */
    protected static int tempToIndex(TemperatureUnit tempUnit, float temp) {
        return Math.min(
                Math.max(
                        0,
                        Math.round(
                                (((temp - tempUnit.getMinTemp()) / tempUnit.getRange())
                                        * 294.0F) / 2.0F)),
                146);
    }

    protected int tempToTickIndex(float temp) {
        return tempToIndex(temperatureUnit, temp);
    }

    /**
     * Expects an angle measured from the start of the arc, 0 to 294, not the -236-based angles of
     * tempToAngle; 147, for example, gives min plus half the range.
     */
    protected float angleToTemp(double angle) {
        final float min = temperatureUnit.getMinTemp();
        return (float) (((angle / 294.0) * temperatureUnit.getRange())) + min;
    }

    /**
     * Clamps to the unit's range and maps linearly onto -236 to 58 degrees, so halfway gives 0.5 *
     * 294 - 236 = -89. Unlike tempToIndex it is not rounded to ticks, so the top end is 58 while
     * the last tick sits at 56.
     */
    protected float tempToAngle(float targetTemp) {
        return ((Math.max(
                temperatureUnit.getMinTemp(),
                Math.min(temperatureUnit.getMaxTemp(), targetTemp)
        ) - temperatureUnit.getMinTemp()) / temperatureUnit.getRange()) * 294.0F + -236.0F;
    }

    protected double tempToNormalizedAngle(float targetTemp) {
        double angleRange = tempToAngle(targetTemp);
        return normalizeAngle(angleRange);
    }

    /**
     * Measures an angle from the arc start by adding 236, after first wrapping values below -270
     * by 360. For example, -236 gives 0 and 58 gives 294, which puts tempToNormalizedAngle output
     * on the scale angleToTemp expects.
     */
    protected double normalizeAngle(double angleRange) {
        return (angleRange < -270.0 ? angleRange + 360.0 : angleRange) - -236.0;
    }

    /**
     * Appends one closed quadrilateral to path around the centre (halfSize, halfSize). The
     * rotation is negated and y is flipped for screen coordinates, and the two edges lie
     * widthDegrees/2 on either side. startEnd lies radialWidth closer to the centre than startIn,
     * which lies radialMargin inside halfSize.
     */
    protected static void addWedge(
            Path path,
            float halfSize,
            float rotation,
            float radialMargin,
            float radialWidth,
            float widthDegrees) {

        float r0a = (float) Math.toRadians(-rotation - (widthDegrees / 2));
        float r1a = (float) Math.toRadians(-rotation + (widthDegrees / 2));

        float cr0a = (float) Math.cos(r0a);
        float sr0a = (float) Math.sin(r0a);
        float cr1a = (float) Math.cos(r1a);
        float sr1a = (float) Math.sin(r1a);

        float startEnd = halfSize - radialMargin - radialWidth;
        float startIn = halfSize - radialMargin;

        // The corners go inner then outer on the first edge, then outer then inner on the second,
        // so the outline does not cross itself.
        path.moveTo(halfSize + (startEnd * cr0a), halfSize + -(startEnd * sr0a));
        path.lineTo(halfSize + (startIn * cr0a), halfSize + -(startIn * sr0a));
        path.lineTo(halfSize + (startIn * cr1a), halfSize + -(startIn * sr1a));
        path.lineTo(halfSize + (startEnd * cr1a), halfSize + -(startEnd * sr1a));
        path.close();
    }

    protected static void addTickWedge(
            Path tickPath,
            float halfSize,
            int tick,
            float radialMargin,
            float radialTickLength,
            float widthDegrees) {
        addWedge(tickPath,
                halfSize,
                indexToAngle(tick),
                radialMargin,
                radialTickLength,
                widthDegrees);
    }

    /**
     * Appends all 147 tick wedges to path, which is not reset here, and fills the path onto the
     * bitmap through a canvas made for it. radius also serves as halfSize, so the ring is centred
     * at (radius, radius).
     */
    protected static void drawTickRing(Bitmap bitmap,
            Path path,
            Paint paint,
            float radius,
            float tickWidthDegrees,
            float radialMargin) {
        // Tick length is 0.09375 of the diameter, so a radius of 100 gives 18.75 px.
        float radialTickLength = 0.09375F * radius * 2.0F;

        for (int i = 0; i < 147; i++) {
            addTickWedge(path, radius, i, radialMargin, radialTickLength, tickWidthDegrees);
        }

        new Canvas(bitmap).drawPath(path, paint);
    }
}
