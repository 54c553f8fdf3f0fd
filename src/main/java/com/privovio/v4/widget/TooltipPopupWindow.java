package com.privovio.v4.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.caltanix.android.R;
import com.privovio.v4.drawer.menudrawer.MenuDrawerScrim;
import com.privovio.v4.utils.ViewUtils;

/**
 * Tooltip popup with an arrow pointing at an anchor point. It tries the preferred side first,
 * falls back to the other sides in index order, and clamps the result to the root view's bounds.
 */
public class TooltipPopupWindow extends PopupWindow {

    // Popup to the left of the anchor point
    public static final int DIRECTION_LEFT = 0;
    // Popup above the anchor point
    public static final int DIRECTION_UP = 1;
    // Popup to the right of the anchor point
    public static final int DIRECTION_RIGHT = 2;
    // Popup below the anchor point
    public static final int DIRECTION_DOWN = 3;

    /**
     * Indexed by direction constant: each entry's getDirection() equals its index, and the
     * fallback loop in layoutAndShow relies on that.
     */
    private final Placement[] placements;

    // Window layout parameters
    private int popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int popupMargin;
    // Which anchor direction we will chose for the popup
    private int arrowDirection = DIRECTION_UP;

    // Bounds the popup position is clamped to within the overall window
    int topLimit;
    /**
     * These are limits on the popup's top-left corner. Bottom and right already subtract the popup
     * size, so any position within them keeps the whole popup inside the root.
     */
    int bottomLimit;
    int leftLimit;
    int rightLimit;
    // After all the measurement is computed, we will have a top-left anchor point we will use to position the popup
    private int[] anchorLocation = new int[2];

    // The user can tap anywhere on the popup and the popup will close.  This detector will close the menu.
    GestureDetector gestureDetector;
    private boolean touchEnabled = true;
    /**
     * Installed as the window's touch interceptor, so touches reach the gesture detector before
     * the content does.
     */
    private View.OnTouchListener touchInterceptor = new TooltipTouchListener(this);

    protected TooltipPopupWindow(Context context) {
        super(context);
        initialize(context);
        placements = new Placement[] {
                new LeftPlacement(this),
                new BottomPlacement(this),
                new RightPlacement(this),
                new TopPlacement(this)
        };
    }

    /**
     * Set up all the view and layout rules for the popup
     */
    private void initialize(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        View layout = LayoutInflater.from(context).inflate(R.layout.popup_container_layout, null);

        cornerRadius = resources.getDimensionPixelOffset(R.dimen.popup_radius);
        marginLeft = resources.getDimensionPixelOffset(R.dimen.tool_tip_content_margin_left);
        marginRight = resources.getDimensionPixelOffset(R.dimen.tool_tip_content_margin_right);
        popupMargin = resources.getDimensionPixelOffset(R.dimen.nest_popup_margin);

        setContentView(layout);
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(true);
        // The screen size becomes an AT_MOST cap at measure time: content wraps but never exceeds
        // the display unless setPopupWidth or setPopupHeight replaces the value.
        setPopupWidth(metrics.widthPixels);
        setPopupHeight(metrics.heightPixels);
        setBackgroundDrawable(new MenuDrawerScrim(0));
        setAnimationStyle(R.style.popup_animation_fade);
        gestureDetector = new GestureDetector(context, new TapDismissListener(this));
        setTouchInterceptor(touchInterceptor);
    }

    private int cornerRadius, marginLeft, marginRight;

    /**
     * Sets the preferred side of the anchor point the popup is placed on
     */
    protected void setArrowDirection(int metrics) {
        // Out-of-range values fall back to DIRECTION_UP. A negative value would otherwise produce
        // a negative index in the placement loop.
        if (metrics < DIRECTION_LEFT || metrics > DIRECTION_DOWN) {
            arrowDirection = DIRECTION_UP;
        } else {
            arrowDirection = metrics;
        }
    }

    /**
     * Display the popup at an x,y position relative to the anchor view.
     */
    public void showAnchored(View view, int x, int y) {
        layoutAndShow(view, x, y);
    }

    /**
     * Sets the popup's width, accepts LayoutParams.WRAP_CONTENT
     */
    public void setPopupWidth(int width) {
        popupWidth = width;
    }

    /**
     * Sets the tooltip's height, accepts LayoutParams.WRAP_CONTENT
     */
    public void setPopupHeight(int height) {
        popupHeight = height;
    }

    /**
     * Sets the popup offset from the anchor point
     */
    public void setPopupMargin(int margin) {
        popupMargin = margin;
    }

    /**
     * Adds the view to the content container of the inflated popup layout
     */
    public void addContentView(View view) {
        FrameLayout wrapper = (FrameLayout) getContentView().findViewById(R.id.content_container);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Top and bottom padding equal the corner radius so the content clears the rounded
        // corners.
        ViewUtils.setPadding(view, marginLeft, cornerRadius, marginRight, cornerRadius);
        view.setLayoutParams(params);
        // Each call adds another child to the container.
        wrapper.addView(view);
    }

    /**
     * Create a measure spec with the correct sizing depending on if the size is unspecified or constrained
     */
    private int makeMeasureSpec(int size) {
        // WRAP_CONTENT becomes UNSPECIFIED. Any other value is an upper bound, e.g. 1080 lets the
        // content measure up to 1080 px.
        return View.MeasureSpec.makeMeasureSpec(
                size,
                (size != ViewGroup.LayoutParams.WRAP_CONTENT)
                        ? View.MeasureSpec.AT_MOST
                        : View.MeasureSpec.UNSPECIFIED);
    }

    // Position popup to the left side of the anchor point by subtracting the popup width and popup margin
    final int leftPosition(int x) {
        // All position helpers use getWidth() and getHeight(), which layoutAndShow sets from the
        // measured content; calling them earlier uses stale sizes.
        return x - getWidth() - popupMargin;
    }

