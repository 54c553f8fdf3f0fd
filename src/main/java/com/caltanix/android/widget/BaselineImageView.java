/*
 * Reports a baseline for an image, measured up from the bottom of its drawable by an offset read
 * from XML, so the image can line up with text in baseline-aligned layouts.
 */
package com.caltanix.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.caltanix.android.R;

/**
 * An image view that allows user to specify a custom baseline.
 */
public class BaselineImageView extends ImageView
{
    /**
     * Pixels above the drawable's bottom edge where the baseline sits; stays 0 when the view is
     * built from code without attributes.
     */
    private int baselineOffset = 0;
    
    public BaselineImageView(Context context)
    {
        super(context);
    }
    
    public BaselineImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(attrs);
    }
    
    public BaselineImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }
    
    private void readAttributes(AttributeSet attrs) {
        TypedArray params = getContext().obtainStyledAttributes(attrs, R.styleable.IMAGE_VIEW_ATTRS);
        // index 0: baseline offset
        baselineOffset = params.getDimensionPixelSize(0, 0);
        params.recycle();
    }

    @Override
    public int getBaseline()
    {   
        // With no drawable the default baseline is used; otherwise, for example, a 48 px tall
        // drawable with offset 8 gives a baseline of 40.
        return getDrawable() == null ? super.getBaseline() : getDrawable().getIntrinsicHeight() - baselineOffset;
    }
}
