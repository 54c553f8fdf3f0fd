/*
 * Builds a UserItem from a user bucket. It copies the name and, for each string in the structures
 * array, keeps the second dot-separated part as a structure id. A missing value object returns
 * null.
 */
package com.privovio.v4.data.bucket.parser;

import android.support.annotation.NonNull;

import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.UserItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class StructureParser extends BucketParser {
    private static StructureParser sInstance = null;

    private StructureParser() {
    }

    public static StructureParser getInstance() {
        if (sInstance == null) {
            sInstance = new StructureParser();
        }
        return sInstance;
    }

    @Override
    protected CacheEntry parseBucket(@NonNull String objectKey, @NonNull JSONObject bucketJson) {
        long objectRevision = bucketJson.optLong("object_revision");
        long objectTimestamp = bucketJson.optLong("object_timestamp");
        JSONObject value = bucketJson.optJSONObject("value");
        if (value == null) {
            return null;
        }

        UserItem userData = new UserItem(objectRevision, objectTimestamp, objectKey);

        userData.setName(value.optString("name"));

        JSONArray structures = value.optJSONArray("structures");
        // The null check sits in the loop condition, so a missing structures array leaves the item
        // with no structures.
        for (int i = 0; structures != null && i < structures.length(); i++) {
            // Entries are dot-separated, so split and take the 2nd item
            String[] structureUuidParts = structures.optString(i).split("\\.");
            // An entry without a dot splits into one part and is skipped. For example, x.y gives
            // y, x.y.z also gives y, and xyz adds nothing.
            if (structureUuidParts.length > 1) {
                userData.addStructure(structureUuidParts[1]);
            }
        }
        return userData;
    }
}
