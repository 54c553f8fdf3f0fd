/*
 * Draws and runs a sliding on/off switch: a thumb drawable moves along a two-colour track that
 * carries labels or icons, with an optional leaf or pending icon to its left. The float progress,
 * from 0 (off side) to 1 (on side), drives every drawing position, and onSizeChanged and onMeasure
 * precompute the track edges and label offsets that onDraw combines with it. onTouchEvent either
 * drags the thumb and settles it by fling speed or by position, or falls through to performClick,
 * which flips the state. Both paths animate progress with a ValueAnimator and report through
 * notifyListener. While a report is recent, or a gesture is in progress, setChecked and
 * setCheckedAnimated are deferred or ignored.
 */
package com.privovio.v4.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.caltanix.android.R;
import com.caltanix.android.framework.LocaleUtils;
import com.caltanix.android.framework.Resource.CustomFonts;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.privovio.v4.utils.UnitUtils;

public class NestSwitch extends View {

    private static final String TAG = NestSwitch.class.getSimpleName();

    private final String defaultOnText;
    private final String defaultOffText;
    private final int defaultOnColor;
    private final int defaultOffColor;
    private CharSequence onText;
    private CharSequence offText;
    private int onTrackColor;
    private int offTrackColor;
    private int textPadding = 0;
    private OnNestSwitchToggleListener toggleListener;
    private OnToggleInterceptor touchInterceptor;
    /**
     * One of the MODE_* values, read from XML. It picks the icon drawn left of the track and
     * whether onMeasure and onSizeChanged reserve room for it.
     */
    private int iconMode;
    private Drawable isoOnIcon;
    private Drawable isoOffIcon;
    private int isoOnIconTop;
    private int isoOffIconTop;
    private int iconPadding;
    private Drawable focusDrawable;
    private int innerPadding;

    private Drawable thumbDrawable;
    /**
     * trackLeft and trackRight bound the thumb's left edge: progress 0 puts it at trackLeft and
     * progress 1 puts it at trackRight.
     */
    private int trackLeft;
    private int trackRight;
    private Drawable pendingIcon;
    private Drawable leafGreenIcon;
    private Drawable leafGrayIcon;
    private float textBaseline;
    private Drawable maskDrawable;
    /**
     * Label offsets relative to the thumb: the on label ends onTextLeft px left of thumbRect.left,
     * and the off label starts offTextLeft px right of thumbRect.right.
     */
    private int onTextLeft;
    private int offTextLeft;

    private int trackWidth;
    private Rect thumbRect = new Rect();
    private final Rect onTextBounds = new Rect();
    private final Rect offTextBounds = new Rect();
    private final Rect xBounds = new Rect();
    private final Rect trackRect = new Rect();
    private Context appContext;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    private Animator progressAnimator;
    /**
     * Thumb position from 0 (off) to 1 (on). Drag handling sets it directly, and the progress
     * animators are created from its current value.
     */
    float progress;
    private int viewWidth;
    private int viewHeight;
    private boolean checked;

    private static final int MODE_NO_ICON = 0;
    private static final int MODE_ON_GREEN = 1;
    private static final int MODE_OFF_GREEN = 2;
    private static final int MODE_PENDING = 3;

    private static final float ISO_ICON_PADDING_DP = 2.0f;

    private float touchSlop;
    private float minFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * 0 means no gesture is tracked; TOUCH_MODE_INIT and TOUCH_MODE_DRAGGING also make animateTo
     * ignore programmatic changes.
     */
    private int touchMode = 0;
    private static final int TOUCH_MODE_INIT = 1;
    private static final int TOUCH_MODE_DRAGGING = 2;
    private float touchDownX;
    private float touchDownY;
    private Interpolator flingInterpolator = new DecelerateInterpolator();
    private Interpolator clickInterpolator = new DecelerateInterpolator(2.1f);

    /**
     * Set after each listener report. While it is true, animateTo only records the requested state
     * in pendingRefresh and pendingChecked.
     */
    boolean notifying = false;
    boolean pendingRefresh = false;
    boolean pendingChecked = false;
    private Handler handler = new Handler();
    private boolean pendingIconVisible = false;

    public NestSwitch(Context context) {
        super(context);
        defaultOnText = getResources().getString(R.string.setting_switch_on);
        defaultOffText = getResources().getString(R.string.setting_switch_off);
        defaultOnColor = getResources().getColor(R.color.nest_blue);
        defaultOffColor = getResources().getColor(R.color.neutral_grey);

        onText = defaultOnText;
        offText = defaultOffText;

        onTrackColor = defaultOnColor;
        offTrackColor = defaultOffColor;

        initialize();
    }

