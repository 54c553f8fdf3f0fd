package com.privovio.v4.fragment;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.caltanix.android.R;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.CircleMaskDrawable;

/**
 * Modal overlay around an anchor view with an arrowed popup; taps go to an OverlayListener host.
 */
public class HelpOverlayFragment extends Fragment implements ViewTreeObserver.OnPreDrawListener {

    private static final String LAYOUT_RESOURCE = "layout_id";

    private static final String VIEW_ID = "view_id";

    private View anchorView;
    Rect anchorRect;
    int anchorRadius;
    int arrowInset;
    private int overlayColor;
    private int strokeColor;
    private int strokeWidth;
    private int maxWidth;
    private int spacing;

    // Views
    ViewGroup rootView;
    ViewGroup popupView;
    ViewGroup popupContentView;

    private View.OnClickListener clickListener = new PopupClickListener(this);
    private View.OnTouchListener touchListener = new OverlayTouchListener(this);

    /**
     * Creates a new instance of the help overlay for the given popup and target IDs.
     * @param viewId ID for the view this help popup should point to.
     * @param layoutId ID for the layout that will be inflated in the popup itself.
     *
     * @return A fully-configured fragment ready to add to an activity host.
     */
    public static Fragment newInstance(int viewId, int layoutId) {
        // Both IDs are read back by configureOverlay once the view exists.
        Fragment f = new HelpOverlayFragment();
        Bundle args = new Bundle();
        args.putInt(VIEW_ID, viewId);
        args.putInt(LAYOUT_RESOURCE, layoutId);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.activity_help_content_overlay,
                container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Grab references to everything so we can easily adjust them.
        rootView = ViewUtils.findView(view, R.id.root);
        popupView = ViewUtils.findView(view, R.id.popup);
        popupContentView = ViewUtils.findView(view, R.id.popup_content);

        ViewUtils.setLayerType(rootView, View.LAYER_TYPE_SOFTWARE);

        Resources res = getResources();
        overlayColor = res.getColor(R.color.overlay_window_background);
        strokeColor = res.getColor(R.color.overlay_stroke_color);
        strokeWidth = res.getDimensionPixelSize(R.dimen.overlay_stroke_width);
        maxWidth = res.getDimensionPixelSize(R.dimen.overlay_max_width);
        arrowInset = res.getDimensionPixelSize(R.dimen.overlay_arrow_inset);
        spacing = res.getDimensionPixelSize(R.dimen.overlay_spacing);

        rootView.setOnTouchListener(touchListener);
        popupView.setOnClickListener(clickListener);

        configureOverlay(getArguments());
    }

    /**
     * Configures the layout and the target of this popup.
     *
     * @param args
     *      {@link Bundle} of arguments with the layout ID and target View ID.
     */
    private void configureOverlay(Bundle args) {
        // Without arguments nothing is inflated and no popup positioning happens.
        if (args == null)
            return;
        // anchorRect exists only when VIEW_ID is set; onPreDraw writes into it.
        if (args.containsKey(VIEW_ID)) {
            anchorRect = new Rect();
            anchorView = getActivity().findViewById(args.getInt(VIEW_ID));
        }

        // A missing VIEW_ID or an ID not found in the host fails here.
        if (anchorView == null) {
            throw new IllegalStateException("Must include a valid ID of a View in this Activity.");
        }

        if (args.containsKey(LAYOUT_RESOURCE)) {
            int layoutId = args.getInt(LAYOUT_RESOURCE, 0);
            FragmentActivity activity = getActivity();
            // Layout 0 or no host skips both inflation and the pre-draw positioning.
            if (layoutId == 0 || activity == null)
                return;

            LayoutInflater.from(activity).inflate(layoutId, popupContentView, true);
            popupView.getViewTreeObserver().addOnPreDrawListener(this);
        }
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so each registration positions the popup once.
        popupView.getViewTreeObserver().removeOnPreDrawListener(this);

        if (popupView.getWidth() > maxWidth) {
            // Limit the popup to its maximum width and lay it out again.
            ViewGroup.LayoutParams params = popupView.getLayoutParams();
            params.width = maxWidth;
            // Measure again with the clamped width before positioning.
            popupView.getViewTreeObserver().addOnPreDrawListener(this);
            popupView.requestLayout();
        } else {
            // Find the target view's bounds relative to the root view.
            rootView.getGlobalVisibleRect(anchorRect);
            int rootLeft = anchorRect.left;
            int rootTop = anchorRect.top;

            anchorView.getGlobalVisibleRect(anchorRect);
            anchorRect.offset(-rootLeft, -rootTop);

            // Set up our customizable overlay drawable.
            anchorRadius = (int) Math.min(anchorRect.width(), anchorRect.height()) / 2;
            CircleMaskDrawable overlayBackground = new CircleMaskDrawable(
                    anchorRect.centerX(),
                    anchorRect.centerY(),
                    anchorRadius);

            overlayBackground.setBackgroundColor(overlayColor);
            overlayBackground.setStrokeColor(strokeColor);
            overlayBackground.setStrokeWidth(strokeWidth);

            ViewUtils.setBackgroundCompat(rootView, overlayBackground);

            // Determine if the popup fits best at the bottom or at the right.
            int[] xy = new int[2];
            Rect windowRect = new Rect();
            rootView.getWindowVisibleDisplayFrame(windowRect);

            int popupTop = anchorRect.bottom + spacing;
            int popupBottom = popupTop + popupView.getHeight();

            // Placed below the anchor unless that passes the visible window bottom; then it gets
            // right margin anchor.left + spacing and the right arrow.
            if (popupBottom > windowRect.bottom) {
                int popupRight = anchorRect.left + spacing;
                ViewUtils.setRightMargin(popupView, popupRight);

                View arrow = ViewUtils.findView(popupView, R.id.arrow_right);
                arrow.setVisibility(View.VISIBLE);
                // Arrow alignment waits for the next pre-draw, after the popup's new margins are
                // laid out.
                arrow.getViewTreeObserver().addOnPreDrawListener(
                        new ArrowVerticalAligner(this, arrow, xy));
            } else {
                ViewUtils.setTopMargin(popupView, popupTop);

                View arrow = ViewUtils.findView(popupView, R.id.arrow_top);
                arrow.setVisibility(View.VISIBLE);
                arrow.getViewTreeObserver().addOnPreDrawListener(
                        new ArrowHorizontalAligner(this, arrow, xy));
            }
        }
        // Returning false cancels this frame, so the popup is never drawn before it is placed.
        return false;
    }

    /**
     * Calculates the distance between two points.
     *
     * @return The scalar distance between the two given points.
     */
    static final double distance(double x1, double y1, double x2, double y2) {
        // (0, 0) to (3, 4) gives 5.
        double xs = x2 - x1;
        xs = xs * xs;

        double ys = y2 - y1;
        ys = ys * ys;

        return Math.sqrt(xs + ys);
    }

    void notifyPopupTapped() {
        OverlayListener listener = getListener();
        if (listener != null) {
            listener.onPopupTapped();
        }
    }

    final void notifyTargetTapped() {
        OverlayListener listener = getListener();
        if (listener != null) {
            listener.onTargetTapped();
        }
    }

    /**
     * Null when the host does not implement OverlayListener, so taps are then ignored.
     */
    private OverlayListener getListener() {
        FragmentActivity activity = getActivity();
        return (activity instanceof OverlayListener) ? (OverlayListener) activity : null;
    }

}
