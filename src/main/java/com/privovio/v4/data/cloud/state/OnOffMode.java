/*
 * Converts an on, off or always-on mode to and from integer levels and boolean flags.
 */
package com.privovio.v4.data.cloud.state;

public enum OnOffMode {
    OFF(0),
    ON(1),
    ALWAYS_ON(2);

    private final int level;

    private OnOffMode(final int level) {
        this.level = level;
    }

    public int getLevel() {
        return this.level;
    }

    public static OnOffMode fromLevel(final int val) {
        for (final OnOffMode value : OnOffMode.values()) {
            if (value.level == val) {
                return value;
            }
        }
        // Unmatched levels fall back to OFF.
        return OFF;
    }

    public static OnOffMode fromFlags(final boolean on, final boolean online) {
        // The online flag takes precedence: fromFlags(false, true) gives ALWAYS_ON, and
        // fromFlags(true, false) gives ON.
        return (online ? ALWAYS_ON : (on ? ON : OFF));
    }
}
