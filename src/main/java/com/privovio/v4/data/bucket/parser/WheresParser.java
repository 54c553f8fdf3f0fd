/*
 * Builds a WhereList from a bucket's wheres array, turning each element into a Where with a UUID
 * id and a name and adding them in array order. A missing value object returns null. No
 * constructor is declared, so unlike the other parsers here, instances can be created apart from
 * the one from getInstance.
 */
package com.privovio.v4.data.bucket.parser;

import android.support.annotation.NonNull;

import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.Where;
import com.privovio.v4.data.automation.WhereList;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class WheresParser extends BucketParser {
    private static WheresParser sInstance = null;

    public static WheresParser getInstance() {
        if (sInstance == null) {
            sInstance = new WheresParser();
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

        WhereList wheres = new WhereList(objectRevision, objectTimestamp, objectKey);

        // optJSONArray returns null for a missing or non-array wheres key, and the loop is then
        // skipped, so the list stays empty.
        JSONArray wheresJson = value.optJSONArray("wheres");
        if (wheresJson != null) {
            for (int i = 0; i < wheresJson.length(); i++) {
                JSONObject where = wheresJson.optJSONObject(i);
                Where whereItem = new Where();

                whereItem.setWhereId(UUID.fromString(where.optString("where_id", "")));
                // A missing name is stored as the empty string.
                whereItem.setName(where.optString("name", ""));
                // Message is built but not logged
                new StringBuilder("Parsed UUID: ").append(whereItem.getWhereId()).append(" value: ").append(whereItem.getName());

                wheres.addWhere(whereItem);
            }
        }
        return wheres;
    }
}
