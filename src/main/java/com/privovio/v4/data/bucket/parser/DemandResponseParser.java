/*
 * Maps a demand response bucket to a DemandResponse entry, depending on the version string inside
 * its value object. When parseVersion of that string gives anything but 2, an analytics event may
 * be sent, and the entry returned carries only revision, timestamp and key. When it gives 2, the
 * event id, state, times, actions and the optional optimization and running criteria sub-objects
 * are copied onto the entry. A missing value object yields null.
 */
package com.privovio.v4.data.bucket.parser;

import android.support.annotation.NonNull;

import com.privovio.v4.analytics.AnalyticsEvent;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.analytics.EventProperties;
import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.DemandResponse;

import org.json.JSONObject;

public class DemandResponseParser extends BucketParser {

    private static DemandResponseParser sInstance = null;

    private DemandResponseParser() {
    }

    public static DemandResponseParser getInstance() {
        if (sInstance == null) {
            sInstance = new DemandResponseParser();
        }
        return sInstance;
    }

    @Override
    protected CacheEntry parseBucket(@NonNull String objectKey, @NonNull JSONObject bucketJson) {
        long bucketTimeStamp = bucketJson.optLong("object_timestamp");
        long bucketVersion = bucketJson.optLong("object_revision");
        JSONObject bucketValue = bucketJson.optJSONObject("value");
        if (bucketValue == null) return null;

        DemandResponse demandResponseBucket = new DemandResponse(bucketVersion, bucketTimeStamp, objectKey);
        // A bucket without a version key passes the string 0.0 to parseVersion.
        String version = bucketValue.optString("version", "0.0");
        final int majorVersion = parseVersion(version);
        if (majorVersion != 2) {
            // Message is built but not logged
            new StringBuilder("Version Conflict: Found Demand Response bucket with version: ").append(version)
                    .append(". Max supported version for this client is: 2");
            // Inside this branch, a bucket that had no version key skips tracking and is still
            // returned with the header fields only.
            if (bucketValue.has("version")) {
                AnalyticsEvent event = AnalyticsEvent.create("Thermostat", "UnsupportedVersion");
                EventProperties properties = EventProperties.of("bucket_type", "Demand Response", "expected_version", 2, "received_version", version);
                AnalyticsTracker.getInstance().trackOneTimeEvent(event, objectKey, properties);
            }

            demandResponseBucket = new DemandResponse(bucketVersion, bucketTimeStamp, objectKey);

        } else {

            JSONObject optimizationParemeters = bucketValue.optJSONObject("optimization_parameters");
            JSONObject runningCriteria = bucketValue.optJSONObject("running_criteria");

            // Missing string keys read as empty strings, longs as 0 and booleans as false, and the
            // FromString setters receive those empty strings unchanged.
            demandResponseBucket.setDescription(bucketValue.optString("id"));
            demandResponseBucket.setControlModeFromString(bucketValue.optString("state"));
            demandResponseBucket.setLastUpdate(bucketValue.optLong("peak_period_start_time_utc"));
            demandResponseBucket.setStartTime(bucketValue.optLong("start_time_utc"));
            demandResponseBucket.setEndTime(bucketValue.optLong("stop_time_utc"));
            demandResponseBucket.setActive(bucketValue.optBoolean("in_peak_period"));
            demandResponseBucket.setOverrideTypeFromString(bucketValue.optString("requested_action"));
            demandResponseBucket.setManualOverride(bucketValue.optBoolean("preparation_speedbump_disabled"));

            // Both nested objects are optional. An absent or empty one leaves the HVAC mode, or
            // the response type and learning state, without a setter call.
            if (optimizationParemeters != null && optimizationParemeters.length() > 0)
                demandResponseBucket.setHvacModeFromString(optimizationParemeters.optString("setpoint_type"));

            if (runningCriteria != null && runningCriteria.length() > 0) {
                demandResponseBucket.setResponseTypeFromString(runningCriteria.optString("required_schedule_mode"));
                demandResponseBucket.setLearningStateFromString(runningCriteria.optString("required_learning_mode"));
            }
        }
        // Both branches return a non-null entry; only a missing value object leads to null.
        return demandResponseBucket;
    }

}
