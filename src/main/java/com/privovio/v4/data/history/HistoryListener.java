/*
 * Callbacks for history loads, one when loading for a key begins and one when it ends. The
 * finished structure is null when the load did not return HTTP 200.
 */
package com.privovio.v4.data.history;

import com.privovio.v4.data.automation.StructureHistory;

public interface HistoryListener {
    public void onLoadStarted(String key);
    public void onLoadFinished(String key, StructureHistory structure);
}
