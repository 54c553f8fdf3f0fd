package com.privovio.v4.widget.deck;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.caltanix.android.R;

/**
 * <code>VerticalShiftingLinearLayout</code> is a {@link android.widget.LinearLayout} whose
 * children keep their measured heights and which is shifted vertically by scrolling.
 */
public class VerticalShiftingLinearLayout extends LinearLayout {

    private Handler handler = new Handler();
    private int translationDuration;

    public VerticalShiftingLinearLayout(Context context) {
        super(context);
        init();
    }

    public VerticalShiftingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public VerticalShiftingLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        translationDuration =
                getContext().getResources().getInteger(R.integer.header_translation_duration);
    }

    /**
     * Clears all weights and fixes each child to its measured height. Later passes then keep these
     * sizes instead of sharing space by weight, and the content only moves by scrolling.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Replace weights with the children's measured heights before laying out.
        setWeightSum(0f);
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
            layoutParams.weight = 0;
            layoutParams.height = childView.getMeasuredHeight();
            // setLayoutParams requests another layout. This pass still places children by their
            // current measured sizes.
            childView.setLayoutParams(layoutParams);
        }

        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Scrolls vertically while keeping the current horizontal scroll position.
     */
    @Override
    public void setScrollY(int yOffset) {
        // Shifts the content by scrolling rather than by moving the view, and keeps the horizontal
        // offset.
        scrollTo(getScrollX(), yOffset);
    }

}
