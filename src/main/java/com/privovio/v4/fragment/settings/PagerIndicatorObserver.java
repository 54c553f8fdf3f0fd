/*
 * Adapter observer registered by PagerIndicator.setViewPager. On any change or invalidation it
 * requests a relayout so the indicator's width follows the new page count.
 */
package com.privovio.v4.fragment.settings;

import android.database.DataSetObserver;

class PagerIndicatorObserver extends DataSetObserver {

    final PagerIndicator pager;

    PagerIndicatorObserver(PagerIndicator pager) {
        super();
        this.pager = pager;
    }


    @Override
    public void onChanged() {
        pager.requestLayout();
    }


    @Override
    public void onInvalidated() {
        pager.requestLayout();
    }
}
