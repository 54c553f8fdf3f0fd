/*
 * Pairs a history request key with its parsed structure. The structure is null when the server
 * answered with anything other than 200. HistoryLoader passes this from its background work to
 * onResult.
 */
package com.privovio.v4.data.history;

import com.privovio.v4.data.automation.StructureHistory;

public class HistoryResult {
    private String key;
    private StructureHistory structure;

    public HistoryResult(String key, StructureHistory structure) {
        this.key = key;
        this.structure = structure;
    }

    public String getKey() {
        return key;
    }

    public StructureHistory getStructure() {
        return structure;
    }
}
