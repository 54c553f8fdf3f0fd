/*
 * Maps alert severities to integer levels 0 through 3 and back, with NONE as the result for any
 * level that no constant carries.
 */
package com.privovio.v4.data.cloud.state;

import java.util.Comparator;

public enum AlertLevel {
    NONE(0),

    HEADS_UP_1(1),

    HEADS_UP_2(2),

    ALARM(3);

    final int level;

    private static final Comparator<AlertLevel> COMPARATOR = new AlertLevelComparator();

    private AlertLevel(final int level) {
        this.level = level;
    }

    public final int getLevel() {
        return this.level;
    }

    public static AlertLevel fromLevel(final int level) {
        for (final AlertLevel value : AlertLevel.values()) {
            if (value.getLevel() == level) {
                return value;
            }
        }
        // Any level no constant carries, such as 7 or -1, lands here.
        return NONE;
    }
}
