/*
 * Follows a ParallaxTitlePager's ViewPager and its adapter, moving title offsets as pages scroll
 * and repopulating titles when the page settles or the data changes. Each page event is forwarded
 * to the pager's own page listener, when one is set, after the titles are updated. scrollState
 * keeps the last scroll state so that page selection rebuilds the titles only while the pager is
 * idle.
 */
package com.privovio.v4.widget;

import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;

class ParallaxPagerListener extends DataSetObserver implements ViewPager.OnPageChangeListener {
    final ParallaxTitlePager pager;

    private int scrollState;

    ParallaxPagerListener(ParallaxTitlePager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // whatever page is the active page is the next page to show, we resolve that here
        final int nextPage = positionOffset > 0.5f ? position + 1 : position;
        // Example: position 2 at offset 0.7 resolves to page 3, while offset 0.3 stays on page 2.
        // The forwarded callback receives this resolved page, not the raw position.
        pager.updateOffset(nextPage, positionOffset, false);

        // Forward through the listener
        if (pager.getPageListener() != null) {
            pager.getPageListener().onPageScrolled(nextPage, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int state) {
        // A selection that arrives mid-drag or mid-settle is left to onPageScrolled, and only an
        // idle selection rebuilds the titles.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            pager.populateTitles(pager.viewPager.getCurrentItem(), pager.viewPager.getAdapter());
            // A negative lastOffset is treated as 0.
            float offset = pager.lastOffset >= 0 ? pager.lastOffset : 0.0f;
            pager.updateOffset(pager.viewPager.getCurrentItem(), offset, true);
        }

        if (pager.getPageListener() != null) {
            pager.getPageListener().onPageSelected(state);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;

        // Forward through the listener
        if (pager.getPageListener() != null) {
            pager.getPageListener().onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onChanged() {
        // An adapter change rebuilds the titles at the current item the same way an idle selection
        // does.
        pager.populateTitles(pager.viewPager.getCurrentItem(), pager.viewPager.getAdapter());
        float offset = pager.lastOffset >= 0 ? pager.lastOffset : 0.0f;
        pager.updateOffset(pager.viewPager.getCurrentItem(), offset, true);
    }
}
