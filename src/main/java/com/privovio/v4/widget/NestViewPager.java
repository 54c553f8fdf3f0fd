package com.privovio.v4.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.caltanix.android.R;
import com.privovio.v4.utils.TemplateFormatter;

/**
 * Handles setting a sensical content description based on the state/content of the underlying {@link PagerAdapter}.
 */
public class NestViewPager extends ViewPager {

    public NestViewPager(Context context) {
        super(context);
    }

    public NestViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getContentDescription() {

        // Empty when getAdapter() returns null.
        String retVal = "";
        PagerAdapter tempPagerAdapter = getAdapter();

        if (tempPagerAdapter != null) {
            int totalPages = tempPagerAdapter.getCount();
            // The value from getCurrentItem() is raised by one and placed in the template together with the
            // total.
            final int currentPage = getCurrentItem() + 1;
            retVal = TemplateFormatter.fromResource(getResources(),
                    R.string.ax_view_paging_how_to)
                    .withResourceKey(R.string.p_ax_view_paging_how_to_current,
                            String.valueOf(currentPage))
                    .withResourceKey(R.string.p_ax_view_paging_how_to_total,
                            String.valueOf(totalPages))
                    .toString();
        }

        return retVal;
    }

}
