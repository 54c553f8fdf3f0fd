/*
 * Button that applies a typeface from XML attributes and caps its measured width and height at
 * optional maximums, also read from attributes. Construction reads the limits, sets the typeface,
 * then sets up the paint. onMeasure first measures normally and re-measures with exact sizes only
 * when a limit is exceeded.
 */
package com.caltanix.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.caltanix.android.R;

/**
 * Button that limits its measured size to optional maximums.
 * 
 */
public class NestButton extends Button
{
    /**
     * Integer.MAX_VALUE means no limit, so an unset attribute never clamps.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;

    public NestButton(Context context) {
        super(context);
        initPaint();

    }

    public NestButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        setTypeface(TextFontHelper.resolveTypeface(context, attrs, this, R.styleable.BUTTON_ATTRS, 0, 1));
        initPaint();
    }

    public NestButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        setTypeface(TextFontHelper.resolveTypeface(context, attrs, this, R.styleable.BUTTON_ATTRS, 0, 1));
        initPaint();
    }
    
    private void readAttributes(AttributeSet attrs) {
        TypedArray values = getContext().obtainStyledAttributes(attrs, R.styleable.BUTTON_ATTRS);
        // Only attributes present in the XML are visited, so an absent maximum keeps its unlimited
        // default.
        for(int i=0; i<values.getIndexCount(); i++) {
            int index = values.getIndex(i);
            switch(index) {
            case 2: // max height
                maxHeight = values.getDimensionPixelOffset(index, Integer.MAX_VALUE);
                break;
            case 3: // max width
                maxWidth = values.getDimensionPixelOffset(index, Integer.MAX_VALUE);
                break;
            }
        }
        values.recycle();
    }
    

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width > maxWidth || height > maxHeight) {
            width = Math.min(width, maxWidth);
            height = Math.min(height, maxHeight);
            // Re-measuring with EXACTLY specs lays the button out again for the clamped size; for
            // example, a measured 300x60 with maxWidth 200 becomes exactly 200x60.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    private void initPaint(){
        getPaint().setAntiAlias(true);
        // Turns off synthetic bolding so text is drawn with the typeface as resolved.
        getPaint().setFakeBoldText(false);
    }

}
