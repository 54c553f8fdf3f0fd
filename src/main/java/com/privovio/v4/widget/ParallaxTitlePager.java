/*
 * Shows the titles of the previous, current and next page of a ViewPager adapter in three inflated
 * TextViews, slides them sideways by the page offset passed to updateOffset, and fades each one by
 * its distance from the centre. setViewPager installs scrollListener as the pager's page-change
 * listener, and swapAdapter moves its registration as a data-set observer from one adapter to the
 * next. updateOffset positions the titles and calls populateTitles whenever the page differs from
 * currentPage. populateTitles refills and remeasures the texts and, unless it was called from
 * updateOffset, repositions them. currentPage and lastOffset are shared by these methods, so a
 * repeat call with the same page and offset does nothing.
 */
package com.privovio.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;

import java.lang.ref.WeakReference;

public class ParallaxTitlePager extends ViewGroup
{
    ViewPager viewPager;
    /**
     * Held weakly so this view does not keep the adapter alive; setViewPager reads it back to find
     * the adapter to unregister from.
     */
    private WeakReference<PagerAdapter> adapterRef;
    /**
     * While true, requestLayout calls are dropped, including those made by setText on the
     * children.
     */
    private boolean suppressLayout;
    /**
     * True while updateOffset runs, so a populateTitles call made from it does not call back into
     * updateOffset.
     */
    private boolean inLayoutUpdate;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * Fraction of the width given to each title, and also the distance between neighbouring title
     * centres; recomputed on every measure.
     */
    private float sideScale = .7f;
    /**
     * Twice the pixel size read from the style, so it is always even, and 0 when the attribute is
     * absent.
     */
    private final int titleSpacing;
    private TextView leftTitle;
    private TextView centerTitle;
    private TextView rightTitle;
    private ParallaxPagerListener scrollListener = new ParallaxPagerListener(this);
    /**
     * -1 means no titles are populated yet, so the next updateOffset repopulates for any position.
     */
    private int currentPage = -1;
    float lastOffset = -1;

    public ParallaxTitlePager(Context context)
    {
        this(context, null);
    }

