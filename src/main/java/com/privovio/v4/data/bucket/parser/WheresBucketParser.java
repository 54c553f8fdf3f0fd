/*
 * Builds a ResourceItem from a bucket's "value" object through one shared instance. It collects
 * the valid UUIDs from the "wheres" array and copies the "supported_locales" array into a String
 * array.
 */
package com.privovio.v4.data.bucket.parser;

import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.ResourceItem;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class WheresBucketParser extends BucketParser {

    private static WheresBucketParser instance = null;

    public static WheresBucketParser getInstance() {
        if (instance == null) {
            instance = new WheresBucketParser();
        }

        return instance;
    }

    /**
     * Returns null instead of throwing for null or malformed input, which the loop below uses to
     * skip bad entries.
     */
    public UUID parseUuid(String uuidString) {
        UUID uuid;

        try {
            uuid = UUID.fromString(uuidString);
        } catch (NullPointerException | IllegalArgumentException e) {
            uuid = null;
        }

        return uuid;
    }

    @Override
    protected CacheEntry parseBucket(String key, JSONObject json) {
        // parse entity revision
        final long revision = json.optLong("object_revision");
        final long timestamp = json.optLong("object_timestamp");

        // parse bucket
        JSONObject value = json.optJSONObject("value");

        if (null == value) {
            return null;
        }

        ResourceItem bucket = new ResourceItem(revision, timestamp, key);

        JSONArray wheresJsonArray = value.optJSONArray("wheres");

        if (wheresJsonArray != null) {
            for (int i = 0; i < wheresJsonArray.length(); i++) {
                // optString gives "" for an absent element, which parseUuid rejects, so that
                // element is skipped; valid entries keep their order.
                String uuidString = wheresJsonArray.optString(i);
                UUID uuid = parseUuid(uuidString);

                if (uuid != null) {
                    // The same string is parsed again here; it cannot throw because parseUuid just
                    // accepted it.
                    bucket.addUuid(UUID.fromString(uuidString));
                }
            }
        }

        JSONArray supportedLocalesJsonArray = value.optJSONArray("supported_locales");

        // When supported_locales is absent the setter is not called at all; an empty array sets a
        // zero-length array.
        if (supportedLocalesJsonArray != null) {
            String[] supportedLocalesArray = new String[supportedLocalesJsonArray.length()];

            for (int i = 0; i < supportedLocalesJsonArray.length(); i++) {
                String supportedLocaleString = supportedLocalesJsonArray.optString(i);
                supportedLocalesArray[i] = supportedLocaleString;
            }

            bucket.setSupportedLocales(supportedLocalesArray);
        }

        return bucket;
    }
}
