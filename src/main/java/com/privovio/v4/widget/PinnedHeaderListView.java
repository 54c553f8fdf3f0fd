/*
 * Draws a separate header view over the top of the list; the list measures, lays out and draws it
 * but never adds it as a child. After each layout, updateHeader asks the adapter, through
 * ParallaxOffsetProvider, which of three states the header is in for the first visible position.
 * It then lets the adapter update the header and places it at the top or pushed up by the first
 * row. dispatchDraw draws the header after the rows when it is visible.
 */
package com.privovio.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

public class PinnedHeaderListView extends NestListView {

    private View headerView;
    /**
     * The list adapter itself, kept under the interface type.
     */
    private ParallaxOffsetProvider headerAdapter;
    private int headerWidth;
    private int headerHeight;
    /**
     * Set by updateHeader and read by dispatchDraw.
     */
    private boolean headerVisible;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHeaderView(View v) {
        headerView = v;

        if (headerView != null) {
            // Disable the fading edges when a header is present
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must also be a ParallaxOffsetProvider
        headerAdapter = (ParallaxOffsetProvider) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Measure header view
        if (headerView != null) {
            // Measured with the list's own specs; the size is cached for layout.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            // Runs after the rows are laid out, so getChildAt(0) in updateHeader is the first
            // visible row.
            updateHeader(getFirstVisiblePosition());
        }
    }

    public void updateHeader(int firstPosition) {
        // Manage adapter's header view
        if (headerView != null) {
            // Header states: 0 hidden, 1 pinned at the top, 2 pushed up by the next item
            int headerState = headerAdapter.computeOffset(firstPosition);

            switch (headerState) {
                case 0: {
                    headerVisible = false;
                    break;
                }

                case 1: {
                    headerAdapter.applyOffset(headerView, firstPosition);

                    // Relays out only when the header was left pushed up by an earlier state.
                    if (headerView.getTop() != 0) {
                        headerView.layout(0, 0, headerWidth, headerHeight);
                    }

                    headerVisible = true;
                    break;
                }

                case 2: {
                    View firstView = getChildAt(0);
                    int bottom = firstView.getBottom();
                    int currentHeight = this.headerView.getHeight();
                    int y;

                    // Once the first row's bottom is above the header's height, the header's
                    // bottom follows it: a row bottom of 30 with a 50 pixel header gives y -20, so
                    // the header spans -20 to 30; at a bottom of 50 or more, y is 0.
                    if (bottom < currentHeight) {
                        y = (bottom - currentHeight);
                    } else {
                        y = 0;
                    }

                    headerAdapter.applyOffset(headerView, firstPosition);

                    if (headerView.getTop() != y) {
                        headerView.layout(0, y, headerWidth, headerHeight + y);
                    }

                    headerVisible = true;
                    break;
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the rows so it covers them.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
