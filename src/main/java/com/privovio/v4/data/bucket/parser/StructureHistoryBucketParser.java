/*
 * Builds a StructureMetadata from a bucket's envelope revision and timestamp, through one shared
 * instance. It stores only the "structure_history_api_path" string from "value", as the label.
 */
package com.privovio.v4.data.bucket.parser;

import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.StructureMetadata;

import org.json.JSONObject;

public class StructureHistoryBucketParser extends BucketParser {

    private final static String TAG = StructureHistoryBucketParser.class.getSimpleName();

    private static StructureHistoryBucketParser instance = null;

    public static StructureHistoryBucketParser getInstance() {
        if (instance == null) {
            instance = new StructureHistoryBucketParser();
        }

        return instance;
    }

    @Override
    protected CacheEntry parseBucket(String key, JSONObject json) {
        // parse entity revision
        final long revision = json.optLong("object_revision");
        // Absent revision or timestamp read as 0.
        final long timestamp = json.optLong("object_timestamp");

        // parse structure history
        JSONObject value = json.optJSONObject("value");

        // A missing "value" yields null, so parse throws; a missing path inside it gives an empty
        // label.
        if (null == value) {
            return null;
        }

        StructureMetadata track = new StructureMetadata(revision, timestamp, key);
        track.setLabel(value.optString("structure_history_api_path"));

        return track;
    }
}
