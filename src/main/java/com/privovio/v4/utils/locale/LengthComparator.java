package com.privovio.v4.utils.locale;

import java.util.Comparator;

/**
 * Orders strings by length, shortest first; equal lengths compare as equal.
 */
enum LengthComparator implements Comparator<String> {
    INSTANCE;

    @Override
    public int compare(String lhs, String rhs) {
        return lhs.length() - rhs.length();
    }
}
