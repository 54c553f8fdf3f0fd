package com.privovio.v4.data.bucket.parser;

import android.support.annotation.NonNull;

import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.TopazContent;
import com.privovio.v4.data.automation.TopazRuleSet;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Parses a map bucket whose value holds one smoke-detector bucket for each key.
 */
public class BucketMapParser extends BucketParser {
    private static BucketMapParser sInstance = null;

    private BucketMapParser() {
    }

    public static BucketMapParser getInstance() {
        if (sInstance == null) {
            sInstance = new BucketMapParser();
        }
        return sInstance;
    }

    /**
     * Builds a {@link com.privovio.v4.data.automation.TopazRuleSet} object out of the {@link JSONObject bucketJson}
     * parameter.
     *
     * @param bucketJson is the JSONObject being parsed and passed to this method
     * @param objectKey  is the key to the object provided
     * @return the topazRuleSetBucket with each parsed entry added as an item, or null if the value is missing
     * or an entry fails to parse.
     */
    @Override
    protected CacheEntry parseBucket(@NonNull String objectKey, @NonNull JSONObject bucketJson) {
        long objectRevision = bucketJson.optLong("object_revision");
        long objectTimestamp = bucketJson.optLong("object_timestamp");
        JSONObject valueObj = bucketJson.optJSONObject("value");
        // An empty value object still yields an empty TopazRuleSet, not null.
        if (valueObj == null) return null;
        // Create TopazRuleSetBucket
        TopazRuleSet topazRuleSetBucket = new TopazRuleSet(objectRevision, objectTimestamp, objectKey);
        // Parse each entry contained within the TopazRuleSet bucket
        SmokeDetectorBucketParser smokeDetectorParser = SmokeDetectorBucketParser.getInstance();
        Iterator<String> it = valueObj.keys();
        while (it.hasNext()) {
            // Each map key becomes the object key of its nested bucket.
            String BucketKey = it.next();
            JSONObject smokeDetectorBucket = valueObj.optJSONObject(BucketKey);
            try {
                // Add TopazContent to TopazRuleSetBucket
                TopazContent smokeDetectorBucket1 = (TopazContent) smokeDetectorParser.parse(BucketKey, smokeDetectorBucket);
                topazRuleSetBucket.addItem(smokeDetectorBucket1);
            } catch (BucketParsingException e) {
                // Entries already added before the failure are discarded along with the set.
                return null;
            }
        }
        return topazRuleSetBucket;
    }
}
