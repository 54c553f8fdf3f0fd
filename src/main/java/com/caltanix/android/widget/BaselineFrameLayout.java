/*
 * Lays out children as a normal frame layout, then moves each direct TextView child down by a
 * font-derived amount so its text sits lower in the frame. The shift runs after every layout pass
 * and starts from the top and bottom the superclass has just assigned. For a NestTextView that
 * includes font padding, the bottom font metric is used instead of the descent.
 */
package com.caltanix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Frame layout that shifts its TextView children down by their font descent after layout.
 */
public class BaselineFrameLayout extends FrameLayout
{

    public BaselineFrameLayout(Context context) {
        super(context);
    }
    
    public BaselineFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public BaselineFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Must run after super.onLayout, because it offsets the positions that call has just set;
        // the next super pass resets them before shifting again.
        alignTextViews(this);
    }
    
    private void alignTextViews(ViewGroup vg)
    {
        for (int i = 0; i < vg.getChildCount(); ++i)
        {
            View v = getChildAt(i);
            if (v instanceof TextView)
            {
                TextView tv = (TextView) v;
                // Descent is positive below the baseline, so a descent of 4.4 px rounds to 4 and
                // moves the view 4 px down.
                int descent = Math.round(tv.getPaint().descent());
                if((tv instanceof NestTextView) && (((NestTextView)tv).isIncludeFontPadding())) {
                    descent = Math.round(tv.getPaint().getFontMetrics().bottom) ;
                }
                int newTop = tv.getTop() + descent;
                int newBottom = tv.getBottom() + descent;

                // Only the vertical position changes; size stays the same because both edges move
                // by the same amount.
                tv.layout(tv.getLeft(), newTop, tv.getRight(), newBottom);
            }
        }
    }
}
