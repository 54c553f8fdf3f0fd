package com.privovio.v4.fragment.signin;

/**
 * Provides the y offset of a fragment's focal point.
 */
public interface OffsetProvider {
    /**
     * Implementations here return the vertical midpoint between their top input and bottom button
     * area.
     */
    public int getOffset();
}
