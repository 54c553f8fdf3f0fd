/*
 * Orders AlertLevel values ascending by level, so comparing ALARM to NONE returns 3 minus 0, which
 * is 3.
 */
package com.privovio.v4.data.cloud.state;

import java.util.Comparator;

final class AlertLevelComparator implements Comparator<AlertLevel> {
    @Override
    public int compare(final AlertLevel one, final AlertLevel two) {
        return (one.level - two.level);
    }
}
