package com.privovio.v4.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Tracks whether the list is scrolling so that child requests to scroll a rect into view can be
 * refused meanwhile.
 */
public class NestListView extends ListView implements AbsListView.OnScrollListener {

    /** The listener for all scroll events. */
    private OnScrollListener scrollListener;

    /** Whether this view is currently scrolling. */
    private boolean scrolling;

    public NestListView(Context context) {
        this(context, null);
    }

    public NestListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        installScrollListener();
    }

    /**
     * We need to add an OnScrollListener to this class to be able to detect
     * when scrolling begins and ends.
     */
    private void installScrollListener() {
        // listener must be set in super or we'll
        // create an infinite loop
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The platform only ever sees this view as its listener. The client listener is kept here
        // and receives forwarded calls; only one is held.
        this.scrollListener = l;
    }

    //
    // OnScrollListener
    //

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state other than idle, whether touch scrolling or flinging, counts as scrolling.
        this.scrolling = scrollState != OnScrollListener.SCROLL_STATE_IDLE;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (scrollListener != null) {
            scrollListener
                    .onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        // While scrolling, requests are refused and false is returned, as if no scroll happened.
        return scrolling ? false : super.requestChildRectangleOnScreen(child, rect, immediate);
    }
}
