/*
 * Implements a horizontally scrolling panel that slides between a closed and an open position,
 * showing a primary view and, when a secondary layout is declared, a grip and a secondary view
 * side by side. The constructors that take an AttributeSet read attributes to build a horizontal
 * LinearLayout holding these views, and onMeasure sizes them so the content is wider than the
 * panel. Touch release, click, arrow keys and the public open and close methods all go through
 * setState and then a ScrollAnimation to the target that PanelState gives for the new state.
 * setState also switches descendant focusability, and getContentDescription reports according to
 * the current state.
 */
package com.caltanix.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.FocusFinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.utils.accessibility.AccessibilityFocusManager;

public class Panel extends HorizontalScrollView {

    /**
     * Scaled per-device thresholds: horizontal movement within touchSlop pixels still counts as a
     * tap, and a fling needs more than minFlingVelocity pixels per second.
     */
    private final int touchSlop;
    private final int minFlingVelocity;
    private View primaryView;
    private View secondaryView;
    private LinearLayout content;
    private ImageView grip;
    /**
     * Width in pixels of the grip column; it stays 0 without a secondary layout, so widths
     * computed as width minus gripWidth then equal the full width.
     */
    int gripWidth;
    private LayoutInflater inflater;
    /**
     * Last animation started by animateTo, kept so cancelAnimations can cancel it.
     */
    private ScrollAnimation animation;
    private boolean hasSecondaryLayout = false;
    private boolean isTouchHandled = false;
    /**
     * X of the last ACTION_DOWN, compared with later events to tell a tap from a drag.
     */
    private float touchDownX = Float.MAX_VALUE;
    private float density;
    private VelocityTracker velocityTracker;
    /**
     * Set before each animation starts, so it holds the destination state rather than the current
     * scroll position.
     */
    private PanelState state;
    private boolean isLocked;
    private Interpolator interpolator;
    private PressCallback pressCallback;

