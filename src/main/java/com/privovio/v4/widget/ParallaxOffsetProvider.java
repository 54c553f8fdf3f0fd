package com.privovio.v4.widget;

import android.view.View;

/**
 * Computes the offset for a view inside the ParallaxTitlePager
 */
public interface ParallaxOffsetProvider {
    /**
     * Compute the offset for the title view based on the incoming position, and return it
     * @param position The position of the view
     */
    public int computeOffset(int position);

    /**
     * Apply the offset to the view
     */
    public void applyOffset(View view, int offset);
}
