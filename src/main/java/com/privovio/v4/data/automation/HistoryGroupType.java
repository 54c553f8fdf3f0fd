/*
 * Resolves a product type string to a history grouping and starts an empty group for it. Callers
 * take the type part of a history entry's product, pass it to fromKey, and then call createGroup
 * on the result to collect that type's entries.
 */
package com.privovio.v4.data.automation;

/**
 * The product types a structure's history is grouped by, keyed by the type part of a history
 * entry's "product" ("topaz.05CA…" gives "topaz").
 */
public enum HistoryGroupType {
    TOPAZ("topaz"),
    UNKNOWN("");

    private final String key;

    HistoryGroupType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * A null or unmatched key gives UNKNOWN.
     */
    public static HistoryGroupType fromKey(String key) {
        for (HistoryGroupType type : values()) {
            // UNKNOWN is skipped, so it is returned only as the fallback.
            if (type != UNKNOWN && type.key.equals(key)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * A new, empty group of this type. UNKNOWN has none and gives null.
     */
    public HistoryGroup createGroup(String key) {
        return this == TOPAZ ? new EventMap(key) : null;
    }
}
