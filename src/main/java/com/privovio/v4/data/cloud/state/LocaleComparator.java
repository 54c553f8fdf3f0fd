package com.privovio.v4.data.cloud.state;

import java.util.Comparator;

/**
 * Sorts supported locales alphabetically by display name, ignoring case. A null left value sorts
 * after any non-null one, and two nulls compare equal.
 */
final class LocaleComparator implements Comparator<SupportedLocale> {
    @Override
    public int compare(SupportedLocale lhs, SupportedLocale rhs) {
        return compareDisplayNames(lhs, rhs);
    }

    public int compareDisplayNames(SupportedLocale lhs, SupportedLocale rhs) {
        if (lhs == null) {
            return rhs == null ? 0 : 1;
        }
        return lhs.getDisplayName().compareToIgnoreCase(rhs.getDisplayName());
    }
}