    public NestSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultOnText = getResources().getString(R.string.setting_switch_on);
        defaultOffText = getResources().getString(R.string.setting_switch_off);
        defaultOnColor = getResources().getColor(R.color.nest_blue);
        defaultOffColor = getResources().getColor(R.color.neutral_grey);

        onText = defaultOnText;
        offText = defaultOffText;

        onTrackColor = defaultOnColor;
        offTrackColor = defaultOffColor;
        // readAttributes must follow initialize, because it uses appContext and the textPaint set
        // up there, and it replaces the default typeface.
        initialize();
        readAttributes(attrs);
    }

    public NestSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultOnText = getResources().getString(R.string.setting_switch_on);
        defaultOffText = getResources().getString(R.string.setting_switch_off);
        defaultOnColor = getResources().getColor(R.color.nest_blue);
        defaultOffColor = getResources().getColor(R.color.neutral_grey);

        onText = defaultOnText;
        offText = defaultOffText;

        onTrackColor = defaultOnColor;
        offTrackColor = defaultOffColor;
        initialize();
        readAttributes(attrs);
    }

    public void setToggleListener(OnNestSwitchToggleListener listener) {
        toggleListener = listener;
    }

    public void setTouchInterceptor(OnToggleInterceptor interceptor) {
        touchInterceptor = interceptor;
    }

    /**
     * The flag is raised after onToggled returns, so a setChecked made inside the callback itself
     * is still applied. Later calls are held until resetNotifyTask runs, 2000 ms after the most
     * recent toggle, because the earlier post is removed first.
     */
    private void notifyListener(boolean checked) {
        if (toggleListener != null) {
            toggleListener.onToggled(this, checked);
            notifying = true;
            handler.removeCallbacks(resetNotifyTask);
            handler.postDelayed(resetNotifyTask, 2000);
        }
    }

    @Override
    public CharSequence getContentDescription() {
        // Spoken text is the switch label followed by the on or off status string for the current
        // checked value.
        String hint = getResources().getString(R.string.ax_settings_panel_switch_label);

        if (checked) {
            return hint + " " + getResources().getString(R.string.settings_status_on);
        }
        return hint + " " + getResources().getString(R.string.settings_status_off);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        final float x = e.getX();
        final float y = e.getY();
        boolean handled = true;

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Asks the parent not to intercept the gesture, so a scrolling container can't
                // take a horizontal drag away from the thumb.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Gesture tracking starts only when canToggle() returns false. Otherwise touchMode
                // stays 0, MOVE returns unhandled and UP does nothing.
                if (!canToggle()) {
                    touchMode = TOUCH_MODE_INIT;
                    touchDownX = x;
                    touchDownY = y;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(e);
                switch (touchMode) {
                    case TOUCH_MODE_INIT: // check for movement past touch slop to start dragging
                        // Dragging starts only after horizontal travel exceeds the touch slop and
                        // only if the finger went down on the thumb.
                        if (Math.abs(touchDownX - x) > touchSlop &&
                                isInsideThumb(touchDownX, touchDownY)) {
                            touchMode = TOUCH_MODE_DRAGGING;
                        }
                        break;
                    case TOUCH_MODE_DRAGGING: // slide the thumb
                    {
                        final int trackWidth = trackRight - trackLeft;
                        // Maps the finger to a progress value. With trackLeft 0, trackRight 100, a
                        // thumb 40 px high and x=70, correctedX is 50 and progress is 0.5, clamped
                        // to the range 0 to 1.
                        final float correctedX = x - trackLeft - (thumbDrawable.getIntrinsicHeight() >> 1);
                        progress = Math.max(0, Math.min((float) correctedX / (float) trackWidth, 1));
                        invalidate();
                    }
                    break;
                    default:
                        handled = false;
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.addMovement(e);
                switch (touchMode) {
                    case TOUCH_MODE_INIT: // the thumb is not being dragged. let performClick handle the touch
                        if (progressAnimator != null) {
                            progressAnimator.cancel();
                        }
                        if (e.getAction() == MotionEvent.ACTION_UP) {
                            new StringBuilder("ACTION_UP | Animating to ").append(isChecked() ? "OFF" : "ON");
                            performClick();
                        }
                        break;
                    case TOUCH_MODE_DRAGGING:
                        // cancel the progress animation
                        if (progressAnimator != null) {
                            progressAnimator.cancel();
                        }

                        // Velocity in pixels per second. Fast enough movement decides by direction
                        // alone (positive means on); otherwise the thumb snaps to the nearer side.
                        velocityTracker.computeCurrentVelocity(1000);
                        final float horizontalVelocity = velocityTracker.getXVelocity();
                        boolean newChecked;
                        if (Math.abs(horizontalVelocity) >= minFlingVelocity) {
                            new StringBuilder("ACTION_UP/CANCEL | Flinging to ").append(horizontalVelocity < 0 ? "OFF" : "ON");
                            newChecked = horizontalVelocity > 0;

                        } else {
                            new StringBuilder("ACTION_UP/CANCEL | Snapping to ").append(isChecked() ? "ON" : "OFF");
                            // For example, a slow release at progress 0.4 settles off and one at
                            // 0.5 settles on.
                            newChecked = progress >= 0.5f;
                        }
                        // checked changes at once, while the 100 ms animation only moves the thumb
                        // from where the finger left it.
                        checked = newChecked;
                        progressAnimator = createProgressAnimator(newChecked ? 1.0f : 0.0f);
                        progressAnimator.setDuration(100L);
                        progressAnimator.setInterpolator(flingInterpolator);
                        progressAnimator.start();
                        notifyListener(checked);
                        break;
                    default:
                        break;
                }
                touchMode = 0;
                // The tracker is recycled and cleared on every UP or CANCEL, so the next gesture
                // obtains a new one.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public boolean performClick() {
        boolean performed = super.performClick();
        // The target comes from the state before the flip: a checked switch animates toward 0, and
        // checked is inverted afterwards.
        progressAnimator = createProgressAnimator(isChecked() ? 0.0f : 1.0f);
        progressAnimator.setInterpolator(clickInterpolator);
        progressAnimator.setDuration(250L).start();
        checked = !checked;
        notifyListener(checked);
        return performed;
    }

    private boolean canToggle() {
        // The result is true only when an interceptor is set and its shouldToggle accepts the
        // current state.
        return touchInterceptor != null && touchInterceptor.shouldToggle(isChecked());
    }

    private boolean isInsideThumb(float x, float y) {
        computeThumbRect(thumbRect);
        return thumbRect.contains((int) x, (int) y);
    }


    private void computeThumbRect(Rect r) {
        // The thumb's left edge is interpolated along the track. With trackLeft 20, trackRight 120
        // and progress 0.5, left is 70 and right is 70 plus the thumb width, and the top is 0.
        r.left = trackLeft + Math.round((trackRight - trackLeft) * progress);
        r.right = r.left + thumbDrawable.getIntrinsicWidth();
        r.top = 0;
        r.bottom = thumbDrawable.getIntrinsicHeight();
    }

    private void initialize() {
        appContext = getContext().getApplicationContext();
        textPaint.setTypeface(CustomFonts.akkuratBold);
        // A new switch starts checked, with the thumb on the on side at progress 1.
        checked = true;
        progress = 1;
        leafGreenIcon = getResources().getDrawable(R.drawable.controls_icon_leaf_green);
        leafGrayIcon = getResources().getDrawable(R.drawable.controls_icon_leaf_gray);
        pendingIcon = getResources().getDrawable(R.drawable.controls_icon_pending);
        maskDrawable = getResources().getDrawable(R.drawable.control_switch_mask_selector);
        focusDrawable = getResources().getDrawable(R.drawable.accessibility_focused);
        final ViewConfiguration config = ViewConfiguration.get(appContext);
        // Slop and fling threshold are scaled for the display, so the drag and fling tests behave
        // alike across densities.
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        setClickable(true);
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // Registering maskDrawable lets its invalidations redraw this view.
        return super.verifyDrawable(drawable) || drawable == maskDrawable;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Passes pressed, focused and other states to the mask so that its selector matches the
        // view.
        maskDrawable.setState(getDrawableState());
        invalidate();
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.getTextBounds(onText.toString(), 0, onText.length(), onTextBounds);
        textPaint.getTextBounds(offText.toString(), 0, offText.length(), offTextBounds);
        final int heightPadding = 0;
        final int widthPadding = 0;
        int width = widthPadding + thumbDrawable.getIntrinsicWidth();
        int height = heightPadding + thumbDrawable.getIntrinsicHeight();
        // Natural width is the thumb, plus the wider label or iso icon, plus padding on both
        // sides, twice textPadding, twice innerPadding and any left icon. With a 40 px thumb,
        // labels 30 and 24 wide, no padding, textPadding 4 and innerPadding 4, that is 40+30+8+8 =
        // 86.
        innerPadding = UnitUtils.dpToPixels(appContext, ISO_ICON_PADDING_DP);

        final int onIconWidth = (isoOnIcon != null ? isoOnIcon.getIntrinsicWidth() : onTextBounds.width());
        final int offIconWidth = (isoOffIcon != null ? isoOffIcon.getIntrinsicWidth() : offTextBounds.width());
        // Space for both on and off text to fit in there without overlapping thumbDrawable
        width += Math.max(onIconWidth, offIconWidth);
        width += getPaddingLeft() + getPaddingRight();
        // Extra text padding to each side to visually center text
        width += textPadding * 2;
        // Extra space (2x innerPadding) for white space padding between thumb and text bounds
        width += innerPadding * 2;
        // Pending mode reserves the pending icon's width. The leaf modes reserve the green leaf's
        // width, which the gray leaf also uses in onSizeChanged.
        if (iconMode == MODE_PENDING) {
            width += iconPadding;
            width += pendingIcon.getIntrinsicWidth();
        } else if (iconMode != MODE_NO_ICON) {
            width += iconPadding;
            width += leafGreenIcon.getIntrinsicWidth();
        }

        height += getPaddingTop() + getPaddingBottom();
        // Only the width follows the spec. Height stays the thumb height plus vertical padding,
        // whatever the parent asks.
        switch (View.MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                width = View.MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
                width = Math.min(View.MeasureSpec.getSize(widthMeasureSpec), width);
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
            default:
                width = 0;
                break;
        }
        // Have to measure with just the X text, in order to vertically center the text
        textPaint.getTextBounds("X", 0, 1, xBounds);
        // Integer maths puts the baseline half the cap height below the middle: height 40 and an X
        // 16 px tall give 20 + 8 = 28.
        textBaseline = height / 2 + xBounds.height() / 2;
        if (isoOffIcon != null) {
            // Iso icons are centred vertically within the measured height; onDraw reads these
            // tops.
            this.isoOffIconTop = (height - isoOffIcon.getIntrinsicHeight()) / 2;
        }
        if (isoOnIcon != null) {
            this.isoOnIconTop = (height - isoOnIcon.getIntrinsicHeight()) / 2;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        final int leafGreenIconWidth = leafGreenIcon.getIntrinsicWidth();
        final int leafGreenIconHeight = leafGreenIcon.getIntrinsicHeight();
        final int pendingIconWidth = pendingIcon.getIntrinsicWidth();
        final int pendingIconHeight = pendingIcon.getIntrinsicHeight();
        // The track starts after the left icon slot (iconPadding plus leaf width) whenever any
        // icon mode is set.
        trackLeft = (iconMode != MODE_NO_ICON) ? (iconPadding + leafGreenIconWidth) : 0;
        // Stopping the thumb's left edge one thumb width short of the right edge keeps the thumb
        // inside the view at progress 1.
        trackRight = viewWidth - thumbDrawable.getIntrinsicWidth();
        trackRect.set(trackLeft, 0, viewWidth, viewHeight);
        maskDrawable.setBounds(trackRect);
        innerPadding = UnitUtils.dpToPixels(appContext, ISO_ICON_PADDING_DP);
        // Space beside the thumb within the track. Labels are centred in it, and innerPadding
        // pushes the on label away from the thumb and pulls the off label toward it.
        trackWidth = (trackRect.width() - innerPadding
                - thumbDrawable.getIntrinsicWidth() - textPadding);
        textPaint.getTextBounds(onText.toString(), 0, onText.length(), onTextBounds);
        textPaint.getTextBounds(offText.toString(), 0, offText.length(), offTextBounds);
        if (isoOnIcon == null) {
            onTextLeft = innerPadding + (trackWidth - onTextBounds.width()) / 2;
        } else {
            onTextLeft = innerPadding + (trackWidth - isoOnIcon.getIntrinsicWidth()) / 2;
        }
        if (isoOffIcon == null) {
            offTextLeft = (trackWidth - offTextBounds.width()) / 2 - innerPadding;
        } else {
            offTextLeft = (trackWidth - isoOffIcon.getIntrinsicWidth()) / 2 - innerPadding;
        }

        // The leaf icons share one vertically centred slot starting at x 0, sized from the green
        // leaf. The pending icon is centred by its own height.
        int top = (viewHeight - leafGreenIconHeight) / 2;
        leafGreenIcon.setBounds(0, top, leafGreenIconWidth, top + leafGreenIconHeight);
        leafGrayIcon.setBounds(0, top, leafGreenIconWidth, top + leafGreenIconHeight);
        top = (viewHeight - pendingIconHeight) / 2;
        pendingIcon.setBounds(0, top, pendingIconWidth, top + pendingIconHeight);
    }

    public void setOnText(CharSequence onText) {
        this.onText = onText;
        this.updateIcons();
        // The label width changes measurement and label offsets, so a new layout pass is
        // requested.
        requestLayout();
    }

    public void setOnTextResource(int onTextResId) {
        this.setOnText(getResources().getString(onTextResId));
    }

    public void setOffText(CharSequence offText) {
        this.offText = offText;
        this.updateIcons();
        requestLayout();
    }

    public void setOffTextResource(int offTextResId) {
        this.setOffText(getResources().getString(offTextResId));
    }

    public void setShowPendingIcon(boolean visible) {
        pendingIconVisible = visible;
        // Only a redraw is needed: onDraw draws the pending icon only in MODE_PENDING, and only
        // while this flag is set.
        invalidate();
    }



    private void readAttributes(AttributeSet attrs) {
        final TypedArray attributes = appContext.obtainStyledAttributes(attrs, R.styleable.NestSwitch);

        // Indices into R.styleable.NestSwitch; a missing label falls back to the default text.
        String onText = attributes.getString(7);
        this.onText = onText == null ? defaultOnText : onText;

        String offText = attributes.getString(8);
        this.offText = offText == null ? defaultOffText : offText;

        // Init the resource icons if needed
        updateIcons();

        // Colours, thumb, padding and icon mode come from fixed styleable indices. The text size
        // defaults to 22 px and the text colour to opaque white.
        onTrackColor = attributes.getColor(3, defaultOnColor);
        offTrackColor = attributes.getColor(4, defaultOffColor);
        thumbDrawable = attributes.getDrawable(9);
        textPadding = attributes.getDimensionPixelSize(10, 0);
        iconMode = attributes.getInt(2, MODE_NO_ICON);
        iconPadding = attributes.getDimensionPixelSize(11, 0);
        textPaint.setColor(attributes.getColor(5, 0xFFFFFFFF));
        textPaint.setTextSize(attributes.getDimensionPixelSize(6, 22));
        boolean textBold = attributes.getBoolean(0, false);
        // This typeface replaces the one set in initialize.
        textPaint.setTypeface(textBold ? CustomFonts.akkuratBold : CustomFonts.akkuratRegular);

        attributes.recycle();
    }

    private void updateIcons() {
        // Load the on/off text icons if necessary
        if (!defaultOnText.equals(onText) || LocaleUtils.isEnglishLocale()) {
            // Iso icons stand in for a label only when it still equals the default text and the
            // locale is not English. Each icon is loaded once and kept.
            isoOnIcon = null;
        } else if (isoOnIcon == null) {
            isoOnIcon = getResources().getDrawable(R.drawable.control_switch_iso_on_icon);
            isoOnIcon.setBounds(0, 0, isoOnIcon.getIntrinsicWidth(), isoOnIcon.getIntrinsicHeight());
        }
        if (!defaultOffText.equals(offText) || LocaleUtils.isEnglishLocale()) {
            isoOffIcon = null;
        } else if (isoOffIcon == null) {
            isoOffIcon = getResources().getDrawable(R.drawable.control_switch_iso_off_icon);
            isoOffIcon.setBounds(0, 0, isoOffIcon.getIntrinsicWidth(), isoOffIcon.getIntrinsicHeight());
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        computeThumbRect(thumbRect);

        canvas.save(Canvas.CLIP_SAVE_FLAG);
        // Restrict drawing to the track area
        canvas.clipRect(trackRect);
        // Paint off track
        paint.setColor(offTrackColor);
        // Splitting the colours at the thumb centre means the on colour fills from the left edge
        // to the thumb and the off colour fills from the thumb to the right. Both are clipped to
        // trackRect.
        canvas.drawRect(thumbRect.exactCenterX(), 0, viewWidth, viewHeight, paint);
        // Paint on track
        paint.setColor(onTrackColor);
        canvas.drawRect(0, 0, thumbRect.exactCenterX(), viewHeight, paint);

        if (isoOnIcon == null) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            // Right alignment makes the on label end onTextLeft px before the thumb, so it slides
            // with the thumb and is clipped as it leaves the track.
            canvas.drawText(onText, 0, onText.length(),
                    thumbRect.left - onTextLeft, textBaseline, textPaint);
        } else {
            // The icon's right edge takes the place of the text's right edge; its top comes from
            // onMeasure.
            int left = thumbRect.left - onTextLeft - isoOnIcon.getIntrinsicWidth();
            int top = isoOnIconTop;
            int right = thumbRect.left - onTextLeft;
            int bottom = top + isoOnIcon.getIntrinsicHeight();
            isoOnIcon.setBounds(left, top, right, bottom);
            isoOnIcon.draw(canvas);
        }
        if (isoOffIcon == null) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(offText, 0, offText.length(),
                    thumbRect.right + offTextLeft, textBaseline, textPaint);
        } else {
            // The off label or icon starts offTextLeft px after the thumb's right edge, mirroring
            // the on side.
            int left = thumbRect.right + offTextLeft;
            int top = isoOffIconTop;
            int right = left + isoOffIcon.getIntrinsicWidth();
            int bottom = top + isoOffIcon.getIntrinsicHeight();
            isoOffIcon.setBounds(left, top, right, bottom);
            isoOffIcon.draw(canvas);
        }

        // Cleanup clip
        canvas.restore();

        // Paint mask drawable
        maskDrawable.draw(canvas);

        // Paint thumb
        thumbDrawable.setBounds(thumbRect);
        // The mask and thumb are drawn after restore, so they aren't clipped to the track and they
        // cover the labels.
        thumbDrawable.draw(canvas);

        switch (iconMode) {
            case MODE_ON_GREEN:
                // The leaves crossfade with progress: at 0.25 the green leaf gets alpha 64 and the
                // gray leaf 191.
                leafGreenIcon.setAlpha(Math.round(progress * 255));
                leafGreenIcon.draw(canvas);
                leafGrayIcon.setAlpha(Math.round((1 - progress) * 255));
                leafGrayIcon.draw(canvas);
                break;
            case MODE_OFF_GREEN:
                leafGrayIcon.setAlpha(Math.round(progress * 255));
                leafGrayIcon.draw(canvas);
                leafGreenIcon.setAlpha(Math.round((1 - progress) * 255));
                leafGreenIcon.draw(canvas);
                break;
            case MODE_PENDING:
                // The pending icon fades toward the side being left. Checked switches use progress
                // and unchecked ones use 1 minus progress, so each is opaque when the thumb rests
                // at its side.
                if (pendingIconVisible) {
                    if (checked) {
                        pendingIcon.setAlpha(Math.round(progress * 255));
                    } else {
                        pendingIcon.setAlpha(Math.round((1 - progress) * 255));
                    }
                    pendingIcon.draw(canvas);
                }
                break;
            default:
                break;
        }

        if (focusDrawable != null && hasFocus()) {
            // The focus highlight covers the whole canvas, including the icon slot outside the
            // track.
            focusDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            focusDrawable.draw(canvas);
        }
    }


    private Animator createProgressAnimator(float target) {
        new StringBuilder("Getting ProgressAnimator from ").append(progress).append(" to ").append(target);
        // Each animator starts from the current progress, so an interrupted animation continues
        // from wherever the thumb is now.
        final ValueAnimator progressAnimator = ValueAnimator.ofFloat(progress, target);
        progressAnimator.addUpdateListener(new NestSwitchAnimatorListener(this));
        return progressAnimator;
    }

    public void setChecked(boolean checked) {
        // Zero duration applies the state without a visible slide; setCheckedAnimated uses 250 ms.
        animateTo(checked, 0L);
    }

    public void setCheckedAnimated(boolean checked) {
        animateTo(checked, 250L);
    }

    private void animateTo(boolean isChecked, long duration) {
        // There are three cases: during a recent report the request is only stored, during a touch
        // gesture it is dropped, and otherwise any running animation is cancelled and a new one
        // runs.
        if (notifying) {
            pendingRefresh = true;
            pendingChecked = isChecked;
        } else if (touchMode == TOUCH_MODE_INIT || touchMode == TOUCH_MODE_DRAGGING) {
            // a touch gesture is in progress; leave the thumb where it is
        } else {
            checked = isChecked;
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            progressAnimator = createProgressAnimator(checked ? 1.0f : 0.0f);
            progressAnimator.setDuration(duration);
            progressAnimator.start();
        }
    }

    public boolean isChecked() {
        return checked;
    }


    private Runnable resetNotifyTask = new NestSwitchRunnable(this);
}
