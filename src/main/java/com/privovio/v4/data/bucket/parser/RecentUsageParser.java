/*
 * Turns a bucket's JSON into an EnergyHistory cache entry. The revision and timestamp come from
 * the top level, and the list of days is built from the nested "value" object using its
 * recent_max_used count.
 */
package com.privovio.v4.data.bucket.parser;

import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.Day;
import com.privovio.v4.data.automation.EnergyHistory;

import org.json.JSONObject;

public class RecentUsageParser extends BucketParser {

    private RecentUsageParser() {

    }
    private static RecentUsageParser instance = null;

    public static RecentUsageParser getInstance() {
        if (instance == null) {
            instance = new RecentUsageParser();
        }
        return instance;
    }

    @Override
    protected CacheEntry parseBucket(String bucketType, JSONObject bucketJson) {
        EnergyHistory ret = null;

        // Save the top-level attributes
        long objectRevision = bucketJson.optLong("object_revision");
        long objectTimestamp = bucketJson.optLong("object_timestamp");

        JSONObject json = bucketJson.optJSONObject("value");
        // Without a "value" object, no entry is built and null is returned. Missing top-level
        // fields become 0 through optLong.
        if (json != null) {
            long recentUsed = json.optInt("recent_max_used");

            ret = new EnergyHistory(objectRevision, objectTimestamp, bucketType);
            ret.setDays(Day.fromJsonArray(json, recentUsed));
        }

        return ret;
    }
}