    public Panel(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        isLocked = false;
        state = PanelState.CLOSED;
        interpolator = new DecelerateInterpolator(2.0f);
        initView();
    }

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        isLocked = false;
        state = PanelState.CLOSED;
        interpolator = new DecelerateInterpolator(2.0f);
        initView();
        // Only the constructors taking an AttributeSet call readAttributes, which builds the
        // content views used by onMeasure and the setters.
        readAttributes(attrs);
    }

    public Panel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        isLocked = false;
        state = PanelState.CLOSED;
        interpolator = new DecelerateInterpolator(2.0f);
        initView();
        readAttributes(attrs);
    }

    @TargetApi(9)
    private void initView()
    {
        // Scroll bars and over-scroll are turned off, and the view is made clickable so taps reach
        // performClick.
        this.setHorizontalScrollBarEnabled(false);
        ViewUtils.disableOverScroll(this);
        setClickable(true);
        inflater = LayoutInflater.from(getContext());
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = metrics.density;
    }

    /**
     * Lazily obtains a tracker; computeFlingVelocity recycles it and sets it to null at the end of
     * each gesture, so every new gesture obtains a fresh one here.
     */
    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    public boolean arrowScroll(int direction) {
        final View currentFocused = findFocus();
        // When the panel itself holds focus, the search starts from null so FocusFinder looks
        // among the panel's descendants from scratch.
        View nextFocused = (currentFocused == this) ? null : currentFocused;

        View nextFocusLeft = FocusFinder.getInstance().findNextFocus(this, nextFocused, direction);

        // With no focusable view in the arrow direction, left closes and right opens the panel,
        // keeping focus on the panel and consuming the key; other cases fall back to normal arrow
        // scrolling.
        if (View.FOCUS_LEFT == direction && nextFocusLeft == null) {
            requestFocus();
            close();
            return true;
        } else if (View.FOCUS_RIGHT == direction && nextFocusLeft == null) {
            requestFocus();
            open();
            return true;
        }

        return super.arrowScroll(direction);
    }

    /**
     * Reads the X velocity in pixels per second (units of 1000 ms) and then releases the tracker,
     * so it must run once per gesture and only after ensureVelocityTracker.
     */
    private float computeFlingVelocity() {

        velocityTracker.computeCurrentVelocity(1000);

        float result = velocityTracker.getXVelocity();

        velocityTracker.clear();
        velocityTracker.recycle();
        velocityTracker = null;

        return result;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        boolean handled = true;
        final int action = ev.getAction();
        final int touchX = (int) ev.getX();
        final int touchY = (int) ev.getY();

        ensureVelocityTracker();
        // Every event is fed to the tracker so the final velocity reflects the whole gesture.
        velocityTracker.addMovement(ev);

        if (action == MotionEvent.ACTION_DOWN) {

            touchDownX = touchX;
            // A new touch stops any running slide, and the pressed state appears only after the
            // tap timeout through PressCallback, so a quick drag does not flash it.
            cancelAnimations();
            removePressCallback();
            postPressCallback();
            handled = super.onTouchEvent(ev);

        } else if (action == MotionEvent.ACTION_MOVE) {

            // Pressed feedback is cleared once the finger moves more than touchSlop horizontally
            // or leaves the view's vertical bounds.
            if (Math.abs(touchDownX - touchX) > touchSlop || touchY < 0 || touchY > getHeight()) {
                setPressed(false);
            }
            handled = super.onTouchEvent(ev);

        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            cancelAnimations();
            removePressCallback();
            setPressed(false);

            // Taken for both up and cancel, because this call also releases the tracker.
            final float velocity = computeFlingVelocity();
            final boolean isWithinBounds = touchX >= 0 && touchX <= getWidth()
                    && (touchY >= 0 && touchY <= getHeight());

            // Only an up within touchSlop of the down X and inside the view counts as a click; a
            // cancel always snaps.
            if (Math.abs(touchX - touchDownX) < touchSlop && action == MotionEvent.ACTION_UP && isWithinBounds) {
                handled = performClick();
            } else {

                // A fast fling decides by direction: positive velocity, a rightward finger
                // movement, closes and negative velocity opens.
                if (Math.abs(velocity) > minFlingVelocity) {
                    setState(velocity > 0 ? PanelState.CLOSED : PanelState.OPEN);
                } else {
                    // A slow release snaps by position: it opens if scrollX passes half the snap
                    // range, e.g. a range of 360 opens above 180 and closes at 180 or below.
                    final int threshold = state.getSnapRange(this);
                    setState(this.getScrollX() > (threshold >> 1) ? PanelState.OPEN : PanelState.CLOSED);
                }

                // The release slide lasts 225 ms, half the 450 ms used by animateTo.
                final ScrollAnimation animation = new ScrollAnimation(this, state.getScrollTarget(this));
                animation.setDuration(225);
                animation.setInterpolator(interpolator);
                this.startAnimation(animation);
            }
        } else {
            // Other actions, including pointer actions whose raw value carries a pointer index,
            // get the default handling.
            handled = super.onTouchEvent(ev);
        }

        return handled;
    }

    @Override
    public boolean performClick() {
        // The click toggles the panel and is always reported as handled.
        super.performClick();

        toggle();
        return true;
    }

    /**
     * Indices are positions in R.styleable.panelAttrs. Primary text and icon are required, and
     * a secondary layout also requires a grip drawable.
     */
    private void readAttributes(AttributeSet attr) {
        TypedArray t = getContext().obtainStyledAttributes(attr, R.styleable.panelAttrs);

        int secondaryResId = t.getResourceId(0, 0);
        int primaryTextId = t.getResourceId(3, 0);
        int primaryIconId = t.getResourceId(4, 0);
        int secondaryTextId = t.getResourceId(5, 0);

        if (0 == primaryTextId || 0 == primaryIconId) {
            throw new IllegalArgumentException("No primary text and icon defined.");
        }

        primaryView = createDefaultContent(primaryTextId, primaryIconId);

        // The secondary text is set before content exists, so setSecondaryTextResource looks it up
        // inside primaryView.
        if (0 != secondaryTextId) {
            setSecondaryTextResource(secondaryTextId);
        }

        // Declaring a secondary layout adds the grip and secondary view; without it the content
        // holds only the primary view and gripWidth stays 0.
        hasSecondaryLayout = secondaryResId != 0;

        Drawable gripDrawable = t.getDrawable(1);

        if (hasSecondaryLayout && null == gripDrawable) {
            throw new IllegalArgumentException("Must define a Grip drawable if a secondary layout ID is defined.");
        }

        if (hasSecondaryLayout) {

            grip = new ImageView(getContext()); // do not inflate grip, source created at runtime
            grip.setImageDrawable(gripDrawable);
            grip.setScaleType(ImageView.ScaleType.CENTER);

            // Grip width falls back to the drawable's intrinsic width when the dimension attribute
            // is absent.
            gripWidth = t.getDimensionPixelSize(2, gripDrawable.getIntrinsicWidth());

            // Inflated with the panel as parent for layout params but not attached; content adds
            // it instead.
            secondaryView = inflater.inflate(secondaryResId, this, false);

            content = new LinearLayout(getContext());
            content.setFocusable(false);
            content.setOrientation(LinearLayout.HORIZONTAL);
            content.addView(primaryView);
            content.addView(grip);
            content.addView(secondaryView);
        } else {
            content = new LinearLayout(getContext());
            content.addView(primaryView);
        }

        // The primary view takes no focus itself, leaving focus and keys to the panel.
        primaryView.setFocusable(false);

        // The android:background attribute is read by its namespace and applied through a
        // compatibility helper.
        int backgroundId = attr.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0);

        if (0 != backgroundId) {
            Drawable backDrawable = getResources().getDrawable(backgroundId);
            ViewUtils.setBackgroundCompat(this, backDrawable);
        }

        t.recycle();

        addView(content);
        // Starts with descendants blocked, matching the initial CLOSED state.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        AccessibilityFocusManager.enableAccessibility(primaryView, true);
    }

    public void setContentBackground(final Drawable contentBg) {
        // Does nothing when content was never built, as with the Context-only constructor.
        if(content != null) {
            ViewUtils.setBackgroundKeepPadding(content, contentBg);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        // Creates layout params first when missing, since the lines below write into them.
        layoutChildren(width, height);

        if (hasSecondaryLayout) {
            grip.getLayoutParams().width = gripWidth;
            grip.getLayoutParams().height = height;

            // Example: width 400 and grip 40 give primary and secondary 360 each and content 760
            // wide, leaving 360 pixels of horizontal scroll.
            secondaryView.getLayoutParams().width = width - gripWidth;
            primaryView.getLayoutParams().width = width - gripWidth;
        } else {
            primaryView.getLayoutParams().width = width;
        }

        // Measure the horizontal content here so it can fully measure the primary and secondary
        // layouts and wrap to the content size.
        final int wrapMeasureSpec = MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, MeasureSpec.EXACTLY);
        content.measure(wrapMeasureSpec, heightMeasureSpec);

        // The scroll view then measures itself around the already measured content.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void layoutChildren(final int width, final int height) {
        // Each view gets params only once; later passes only update widths in onMeasure.
        if (null == content.getLayoutParams()) {
            content.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        }

        if (null == primaryView.getLayoutParams()) {
            primaryView.setLayoutParams(new LinearLayout.LayoutParams(width - gripWidth, height));
        }

        if (hasSecondaryLayout && null == secondaryView.getLayoutParams()) {
            secondaryView.setLayoutParams(new LinearLayout.LayoutParams(width - gripWidth, height));
        }

        if (hasSecondaryLayout && null == grip.getLayoutParams()) {
            grip.setLayoutParams(new LinearLayout.LayoutParams(gripWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 17.0f));
        }
    }

    private void toggle() {
        // Toggle, open and close each cancel a running slide before starting the 450 ms one, so
        // animations do not stack.
        cancelAnimations();
        animateTo(state.toggled());
    }

    public void open() {
        cancelAnimations();
        animateTo(PanelState.OPEN);
    }

    public void close() {
        cancelAnimations();
        animateTo(PanelState.CLOSED);
    }

    /**
     * Sets the icon as the left compound drawable of R.id.text at its intrinsic size.
     */
    public void setPrimaryIcon(int iconResId) {
        ((TextView) content.findViewById(R.id.text)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(iconResId), null, null, null);
    }

    public void setPrimaryText(int textResId) {
        ((TextView) content.findViewById(R.id.text)).setText(textResId);
    }

    public void setSecondaryTextResource(int textResId) {
        final TextView secondaryTitle = (TextView) primaryView.findViewById(R.id.text2);
        secondaryTitle.setVisibility(View.VISIBLE);
        secondaryTitle.setText(textResId);
    }

    /**
     * Empty or null text hides the second line with GONE so it takes no space; any other text
     * shows it.
     */
    public void setSecondaryText(String text) {
        final TextView title2 = (TextView) content.findViewById(R.id.text2);
        // hide if empty string
        if(TextUtils.isEmpty(text)) {
            title2.setVisibility(View.GONE);
        }
        else {
            title2.setVisibility(View.VISIBLE);
        }
        title2.setText(text);
    }

    public void replaceSecondaryLayout(int secondaryLayoutResId) {
        // Swaps the secondary view at the same child index so it stays after the grip; a secondary
        // view must already be a child of content.
        final int secondaryViewIndex = content.indexOfChild(secondaryView);
        content.removeViewAt(secondaryViewIndex);

        // Inflated against content so the new view gets LinearLayout params, whose width onMeasure
        // then sets.
        secondaryView = inflater.inflate(secondaryLayoutResId, content, false);
        content.addView(secondaryView, secondaryViewIndex);
    }

    private void animateTo(PanelState destinationState) {
        // The state is set first so the scroll target and focusability follow the destination; the
        // slide then runs from the current scrollX over 450 ms.
        setState(destinationState);

        animation = new ScrollAnimation(this, state.getScrollTarget(this));
        animation.setDuration(450);
        animation.setInterpolator(interpolator);
        startAnimation(animation);
    }

    private void setState(PanelState state) {
        this.state = state;
        // While closed, descendants cannot take focus; when open, the panel takes focus first and
        // descendants may take it after.
        if (this.state == PanelState.CLOSED) {
            setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        } else {
            setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }
    }

    private void cancelAnimations() {
        if (null != animation) {
            animation.cancel();
        }

        // Also clears whatever animation is attached to the view, which covers the release slide
        // started in onTouchEvent.
        clearAnimation();
    }

    private void removePressCallback() {
        if (null != pressCallback) {
            removeCallbacks(pressCallback);
        }
    }

    private void postPressCallback() {
        // The same callback is reposted, so only one delayed press is pending at a time.
        removePressCallback();

        if (null == pressCallback) {
            pressCallback = new PressCallback(this);
        }

        postDelayed(pressCallback, ViewConfiguration.getTapTimeout());
    }

    private View createDefaultContent(int textResId, int iconResId) {
        // Inflated without attaching; its R.id.text receives the text and a left icon.
        final View contentView = inflater.inflate(R.layout.default_panel_content, this, false);
        final TextView primaryTextTextView = (TextView) contentView.findViewById(R.id.text);
        primaryTextTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(iconResId), null, null, null);
        primaryTextTextView.setText(textResId);

        return contentView;
    }

    @Override
    public CharSequence getContentDescription() {
        final StringBuilder builder = new StringBuilder();
        String description;

        // Closed: the panel's own description, then each child's, each followed by a space. Open:
        // only the close string resource.
        if (state == PanelState.CLOSED) {
            builder.append(super.getContentDescription()).append(' ');

            for (int i = 0; i < getChildCount(); ++i) {
                final View v = getChildAt(i);

                if (null != v && null != v.getContentDescription()) {
                    builder.append(v.getContentDescription()).append(' ');
                }
            }
            description = builder.toString();
        } else {
            description = builder.append(getResources().getString(R.string.ax_settings_panel_close_value)).toString();
        }

        return description;
    }
}
