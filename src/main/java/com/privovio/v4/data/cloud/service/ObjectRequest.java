/*
 * Collects a batch of JSON operations together with the set of cache entries they touch. Each
 * operation names an entry's qualified key, its current version as base_object_revision, an op and
 * a value object. The add methods append to the operations array in call order and record each
 * entry once. RequestThread.send reads the entry set, and RequestHandler posts the operations
 * array as the request body.
 */
package com.privovio.v4.data.cloud.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.cloud.state.ClientPlatform;

import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectRequest implements Request {
    static final String LOG_TAG = ObjectRequest.class.getSimpleName();
    static final Charset utf8Charset = Charset.forName("UTF-8");
    /**
     * The client platform code that goes under "touched_by" when an operation asks for it, as the
     * parsers read it back (an int, not an object). It is read once from the metadata object below.
     */
    static final Object touchedBy;

    static {
        JSONObject obj;
        try {
            obj = new JSONObject().put("touched_by", ClientPlatform.ANDROID.getValue());
        } catch (JSONException e) {
            // If building fails, opt finds no key and touchedBy is null, so later puts of it add
            // nothing to the value object.
            obj = new JSONObject();
        }
        touchedBy = obj.opt("touched_by");
    }

    /**
     * Entries named by the queued operations, without duplicates; getObjects hands out this live
     * set.
     */
    private Collection<CacheEntry> objects;
    /**
     * Operations in the order they were added; getOperations returns this array itself.
     */
    private JSONArray operations;

    ObjectRequest() {
        operations = new JSONArray();
        objects = new HashSet();
    }

    public String toString() {
        return operations.toString();
    }

    public JSONArray getOperations() {
        return operations;
    }

    /**
     * Appends a prebuilt payload unchanged, with no revision or op fields added, and records its
     * entry.
     */
    final void addJsonOperation(@NonNull CacheEntry entry, @NonNull JSONObject payload) {
        new StringBuilder().append("put: ").append(payload.toString());
        this.operations.put(payload);
        if (!this.objects.contains(entry)) {
            this.objects.add(entry);
        }
    }

    final void addMergeOperation(@NonNull CacheEntry entry, @NonNull String key, @NonNull Object value) {
        addOperation(entry, key, value, "MERGE", false);
    }

    /**
     * Same as addMergeOperation, except that touchedByMeta true also puts the platform code under
     * touched_by in the value object.
     */
    void addTouchedMergeOperation(@NonNull CacheEntry entry, @NonNull String key, @NonNull Object value, boolean touchedByMeta) {
        addOperation(entry, key, value, "MERGE", touchedByMeta);
    }

    private void addOperation(@NonNull CacheEntry entry, @NonNull String key, @NonNull Object value, @NonNull String operation, boolean touchedByMeta) {
        this.operations.put(buildRevisionOperation(entry, key, value, operation, touchedByMeta));
        if (!this.objects.contains(entry)) {
            this.objects.add(entry);
        }
    }

    public Collection<CacheEntry> getObjects() {
        return this.objects;
    }

    @NonNull
    public RequestType getType() {
        return RequestType.API;
    }

    /**
     * Always null, because this request carries no ready reply and the handler thread makes the
     * call itself.
     */
    public CZResponse getResponse() {
        return null;
    }

    /**
     * For key "mode", value 2 and touchedByMeta true, this yields {"object_key": entry key,
     * revisionType: entry version, "op": op, "value": {"mode": 2, "touched_by": platform code}}. A
     * null key gives an empty value object, and a put failure returns the payload filled so far.
     */
    private static JSONObject buildOperation(@NonNull CacheEntry entry, @Nullable String key, @Nullable Object value, @NonNull String operation, boolean touchedByMeta, @NonNull String revisionType) {
        JSONObject payload = new JSONObject();
        try {
            JSONObject valueObj = new JSONObject();
            if (key != null) {
                valueObj.put(key, value);
                if (touchedByMeta) {
                    valueObj.put("touched_by", touchedBy);
                }
            }
            payload.put("object_key", entry.getQualifiedKey());
            payload.put(revisionType, entry.getVersion());
            payload.put("op", operation);
            payload.put("value", valueObj);
        } catch (JSONException e) {
            new StringBuilder().append("Unable to put Key/Value pair for ").append(key).append("/").append(value);
        }
        return payload;
    }

    private static JSONObject buildRevisionOperation(@NonNull CacheEntry entry, @Nullable String key, @Nullable Object value, @NonNull String operation, boolean touchedByMeta) {
        return buildOperation(entry, key, value, operation, touchedByMeta, "base_object_revision");
    }

    /**
     * For keyPath "items", key "id" and value 7 this returns $.items[?(@.id=='7')], with the value
     * compared as a quoted string.
     */
    @NonNull
    static String buildJsonPath(@NonNull String keyPath, @NonNull String key, @NonNull Object value) {
        StringBuilder str = new StringBuilder();
        str.append("$.");
        str.append(keyPath);
        str.append("[?(@.");
        str.append(key);
        str.append("=='");
        str.append(value.toString());
        str.append("')]");
        return str.toString();
    }

    /**
     * Unlike buildOperation, the given JSON object becomes the value as it is, with no touched_by
     * handling.
     */
    private static JSONObject buildRawOperation(@NonNull CacheEntry entry, @NonNull JSONObject operation, @NonNull String op, @NonNull String revisionType) {
        JSONObject json = new JSONObject();
        try {
            json.put("object_key", entry.getQualifiedKey());
            json.put(revisionType, entry.getVersion());
            json.put("op", op);
            json.put("value", operation);
        } catch (JSONException e) {
            new StringBuilder().append("Unable to put JSONObject: ").append(operation);
        }
        return json;
    }

    static JSONObject buildRawRevisionOperation(@NonNull CacheEntry entry, @NonNull JSONObject operation, @NonNull String op) {
        return buildRawOperation(entry, operation, op, "base_object_revision");
    }
}
