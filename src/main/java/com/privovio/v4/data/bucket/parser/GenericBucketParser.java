/*
 * Hands a bucket's "value" object and key to StructureHistory.fromJson through one shared
 * instance. Unlike its siblings it reads no revision or timestamp.
 */
package com.privovio.v4.data.bucket.parser;

import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.StructureHistory;

import org.json.JSONObject;

public class GenericBucketParser extends BucketParser {

    private static GenericBucketParser instance = null;

    public static GenericBucketParser getInstance() {
        if (instance == null) {
            instance = new GenericBucketParser();
        }

        return instance;
    }

    @Override
    protected CacheEntry parseBucket(String key, JSONObject json) {
        JSONObject value = json.optJSONObject("value");

        // A missing "value" returns null, which parse reports as a failure.
        if (null == value) {
            return null;
        }

        return StructureHistory.fromJson(key, value);
    }
}
