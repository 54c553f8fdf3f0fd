/*
 * Draws a check drawable at the right edge of a button while it is checked. The drawable and its
 * padding come from styled attributes, and the checked flag comes from the standard
 * android:checked attribute, all read by the two constructors that take attributes. onMeasure
 * makes the button at least as tall as the drawable plus vertical padding, and onDraw places the
 * drawable, vertically centered, after the normal button drawing.
 */
package com.privovio.v4.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.caltanix.android.widget.NestButton;
import com.caltanix.android.R;

/**
 * A button that displays a drawable when checked.
 *
 */
public class NestCheckButton extends NestButton {

    private static final String TAG = NestCheckButton.class.getSimpleName();

    private Rect checkBounds = new Rect();
    private Drawable checkDrawable;
    private int checkPadding;
    private boolean checked;

    public NestCheckButton(Context context) {
        super(context);
    }

    public NestCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public NestCheckButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    /**
     * Only the constructors taking an AttributeSet call this, so a button built from a Context
     * alone has no check drawable and never draws one.
     */
    private void readAttributes(AttributeSet attrs) {

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.NEST_CHECK_BUTTON);
        setCheckDrawable(array.getDrawable(0));
        setCheckPadding(array.getDimensionPixelSize(1, 0));

        array.recycle();

        // Read from the platform namespace rather than the styled array, so the standard
        // android:checked attribute sets the initial state.
        checked = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android",
                "checked", false);
        setCompoundDrawablePadding(checkPadding);
    }

    public void setCheckPadding(int checkPadding) {
        this.checkPadding = checkPadding;
    }

    public void setCheckDrawable(Drawable checkDrawable) {
        this.checkDrawable = checkDrawable;
    }

    /**
     * Right-aligns the drawable inside checkPadding and centers it vertically: width 200, height
     * 48, a 24x24 drawable and padding 8 give left 168, right 192, top 12, bottom 36.
     */
    private void computeCheckBounds(Rect bounds) {
        bounds.left = getWidth() - checkDrawable.getIntrinsicWidth() - checkPadding;
        bounds.right = getWidth() - checkPadding;
        bounds.top = (getHeight() / 2) - (checkDrawable.getIntrinsicHeight() / 2);
        bounds.bottom = (getHeight() / 2) + (checkDrawable.getIntrinsicHeight() / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (checkDrawable != null) {
            int measuredHeight = getMeasuredHeight();
            int totalHeight = checkDrawable.getIntrinsicHeight()
                    + getPaddingTop() + getPaddingBottom();
            // this view needs to be at least as tall as its
            // check drawable plus vertical padding
            if (totalHeight > measuredHeight) {
                measuredHeight = totalHeight;
            }
            setMeasuredDimension(getMeasuredWidth(), measuredHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds are recomputed on every draw, so they follow the current width and height
        // without a separate size callback.
        if ((checked) && (checkDrawable != null)) {
            computeCheckBounds(checkBounds);
            checkDrawable.setBounds(checkBounds);
            checkDrawable.draw(canvas);
        }
    }
}
