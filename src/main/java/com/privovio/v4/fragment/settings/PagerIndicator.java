/*
 * Draws a row of page dots for a ViewPager, one copy of the indicator drawable per adapter item,
 * with the current item in the selected state. setViewPager makes this view the pager's page
 * listener and registers a PagerIndicatorObserver on its adapter, so a page change causes a redraw
 * and a data change causes a relayout. The size is the drawable's intrinsic size times the page
 * count, plus padding, and stays 0x0 until both the pager and the drawable are set. On each page
 * change the content description becomes that page's title, and it is announced when accessibility
 * is on.
 */
package com.privovio.v4.fragment.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.caltanix.android.R;
import com.privovio.v4.utils.DeviceUtils;
import com.privovio.v4.utils.ViewUtils;

/**
 * Draws the indicator drawable once per step in a horizontal row. The entry whose index equals
 * viewPager.getCurrentItem() is drawn in the selected state.
 */
public class PagerIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private Drawable indicatorDrawable;

    /**
     * Indexed by page position in getPageTitle. It starts empty, so setPageTitleIds must supply
     * one string id per page before any page is selected.
     */
    private int[] pageTitleIds = new int[0];
    /**
     * These state sets are reused on every draw. The selected one lets a state-list drawable show
     * its state_selected variant.
     */
    private final int[] emptyState = new int[0];
    private final int[] selectedState = new int[]{android.R.attr.state_selected};

    private DataSetObserver dataObserver = new PagerIndicatorObserver(this);

    /**
     * Reads no attributes, so the drawable must come from setIndicatorDrawable or
     * setIndicatorResource.
     */
    public PagerIndicator(Context context) {
        super(context);
    }


    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadStyleAttributes(attrs);
    }


    public PagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadStyleAttributes(attrs);
    }


    private void loadStyleAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.pagerIndicator);
        // Index 0 is the first attribute of the pagerIndicator styleable. Without it the drawable
        // is left unset.
        Drawable drawable = a.getDrawable(0);

        if (drawable != null) {
            setIndicatorDrawable(drawable);
        }

        a.recycle();
    }


    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // setOnPageChangeListener holds a single listener, so this replaces any the pager already
        // had. The adapter must already be set, because getAdapter() is dereferenced.
        this.viewPager.setOnPageChangeListener(this);
        this.viewPager.getAdapter().registerDataSetObserver(dataObserver);
        requestLayout();
    }


    public void setIndicatorResource(int resID) {
        setIndicatorDrawable(getResources().getDrawable(resID));
    }


    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
        // Bounds at intrinsic size put each copy at the canvas origin; onDraw moves the canvas
        // instead of the bounds.
        this.indicatorDrawable
                .setBounds(0, 0, this.indicatorDrawable.getIntrinsicWidth(), this.indicatorDrawable.getIntrinsicHeight());
        requestLayout();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewPager == null || indicatorDrawable == null) {
            setMeasuredDimension(0, 0);
            return;
        }

        int desiredHeight = getPaddingTop() + getPaddingBottom() + indicatorDrawable
                .getIntrinsicHeight();
        // Example: padding of 4 on every side, a 10x10 drawable and 3 pages ask for 38 wide and 18
        // high before the measure spec is applied.
        int desiredWidth = getPaddingLeft() + getPaddingRight() + indicatorDrawable
                .getIntrinsicWidth() * viewPager.getAdapter().getCount();

        int measuredWidth = ViewUtils.clampToMeasureSpec(desiredWidth, widthMeasureSpec);
        int measuredHeight = ViewUtils.clampToMeasureSpec(desiredHeight, heightMeasureSpec);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || indicatorDrawable == null) {
            return;
        }

        int selectedIndex = viewPager.getCurrentItem();
        int width = indicatorDrawable.getIntrinsicWidth();

        // save and restore undo the padding offset and the per-step translations, leaving the
        // canvas as it was for later drawing.
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());

        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            // Every step shares one drawable, so its state is set before each draw.
            indicatorDrawable.setState(selectedIndex == i ? selectedState : emptyState);
            indicatorDrawable.draw(canvas);
            canvas.translate(width, 0f);
        }

        canvas.restore();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // noop
    }


    @Override
    public void onPageSelected(int position) {
        // The redraw picks up the new getCurrentItem. The page count is unchanged, so no relayout
        // is requested.
        invalidate();
        setContentDescription(getPageTitle(position));
        if (DeviceUtils.isAccessibilityEnabled()) {
            sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        // noop
    }


    public String getPageTitle(int position) {
        return getResources().getString(pageTitleIds[position]);
    }


    public void setPageTitleIds(int[] pageTitleIds) {
        this.pageTitleIds = pageTitleIds;
    }
}
