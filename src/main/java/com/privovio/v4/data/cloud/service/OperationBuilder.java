/*
 * Builds one operation object in steps. putField sets top-level fields, putValue fills a separate
 * value object, and build fills in any missing object_key, revision, op or value from a CacheEntry
 * and defaults before returning the object.
 */
package com.privovio.v4.data.cloud.service;

import com.privovio.v4.data.automation.CacheEntry;

import org.json.JSONException;
import org.json.JSONObject;

class OperationBuilder {
    private JSONObject operation;
    private JSONObject valueObject;

    public OperationBuilder() {
        this.operation = new JSONObject();
        this.valueObject = new JSONObject();
    }

    public OperationBuilder putField(String name, Object value) {
        try {
            this.operation.put(name, value);
        } catch (JSONException e) {
            new StringBuilder().append("Unable to build key/value pair for key: ").append(name).append(" value: ").append(value);
        }
        return this;
    }

    public OperationBuilder putValue(String name, Object value) {
        try {
            this.valueObject.put(name, value);
        } catch (JSONException e) {
            new StringBuilder().append("Unable to build key/value pair for key: ").append(name).append(" value: ").append(value);
        }
        return this;
    }

    /**
     * Explicit fields win: an if_object_revision set through putField suppresses
     * base_object_revision, and putField("value", ...) hides every putValue pair. Each call
     * returns the same internal object, so later puts change earlier results.
     */
    public JSONObject build(CacheEntry entry) {
        if (!this.operation.has("object_key")) {
            putField("object_key", entry.getQualifiedKey());
        }
        if (!this.operation.has("base_object_revision") && !this.operation.has("if_object_revision")) {
            putField("base_object_revision", Long.valueOf(entry.getVersion()));
        }
        if (!this.operation.has("op")) {
            putField("op", "MERGE");
        }
        if (!this.operation.has("value")) {
            putField("value", this.valueObject);
        }
        return this.operation;
    }
}
