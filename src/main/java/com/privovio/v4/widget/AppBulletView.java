package com.privovio.v4.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.caltanix.android.R;
import com.caltanix.android.framework.Resource;

/**
 * Draws a number on a filled rounded shape that widens when the text outgrows it.
 */
public class AppBulletView extends View {

    private String text;
    private int bulletRadius;
    private int textSize;
    private int textWidth;
    private int textHeight;
    private int textColor;
    private int bulletColor;

    private Rect textBounds = new Rect();
    private RectF bounds = new RectF();

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AppBulletView(Context context) {
        super(context);
        initColors();
        // Without attributes the number is 1 and both sizes come from dimension resources.
        setDefaults();
    }

    public AppBulletView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
        readAttributes(attrs);
    }

    public AppBulletView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors();
        readAttributes(attrs);
    }

    private int defaultBulletDiameter() {
        return getResources().getDimensionPixelSize(R.dimen.default_bullet_diameter);
    }

    private int defaultTextSize() {
        return getResources().getDimensionPixelSize(R.dimen.font_small);
    }

    private void readAttributes(final AttributeSet attrs) {
        final int textInt;
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.APP_BULLET_VIEW);
        final int defaultBulletSize = defaultBulletDiameter();
        final int defaultTextSize = defaultTextSize();
        // Attribute indices follow R.styleable.APP_BULLET_VIEW: 0 is the number (default 1), 1
        // the bullet size, 2 the text size.
        textInt = a.getInt(0, 1);
        this.text = Integer.toString(textInt);
        // onMeasure uses this value as the full side length, so the default is the diameter
        // dimension.
        this.bulletRadius = a.getDimensionPixelSize(1, defaultBulletSize);
        this.textSize = a.getDimensionPixelSize(2, defaultTextSize);
        a.recycle();
    }

    /**
     * Applies the bullet and text colors and the typeface to the view
     */
    private void initColors() {
        final Resources res = getResources();

        bulletColor = res.getColor(R.color.app_bullet_blue);
        textColor = res.getColor(R.color.white);
        paint.setTypeface(Resource.CustomFonts.akkuratRegular);
    }

    private void setDefaults() {
        this.text = "1";
        this.bulletRadius = defaultBulletDiameter();
        this.textSize = defaultTextSize();
    }

    public void setNumber(final int number) {
        this.text = Integer.toString(number);
        // Request layout, as more digits can widen the view, and a redraw, as a layout alone may not
        // redraw a number of the same width.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // measure the width and height of the text
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        textHeight = textBounds.height();
        // Width uses the advance from measureText for horizontal centering; height comes from the
        // glyph bounds.
        textWidth = Math.round(paint.measureText(text, 0, text.length()));
        new StringBuilder("measured text: ").append(text).append(" num pixels wide: ").append(this.textWidth);

        // measure this view as a circle with diameter equal to the max of the bulletRadius and max text bounds dimension
        int viewWidth = this.bulletRadius;
        int viewHeight = this.bulletRadius;
        // A text dimension larger than the bullet is added to it, e.g. bullet 20 and text width 24
        // give width 44.
        viewWidth = (textBounds.width() > this.bulletRadius) ? viewWidth + textBounds.width() : viewWidth;
        viewHeight = (textBounds.height() > this.bulletRadius) ? viewHeight + textBounds.height() : viewHeight;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // draw bullet background on canvas
        paint.setColor(bulletColor);
        bounds.set(0f, 0f, getMeasuredWidth(), getMeasuredHeight());
        // A corner radius of half the bullet size gives a circle when width equals height, and a
        // pill once the text widens it.
        canvas.drawRoundRect(bounds, (float) bulletRadius / 2f, (float) bulletRadius / 2f, paint);

        // draw text on canvas
        final int centerX = (int) Math.ceil((float) getMeasuredWidth() / 2f);
        final int centerY = (int) Math.ceil((float) getMeasuredHeight() / 2f);
        final int textHalfWidth = (int) Math.ceil((float) textWidth / 2f);
        final int textHalfHeight = (int) Math.ceil((float) textHeight / 2f);
        paint.setColor(textColor);
        // note text x,y gives a baseline point, and not a bounding rect point, so text positions will not be dead center
        // we offset the y to place better 'on center'
        canvas.drawText(text, centerX - textHalfWidth, centerY + textHalfHeight, paint);
    }
}
