/*
 * Builds a Schedule from a bucket's "value" object through one shared instance. Revision and
 * timestamp come from the envelope, and version, name, mode and days come from the value.
 */
package com.privovio.v4.data.bucket.parser;

import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.Schedule;

import org.json.JSONObject;

public class ScheduleBucketParser extends BucketParser {

    private static ScheduleBucketParser instance = null;

    private ScheduleBucketParser() {
    }

    public static ScheduleBucketParser getInstance() {
        if (instance == null) {
            instance = new ScheduleBucketParser();
        }

        return instance;
    }

    @Override
    protected CacheEntry parseBucket(String key, JSONObject json) {
        // parse entity revision
        final long revision = json.optLong("object_revision");
        final long timestamp = json.optLong("object_timestamp");

        // parse schedule
        JSONObject value = json.optJSONObject("value");

        if (null == value) {
            return null;
        }

        final Schedule schedule = new Schedule(revision, timestamp, key);
        // An absent "ver" counts as version 1.
        schedule.setVersion2(value.optInt("ver", 1));
        schedule.setName(value.optString("name"));
        schedule.setMode(value.optString("schedule_mode"));
        // The days object is passed even when it is absent, so Schedule.parseDays receives null in
        // that case.
        schedule.setDays(Schedule.parseDays(value.optJSONObject("days")));

        return schedule;
    }
}