    public ParallaxTitlePager(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ParallaxTitlePager(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        TypedArray array =
                context.obtainStyledAttributes(attrs, R.styleable.TITLE_PAGER);
        int titleLayout =
                array.getResourceId(0, 0);
        if (titleLayout == 0) {
            throw new IllegalStateException("Need to define a " +
                                            "TitlePager_titleLayout resource id");
        }

        titleSpacing =
                array.getDimensionPixelSize(1, 0) << 1;

        array.recycle();

        // Inflating the same layout three times with attachToRoot true makes children 0, 1 and 2
        // the left, centre and right titles; the casts below need the layout's root to be a
        // TextView.
        for (int i = 0; i < 3; ++i) {
            LayoutInflater.from(context).inflate(titleLayout, this, true);
        }

        leftTitle = (TextView) getChildAt(0);
        centerTitle = (TextView) getChildAt(1);
        rightTitle = (TextView) getChildAt(2);
    }

    void swapAdapter(PagerAdapter prevAdapter,
                     PagerAdapter adapter)
    {
        if (prevAdapter != null) {
            prevAdapter.unregisterDataSetObserver(scrollListener);
            adapterRef = null;
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(scrollListener);
            adapterRef = new WeakReference<>(adapter);
        }

        // After the reset, the populateTitles call below skips repositioning because its offset
        // equals lastOffset; requestLayout then reaches onLayout, which forces positioning at
        // offset 0.
        if (viewPager != null) {
            currentPage = -1;
            lastOffset = -1f;
            populateTitles(viewPager.getCurrentItem(), adapter);
            requestLayout();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        if (viewPager != null) {
            swapAdapter(viewPager.getAdapter(), null);
            viewPager.setOnPageChangeListener((ViewPager.OnPageChangeListener) null);
            viewPager = null;
        }
    }

    @Override
    public void requestLayout()
    {
        if (!suppressLayout) {
            super.requestLayout();
        }
    }

    void updateOffset(int position, float offset, boolean force)
    {
        // A new page refills the titles; the same page with the same offset returns early unless
        // forced.
        if (position != currentPage) {
            populateTitles(position, viewPager.getAdapter());
        } else if (!force && offset == lastOffset) {
            return;
        }

        inLayoutUpdate = true;
        // With width 1000 and sideScale 0.7, offset 0 gives start 0.5, which maps to 0.15 + 0.5 *
        // 0.7 = 0.5, so the centre title sits at x 500 and the side titles at -200 and 1200;
        // offset 0.4 maps to 0.78, giving a centre of 220.
        float start = .5f + offset;

        // Offsets above 0.5 wrap back by one, so start stays between 0 and 1; offset 0.6 gives
        // 0.1, which maps to 0.22 and a centre of 780.
        if (start > 1f) {
            start -= 1f;
        }
        float position1 = (1f - sideScale) / 2f;
        start = position1 + start * sideScale;
        int offsetX = (int) (sideScale * getWidth());
        int center = (int) ((1 - start) * getWidth());
        positionTitle(leftTitle, center - offsetX);
        positionTitle(centerTitle, center);
        positionTitle(rightTitle, center + offsetX);

        lastOffset = offset;
        inLayoutUpdate = false;
    }

    private void positionTitle(TextView v, int containerCenterX)
    {
        // Alpha falls linearly from 1 at the horizontal centre to 0 at either edge and is 0
        // outside the view; with width 1000, x 220 gives 0.44 (text alpha 112) and x 920 gives 80
        // / 500 = 0.16 (alpha 40).
        float alphaRatio = 0f;
        int halfWidth = getWidth() / 2;
        if (containerCenterX < halfWidth) {
            if (containerCenterX >= 0) {
                alphaRatio = (float) containerCenterX / (float) halfWidth;
            }
        } else if (containerCenterX > halfWidth) {
            int offsetR = getWidth() - containerCenterX;
            if (containerCenterX <= getWidth()) {
                alphaRatio = (float) offsetR / (float) halfWidth;
            }
        } else {
            alphaRatio = 1f;
        }

        ColorStateList textColors = v.getTextColors();
        v.setTextColor(textColors.withAlpha((int) (255 * alphaRatio)));
        v.layout(containerCenterX - v.getMeasuredWidth() / 2,
                 0,
                 containerCenterX + v.getMeasuredWidth() / 2,
                 v.getMeasuredHeight());
    }

    void populateTitles(int position, PagerAdapter adapter)
    {
        int count = 0;

        if (adapter != null) {
            count = adapter.getCount();
        }

        // Blocks the layout request each setText would make; forceLayout at the end marks this
        // view for the next layout pass instead.
        suppressLayout = true;

        CharSequence left = null;
        // Titles outside 0 to count - 1 get null text, so the first page has no left title, the
        // last page has no right title, and a null adapter clears all three.
        if (position > 0 && adapter != null) {
            left = adapter.getPageTitle(position - 1);
        }
        leftTitle.setText(left);

        CharSequence center = null;
        if (adapter != null && position < count) {
            center = adapter.getPageTitle(position);
        }
        centerTitle.setText(center);

        CharSequence right = null;
        if (position + 1 < count && adapter != null) {
            right = adapter.getPageTitle(position + 1);
        }
        rightTitle.setText(right);

        // Before the first measure the measured width is 0 and measuring is skipped.
        int widthSpec =
                MeasureSpec.makeMeasureSpec((int) (sideScale * getMeasuredWidth()),
                                            MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);

        if (getMeasuredWidth() != 0) {
            measureChild(leftTitle, widthSpec, heightSpec);
            measureChild(centerTitle, widthSpec, heightSpec);
            measureChild(rightTitle, widthSpec, heightSpec);
        }

        // Set before the updateOffset call so that call sees the same page and does not
        // repopulate.
        currentPage = position;
        if (!inLayoutUpdate) {
            updateOffset(position, lastOffset, false);
        }

        suppressLayout = false;
        forceLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        if (viewPager != null) {
            // A negative lastOffset means no offset has been applied yet, so 0 is used.
            float lastOffset = this.lastOffset >= 0 ? this.lastOffset : 0f;
            updateOffset(currentPage, lastOffset, true);
        }
    }

    public void setViewPager(ViewPager viewPager)
    {
        PagerAdapter adapter = viewPager.getAdapter();

        viewPager.setOnPageChangeListener(scrollListener);
        this.viewPager = viewPager;

        // If the weakly held previous adapter has been collected, this is null and swapAdapter
        // unregisters nothing.
        PagerAdapter prevAdapter = adapterRef != null ? adapterRef.get() : null;

        swapAdapter(prevAdapter, adapter);

        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int contentHeight = getPaddingTop() + getPaddingBottom();

        // sideScale restarts at 0.7 and shrinks only when the default gap is smaller than
        // titleSpacing; for width 1000 and titleSpacing 400 the gap of 300 is too small, giving
        // (1000 - 400) / 1000 = 0.6.
        sideScale = .7f;
        if (titleSpacing > 0) {
            int ideal = (int) (measuredWidth * .7f);
            if (measuredWidth - ideal < titleSpacing && measuredWidth > titleSpacing) {
                sideScale = ((float) (measuredWidth - titleSpacing)) / ((float) measuredWidth);
            }
        }

        int widthSpec = MeasureSpec.makeMeasureSpec((int)
                                                            (measuredWidth * sideScale),
                                                    MeasureSpec.EXACTLY);
        measureChild(leftTitle, widthSpec, heightMeasureSpec);
        measureChild(centerTitle, widthSpec, heightMeasureSpec);
        measureChild(rightTitle, widthSpec, heightMeasureSpec);

        // An exact height is kept; otherwise the height is the centre title's height plus vertical
        // padding.
        if (heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            final int titleHeight = centerTitle.getMeasuredHeight();
            setMeasuredDimension(measuredWidth, titleHeight + contentHeight);
        }
    }

    public ViewPager.OnPageChangeListener getPageListener()
    {
        return pageListener;
    }

    public void setPageListener(ViewPager.OnPageChangeListener pageListener)
    {
        this.pageListener = pageListener;
    }
}
