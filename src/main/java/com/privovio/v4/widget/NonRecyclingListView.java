/*
 * Shows every adapter item at once in a vertical scrolling column, without recycling views.
 * setAdapter removes all children and calls getView once per position with no convertView or
 * parent. When a divider drawable is set, each item view is followed by its own divider view, so
 * children alternate item, divider, and getItemView and getItemCount convert between the two
 * counts.
 */
package com.privovio.v4.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.caltanix.android.R;
import com.privovio.v4.utils.ViewUtils;

/*
Scrolling list that creates a view for every adapter item up front and keeps them all,
without view recycling. An optional divider drawable is added after each item.
*/
public class NonRecyclingListView extends ScrollView {

    private LinearLayout container;
    private BaseAdapter adapter;
    /**
     * Set only from XML; the constructor that takes no AttributeSet leaves it null, so items get
     * no dividers.
     */
    private Drawable divider;

    public NonRecyclingListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        // The divider must be read before items are built, because createChildParams and
        // rebuildItems check it.
        setupContainer(context);
    }

    public NonRecyclingListView(Context context) {
        super(context);
        setupContainer(context);
    }

    public NonRecyclingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        setupContainer(context);
    }

    private void setupContainer(Context context) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(container);
        ViewUtils.disableOverScroll(this);
        // Clearing the will-not-draw flag makes the view run its own draw pass.
        setWillNotDraw(false);
    }

    private LinearLayout.LayoutParams createChildParams() {
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (divider != null) {
            // Item views get a bottom margin equal to the divider's intrinsic height.
            childParams.bottomMargin = divider.getIntrinsicHeight();
        }
        return childParams;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        rebuildItems();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.NonRecyclingListView);
        // Resource id 0 means no divider attribute was given.
        int dividerDrawableId = array.getResourceId(0, 0);
        array.recycle();
        if (dividerDrawableId != 0) {
            divider = getResources().getDrawable(dividerDrawableId);
        }
    }

    public View getItemView(int position) {
        // every item is followed by a divider view when a divider is set
        if (divider != null) {
            // Item positions double when dividers are interleaved: with 3 items there are 6
            // children, and item 2 is child 4. A position outside the range gets null from
            // getChildAt.
            position = position << 1;
        }
        return container.getChildAt(position);
    }

    public int getItemCount() {
        int totalChildCount = container.getChildCount();
        int itemCount;
        if (divider != null) {
            // Every item adds exactly one divider, so halving the child count gives the item
            // count, for example 6 children give 3 items.
            itemCount = totalChildCount / 2;
        } else {
            itemCount = totalChildCount;
        }
        return itemCount;
    }

    private void rebuildItems() {
        // Old views are dropped, so every setAdapter call builds each item view again from the
        // adapter.
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, null);
            container.addView(view, createChildParams());
            // Divider views use default layout params and the divider drawable as their
            // background.
            if (divider != null) {
                View dividerView = new View(getContext());
                ViewUtils.setBackgroundCompat(dividerView, divider);
                container.addView(dividerView);
            }
        }
    }
}
