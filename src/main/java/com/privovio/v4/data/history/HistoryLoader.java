/*
 * Fetches a structure's history from a URL in a background AsyncTask and reports start and finish
 * to weakly held listeners. start marks the key pending, calls onLoadStarted and runs the task.
 * doInBackground fetches and parses the JSON, caching it on HTTP 200. onPostExecute clears the
 * pending flag and calls onLoadFinished. pendingKeys and listeners are static, so every loader
 * instance shares them.
 */
package com.privovio.v4.data.history;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.privovio.v4.data.automation.StructureHistory;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.snapshot.SnapshotManager;
import com.privovio.v4.utils.CollectionUtils;
import com.privovio.v4.utils.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class HistoryLoader extends AsyncTask<String, Void, HistoryResult> {
    private static final String TAG = HistoryLoader.class.getSimpleName();
    /**
     * Keys with a load in flight. start adds a key, and onResult removes it.
     */
    private static HashSet<String> pendingKeys;
    /**
     * Held as weak references, so a listener can be garbage-collected without calling
     * removeListener. Cleared entries are skipped when notifying.
     */
    private static List<WeakReference<HistoryListener>> listeners;

    @Override
    protected HistoryResult doInBackground(String... params) {
        return fetchHistory(params);
    }

    @Override
    protected void onPostExecute(HistoryResult result) {
        onResult(result);
    }

    public static void addListener(HistoryListener listener) {
        CollectionUtils.addWeakRef(listeners, listener);
    }

    public static void removeListener(HistoryListener listener) {
        CollectionUtils.removeWeakRef(listeners, listener);
    }

    /**
     * Checks the shared static set, so it sees loads started by any instance.
     */
    public static boolean isPending(String key) {
        return pendingKeys.contains(key);
    }

    /**
     * params[0] is the key and params[1] the URL. Any status other than 200 still produces a
     * result, with a null structure, so listeners receive onLoadFinished. Returns null when there
     * are fewer than two params or either of the first two is empty.
     */
    protected HistoryResult fetchHistory(String... params) {
        HistoryResult result = null;
        if (hasValidParams(params)
                && allNotEmpty(params[0], params[1])) {
            String key = params[0];
            String path = params[1];
            CZResponse response = ApiRequest.forUrl(path).getResponse();
            JSONObject payload = response.getBodyJson();
            StructureHistory structure = StructureHistory.fromJson(key, payload);
            new StringBuilder("Parsed structure history from JSON: ").append(response.getStatus());
            new StringBuilder("Payload: ").append(payload.toString());
            switch (response.getStatus()) {
                case SUCCESS_200:
                    // The raw payload is cached under the parsed structure id, and only for 200
                    // responses.
                    SnapshotManager.cacheObject(structure.getStructureId(), payload);
                    result = new HistoryResult(key, structure);
                    break;
                default:
                    result = new HistoryResult(key, null);
                    break;
            }
        }
        return result;
    }

    /**
     * A null result skips both clearing the pending key and notifying listeners.
     */
    protected void onResult(HistoryResult result) {
        if (result != null) {
            String key = result.getKey();
            StructureHistory structure = result.getStructure();
            pendingKeys.remove(key);
            notifyLoadFinished(key, structure);
        }
    }

    /**
     * Checks only that two params exist and that the key is non-empty. On tablets the task runs on
     * the shared thread pool. Elsewhere it uses AsyncTask's default executor, so phone loads run
     * one after another. An AsyncTask can run only once, so each call needs a new HistoryLoader.
     */
    public void start(String... params) {
        if (hasValidParams(params)
                && allNotEmpty(params[0])) {
            String key = params[0];
            // Flag the given key as "pending"
            pendingKeys.add(key);
            notifyLoadStarted(key);

            if (DeviceUtils.isTablet()) {
                executeOnExecutor(THREAD_POOL_EXECUTOR, params);
            } else {
                execute(params);
            }
        } else {
            new StringBuilder("Invalid params array: ").append(params);
        }
    }

    private boolean hasValidParams(String... params) {
        return params != null
                && params.length >= 2;
    }

    private boolean allNotEmpty(String... strings) {
        for (String string : strings) {
            if (TextUtils.isEmpty(string)) {
                return false;
            }
        }
        return true;
    }

    private static void notifyLoadStarted(String key) {
        // Walking from the end means a listener that removes entries at or after the current index
        // during its callback does not cause others to be skipped.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            HistoryListener listener = listeners.get(i).get();
            if (listener != null) {
                listener.onLoadStarted(key);
            }
        }
    }

    private static void notifyLoadFinished(String key, StructureHistory structure) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            HistoryListener listener = listeners.get(i).get();
            if (listener != null) {
                listener.onLoadFinished(key, structure);
            }
        }
    }

    static {
        // Created once, when the class is loaded.
        pendingKeys = new HashSet<>();
        listeners = new ArrayList<>();
    }
}
