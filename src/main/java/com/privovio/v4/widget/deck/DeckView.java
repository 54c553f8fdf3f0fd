/*
 * Scrolling grid of deck tiles built from a ListAdapter. The column count is fixed at construction
 * by comparing the screen width against resource buckets. setAdapter then rebuilds the grid as a
 * vertical stack of horizontal rows, each filled with up to that many views from the adapter. An
 * empty or missing adapter hides the whole view and shows an optional footer instead. Scrolling is
 * suppressed during layout, and scrollItemIntoView brings a tile's row into view with the standard
 * top margin.
 */
package com.privovio.v4.widget.deck;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import com.caltanix.android.R;

public class DeckView extends ScrollView {

    /**
     * Shown only while the deck is empty; set it before setAdapter so the first visibility update
     * reaches it.
     */
    private View footerView;

    private LinearLayout itemContainer;
    private ListAdapter adapter;
    /**
     * Computed once from the screen width at construction; populateRows and getItemView both rely
     * on it staying the same.
     */
    private int columnCount;

    /**
     * While true, scrollTo is ignored.
     */
    private boolean scrollLocked = false;

    public DeckView(Context context) {
        super(context);
        initView();
    }

    public DeckView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public DeckView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        initView();
    }

    public void setFooterView(View view) {
        footerView = view;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.deck_view_layout, this);
        itemContainer = (LinearLayout) findViewById(R.id.deck_item_container);
        columnCount = computeColumnCount();
    }

    private int[] getScreenBucketSizes() {
        int[] bucketSizesDp = getContext().getResources().getIntArray(R.array.screen_bucket_sizes);
        float density = getContext().getResources().getDisplayMetrics().density;
        int[] bucketSizesPx = new int[bucketSizesDp.length];
        for (int i = 0; i < bucketSizesPx.length; i++) {
            // Buckets are stored in dp and converted to pixels: 600 dp at density 2.0 becomes 1200
            // px.
            bucketSizesPx[i] = Math.round(bucketSizesDp[i] * density);
        }
        return bucketSizesPx;
    }

    private int[] getColumnBuckets() {
        return getContext().getResources().getIntArray(R.array.deck_column_buckets);
    }

    /**
     * Returns the column count of the first bucket wider than the screen, or the maximum if none
     * is. Example: buckets of 600 and 900 px with columns 2 and 3 give 3 columns on an 800 px
     * screen and the maximum on a 1000 px one.
     */
    private int computeColumnCount()  {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int[] screenBuckets = getScreenBucketSizes();
        int[] deviceColumnBuckets = getColumnBuckets();

        // Both arrays are indexed together, so unequal lengths mean the resources are
        // inconsistent.
        if (screenBuckets.length != deviceColumnBuckets.length) {
            throw new RuntimeException("Num screen sizes and num home columns do not "
                                               + "match, verify deck_constants.xml for "
                                               + "all device configurations.");
        }

        for (int i = 0; i < screenBuckets.length; i++) {
            if (screenWidth < screenBuckets[i]) {
                return deviceColumnBuckets[i];
            }
        }

        return getContext().getResources().getInteger(R.integer.max_deck_columns);
    }

    private void setFooterVisibility(int visibility) {
        if (footerView != null) {
            footerView.setVisibility(visibility);
        }
    }

    private boolean hasItems() {
        return adapter != null && adapter.getCount() > 0;
    }

    /**
     * An empty deck hides this view and shows the footer; a non-empty one does the reverse.
     */
    private void updateVisibility() {
        boolean empty = !hasItems();
        int visibility = empty ? GONE : VISIBLE;
        setFooterVisibility(empty ? VISIBLE : GONE);
        setVisibility(visibility);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Goes through the overridden scrollTo, so it has no effect during a layout pass.
        scrollTo(getScrollX(), 0); // scroll to top on refresh
        updateVisibility();
        // An empty adapter leaves the old rows in the container, hidden along with this view.
        if (hasItems()) {
            populateRows(columnCount);
        }
    }

    private int getDimensionPixels(int dimen) {
        return Math.round(getContext().getResources().getDimension(dimen));
    }

    private LinearLayout.LayoutParams createItemParams() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Every row gets the top margin; the last row also gets it at the bottom so the grid ends with
     * the same gap.
     */
    private LinearLayout.LayoutParams createRowParams(boolean lastRow) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                                                         LayoutParams.WRAP_CONTENT);
        params.topMargin = getDimensionPixels(R.dimen.deck_margin_top);
        if (lastRow) {
            params.bottomMargin = getDimensionPixels(R.dimen.deck_margin_top);
        }
        params.gravity = Gravity.TOP | Gravity.LEFT;
        return params;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lock scrolling while laying out so the layout pass doesn't move the scroll position.
        setScrollLocked(true);
        super.onLayout(changed, l, t, r, b);
        setScrollLocked(false);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (!isScrollLocked()) {
            super.scrollTo(x, y);
        }
    }

    private void populateRows(int columnCount) {
        itemContainer.removeAllViews();
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        itemContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        // The row count rounds up: 7 items in 3 columns give 3 rows holding 3, 3 and 1.
        int num_rows = (int) Math.ceil((double) adapter.getCount() / columnCount);
        int currentPosition = 0;
        for (int row = 0; row < num_rows; row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(createRowParams(row == (num_rows - 1)));
            for (int col = 0; col < columnCount && currentPosition < adapter.getCount();
                 col++, currentPosition++) {
                // Views are requested with no convert view and no parent, so the adapter creates
                // new ones on each rebuild.
                View deckItem = adapter.getView(currentPosition, null, null);
                rowLayout.addView(deckItem, createItemParams());
            }
            itemContainer.addView(rowLayout);
        }
    }

    public int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Assumes rows of columnCount items, as populateRows builds them: index 7 with 3 columns is
     * row 2, column 1. Indexes past the built items are not checked.
     */
    public View getItemView(int index) {
        int rowIndex = index / columnCount;
        int columnIndex = index % columnCount;
        ViewGroup rowView = (ViewGroup) itemContainer.getChildAt(rowIndex);
        return rowView.getChildAt(columnIndex);
    }

    public boolean isScrollLocked() {
        return scrollLocked;
    }

    public void setScrollLocked(boolean scrollLocked) {
        this.scrollLocked = scrollLocked;
    }

    public int getMarginTop() {
        return getResources().getDimensionPixelSize(R.dimen.deck_margin_top);
    }

    /**
     * When scrolling, take margin size into account so deck items are just smoothly displayed with the standard
     * margin size in view.
     */
    public boolean scrollItemIntoView(DeckItem deckItem) {
        if (getMeasuredHeight() < deckItem.getMeasuredHeight() + getMarginTop()) {
            return false;
        }
        int thisTop = getScrollY();
        int thisBottom = thisTop + getMeasuredHeight();
        // Uses the row's bounds, because rows are the direct children of the item container.
        int deckItemBottom = ((ViewGroup)deckItem.getParent()).getBottom();
        boolean isAboveBottom = deckItemBottom > thisBottom;
        boolean didScroll = false;
        if (isAboveBottom) {
            // Scrolls so the row's bottom sits one margin above the visible bottom: scroll 0,
            // height 800, row bottom 900 and margin 20 give 120.
            smoothScrollTo(getScrollX(), thisTop + (deckItemBottom - thisBottom) + getMarginTop());
            didScroll = true;
        } else {
            int deckItemTop = ((ViewGroup)deckItem.getParent()).getTop();
            boolean isBelowTop = deckItemTop < thisTop;
            if (isBelowTop) {
                // Scrolls to one margin above the row's top: a row top of 300 and a margin of 20
                // give 280.
                smoothScrollTo(getScrollX(), thisTop - (thisTop - deckItemTop + getMarginTop()));
                didScroll = true;
            }
        }
        return didScroll;
    }

}
