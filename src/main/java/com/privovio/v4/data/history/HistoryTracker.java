/*
 * Starts a history load for a structure when its metadata label changes, and publishes finished
 * history to DataCache. On each onDataChanged it registers for metadata changes, resets and loader
 * results. paths keeps the last label for each structure id, and a load is skipped when the label
 * has not changed. refresh clears that map, so the next metadata event loads again.
 */
package com.privovio.v4.data.history;

import android.text.TextUtils;

import com.privovio.v4.data.DataChangeListener;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.Refreshable;
import com.privovio.v4.data.account.ScheduleListener;
import com.privovio.v4.data.automation.StructureHistory;
import com.privovio.v4.data.automation.StructureMetadata;

import java.util.HashMap;

/**
 * Prefilters changes in paths for a structure to avoid wasted loads.
 */
public class HistoryTracker implements DataChangeListener, HistoryListener,
        Refreshable, ScheduleListener {
    private static final String TAG = HistoryTracker.class.getSimpleName();
    private HashMap<String, String> paths;

    public HistoryTracker() {
        paths = new HashMap<>();
    }

    @Override
    public void onDataChanged() {
        // Registration happens here, not in the constructor, so no events arrive before the first
        // onDataChanged.
        DataCache.addStructureMetadataListener(this);
        DataCache.addResetListener(this);
        HistoryLoader.addListener(this);
    }

    @Override
    public void onStructureMetadataChanged(StructureMetadata metadata) {
        String key = metadata.getStructureId();
        String path = metadata.getLabel();
        if (isPathNew(metadata)) {
            // The label is stored before the load starts, so a second event with the same label
            // during the load does not start another one.
            paths.put(key, path);
            startHistoryLoad(key, path);
        }
    }

    @Override
    public void refresh() {
        // Forgets every stored label, so the next metadata event for each structure reloads its
        // history.
        paths.clear();
    }

    @Override
    public void onLoadStarted(String key) {
        // Nothing.
    }

    @Override
    public void onLoadFinished(String key, StructureHistory structure) {
        // Notify listeners that history for the given key has been
        // updated (when structure is non-null).
        if (structure != null) {
            // Only a non-null structure is published; a failed load leaves DataCache unchanged.
            DataCache.addItem(structure);
            DataCache.notifyStructureHistoryChanged(structure);
        }
    }

    /**
     * Loads when no label is stored for the id, or when the new label is non-empty and different.
     * For example, stored "a" and new "" gives false. With nothing stored and new "", it gives
     * true, so "" is stored and a load starts.
     */
    private boolean isPathNew(StructureMetadata metadata) {
        String key = metadata.getStructureId();
        String path = metadata.getLabel();
        String currentPath = paths.get(key);
        boolean hasNewPath = !TextUtils.isEmpty(path)
                && !path.equals(currentPath);
        new StringBuilder("Current path: ").append(currentPath).append(" new path: ").append(path);
        return currentPath == null || hasNewPath;
    }

    private void startHistoryLoad(String key, String path) {
        new HistoryLoader().start(key, path);
    }
}
