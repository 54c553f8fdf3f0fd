/*
 * Orders ProtectStatus values by their declaration position in the enum, so earlier constants such
 * as the smoke alarm sort ahead of offline or clear ones.
 */
package com.privovio.v4.widget.protectazilla;

import java.util.Comparator;

final class ProtectStatusOrderComparator implements Comparator {
    @Override
    public int compare(final Object lhs, final Object rhs) {
        return compareStatuses((ProtectStatus) lhs, (ProtectStatus) rhs);
    }

    public int compareStatuses(final ProtectStatus lhs, final ProtectStatus rhs) {
        return lhs.order - rhs.order;
    }
}