    // Position popup to the right side of the anchor point by adding on the popup margin
    final int rightPosition(int x) {
        return x + popupMargin;
    }

    // Position popup to the top of the anchor point by subtracting the popup height and popup margin
    final int topPosition(int y) {
        return y - getHeight() - popupMargin;
    }

    // Position popup to the bottom of the anchor point by adding on the popup margin
    final int bottomPosition(int y) {
        return y + popupMargin;
    }

    // center along the y axis, used for vertical popup positioning
    final int verticalCenter(int y) {
        // Example: y 500 with height 100 gives 450, so the popup's middle sits on the anchor.
        return y - (getHeight() / 2);
    }

    // center along the x axis, used for horizontal popup positioning
    final int horizontalCenter(int x) {
        return x - (getWidth() / 2);
    }

    /**
     * Display the popup at some point relative to the built view
     */
    private void layoutAndShow(View view, int x, int y) {
        View contentView = getContentView();
        // Without content there is nothing to measure, so nothing is shown.
        if (contentView == null) {
            return;
        }

        // Step 0: Measure our children with the desired size and orientation
        contentView.measure(makeMeasureSpec(popupWidth), makeMeasureSpec(popupHeight));

        // Make sure that we have the right content width and height set on the popup,
        // and that we use our chosen orientation
        setWidth(contentView.getMeasuredWidth());
        setHeight(contentView.getMeasuredHeight());

        View root = view.getRootView();
        // anchorLocation first holds the root's window position for the limits below. It is then
        // overwritten with the anchor view's position and finally with the chosen popup position,
        // so the limits must be computed first.
        root.getLocationInWindow(anchorLocation);

        // Cache the location constraints
        bottomLimit = anchorLocation[1] + root.getHeight() - getHeight();
        // Keeps the popup below the status bar even when the root starts at the top of the window.
        topLimit = Math.max(anchorLocation[1], ViewUtils.getStatusBarHeight(contentView.getContext()));
        rightLimit = anchorLocation[0] + root.getWidth() - getWidth();
        leftLimit = anchorLocation[0];
        leftArrow = contentView.findViewById(R.id.left_arrow);
        topArrow = contentView.findViewById(R.id.top_arrow);
        rightArrow = contentView.findViewById(R.id.right_arrow);
        bottomArrow = contentView.findViewById(R.id.bottom_arrow);

        // Step 1: Figure out the anchor point based on the view
        view.getLocationInWindow(anchorLocation);

        final int anchorX = anchorLocation[0] + x;
        final int anchorY = anchorLocation[1] + y;

        // Step 2: Figure out how to position the popup based on the anchor point, we follow an order of choosing
        // first the direction specified from arrowDirection, if overflow occurs we try clockwise order for each
        // direction
        int direction = arrowDirection;
        final int length = placements.length;
        for(int i = 0; i < length; i++) {
            final int index = (direction + i) % length;
            Placement placement = placements[index];
            // tryPlace writes into anchorLocation even on failure, so when no side fits, the last
            // attempt's position is the one that gets clamped.
            if (placement.tryPlace(anchorX, anchorY, anchorLocation)) {
                // The side that fit becomes the preferred side for later calls on this window.
                arrowDirection = placement.getDirection();
                break;
            }
        }

        // Step 3: Finally show our popup
        final int popupX = clamp(anchorLocation[0], leftLimit, rightLimit);
        final int popupY = clamp(anchorLocation[1], topLimit, bottomLimit);
        // Centers each arrow on the anchor relative to the clamped popup, using arrow sizes from
        // the step 0 measure. E.g. anchorX 300, popupX 200 and arrow width 20 give a left margin
        // of 90.
        ViewUtils.setLeftMargin(bottomArrow, anchorX - popupX - (bottomArrow.getMeasuredWidth() / 2));
        ViewUtils.setLeftMargin(topArrow, anchorX - popupX - (topArrow.getMeasuredWidth() / 2));
        ViewUtils.setTopMargin(leftArrow, anchorY - popupY - (leftArrow.getMeasuredHeight() / 2));
        ViewUtils.setTopMargin(rightArrow, anchorY - popupY - (rightArrow.getMeasuredHeight() / 2));
        updateArrows();
        // Offsets are window coordinates from the top-left, matching getLocationInWindow.
        showAtLocation(view, Gravity.TOP | Gravity.LEFT, popupX, popupY);
    }

    // Just clamp a value between a minimum and max
    private int clamp(int value, int min, int max) {
        // When min exceeds max, as with a popup larger than the root, the result is max.
        return Math.min(max, Math.max(min, value));
    }

    //region: arrow resolution
    // Views for each arrow
    private View leftArrow, rightArrow, topArrow, bottomArrow;

    /**
     * Shows only the arrow on the popup edge facing the anchor: a popup to the left of the anchor
     * gets its right arrow, and so on.
     */
    private void updateArrows() {
        leftArrow.setVisibility(View.GONE);
        topArrow.setVisibility(View.GONE);
        rightArrow.setVisibility(View.GONE);
        bottomArrow.setVisibility(View.GONE);

        switch (arrowDirection) {
            case DIRECTION_LEFT:
                // anchor it to the right
                rightArrow.setVisibility(View.VISIBLE);
                break;
            case DIRECTION_RIGHT:
                leftArrow.setVisibility(View.VISIBLE);
                break;
            case DIRECTION_DOWN:
                topArrow.setVisibility(View.VISIBLE);
                break;
            case DIRECTION_UP:
            default:
                bottomArrow.setVisibility(View.VISIBLE);
                break;
        }
    }
    //endregion
}
