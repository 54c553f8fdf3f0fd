/*
 * Each constant carries the single character placed between groups, either a space or a dash.
 */
package com.privovio.v4.widget;

public enum GroupSeparator
{
    SPACE(' '),
    DASH('-');

    private final char mSeparator;

    private GroupSeparator(final char separator)
    {
        mSeparator = separator;
    }

    public char getSeparator()
    {
        return mSeparator;
    }
}
