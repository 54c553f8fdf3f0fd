/*
 * Converts a seasonal savings bucket into a TuneUps entry. The id is copied for every bucket, and
 * then the version string decides the rest. Unless parseVersion returns 2, at most an analytics
 * event is sent and the entry keeps just its id and header fields. Otherwise the state and action,
 * savings, schedule mode, times, stop reason and temperature change are read, plus qualification
 * results and a description when present. Time fields arrive in seconds and are stored in
 * milliseconds. A missing value object gives null.
 */
package com.privovio.v4.data.bucket.parser;

import android.support.annotation.NonNull;
import android.text.format.DateUtils;

import com.privovio.v4.analytics.AnalyticsEvent;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.analytics.EventProperties;
import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.TuneUps;
import com.privovio.v4.data.cloud.state.EnergyChallenge;
import com.privovio.v4.data.cloud.state.HvacMode;
import com.privovio.v4.data.cloud.state.PromptResponse;
import com.privovio.v4.data.cloud.state.TuneupEndReason;
import com.privovio.v4.data.cloud.state.TuneupState;

import org.json.JSONObject;

public class SeasonalSavingsParser extends BucketParser {
    private static SeasonalSavingsParser sInstance = null;

    private SeasonalSavingsParser() {
    }

    public static SeasonalSavingsParser getInstance() {
        if (sInstance == null) {
            sInstance = new SeasonalSavingsParser();
        }
        return sInstance;
    }

    @Override
    protected CacheEntry parseBucket(@NonNull String objectKey, @NonNull JSONObject bucketJson) {
        long revision = bucketJson.optLong("object_revision");
        long timestamp = bucketJson.optLong("object_timestamp");
        JSONObject valueObj = bucketJson.optJSONObject("value");
        if (valueObj == null) {
            return null;
        }

        TuneUps tuneUpsBucket = new TuneUps(revision, timestamp, objectKey);

        // Requires version check
        String version = valueObj.optString("version", "0.0");
        final int majorVersion = parseVersion(version);
        // This is set ahead of the version check, so an unsupported bucket still carries its id.
        tuneUpsBucket.setId(valueObj.optString("id"));
        if (majorVersion != 2) {
            // Message is built but not logged
            new StringBuilder("Version Conflict: Found Tuneups bucket with version: ").append(version)
                    .append(". Max supported version for this client is: 2");
            // Tracking needs the key to be present. Inside this branch, a bucket with no version
            // key returns the id-only entry without any event.
            if (valueObj.has("version")) {
                AnalyticsEvent event = AnalyticsEvent.create("Thermostat", "UnsupportedVersion");
                EventProperties properties = EventProperties.of("bucket_type", "Seasonal Savings", "expected_version", 2, "received_version", version);
                AnalyticsTracker.getInstance().trackOneTimeEvent(event, objectKey, properties);
            }
        } else {

            // Both labels are resolved first and handed to setStateAndAction in one call, so
            // TuneUps receives them as a pair.
            PromptResponse requestedAction = PromptResponse.fromLabel(valueObj.optString("requested_action"));
            TuneupState state = TuneupState.fromLabel(valueObj.optString("state"));
            tuneUpsBucket.setStateAndAction(state, requestedAction);

            tuneUpsBucket.setActualSavings(valueObj.optInt("actual_savings"));
            tuneUpsBucket.setScheduleMode(HvacMode.fromValue(valueObj.optString("schedule_mode")));

            long predictedExpirationTime = valueObj.optLong("predicted_expiration_time_utc");
            // Converts seconds to milliseconds, e.g. 1700000000 becomes 1700000000000, and a
            // missing key stays 0. The same scaling applies to the completion, running start, stop
            // and last qualification times.
            predictedExpirationTime = predictedExpirationTime * DateUtils.SECOND_IN_MILLIS;
            tuneUpsBucket.setPredictedExpirationTime(predictedExpirationTime);

            long predictedCompletionTime = valueObj.optLong("predicted_completion_time_utc");
            predictedCompletionTime = predictedCompletionTime * DateUtils.SECOND_IN_MILLIS;
            tuneUpsBucket.setPredictedCompletionTime(predictedCompletionTime);

            long runningStartTime = valueObj.optLong("running_start_time_utc");
            runningStartTime = runningStartTime * DateUtils.SECOND_IN_MILLIS;
            tuneUpsBucket.setRunningStartTime(runningStartTime);

            long stopTime = valueObj.optLong("stop_time_utc");
            stopTime = stopTime * DateUtils.SECOND_IN_MILLIS;
            tuneUpsBucket.setStopTime(stopTime);

            String stopReason = valueObj.optString("stop_reason");
            tuneUpsBucket.setStopReason(TuneupEndReason.fromLabel(stopReason));

            // Unlike the time fields, actual_temp_change is passed through without scaling, as are
            // max_temp_change and expiration_seconds below.
            tuneUpsBucket.setActualTempChange(valueObj.optLong("actual_temp_change"));

            // Qualification Results
            JSONObject qualificationResults = valueObj.optJSONObject("qualification_results");
            // Without qualification_results, none of the fields in this block are set, the
            // description fields included, and they keep whatever TuneUps starts with.
            if (qualificationResults != null) {
                tuneUpsBucket.setRequiredMode(HvacMode.fromValue(qualificationResults.optString("required_mode")));
                tuneUpsBucket.setFullPredictedSavings(qualificationResults.optInt("full_predicted_savings"));
                tuneUpsBucket.setMaxTempChange(qualificationResults.optLong("max_temp_change"));
                tuneUpsBucket.setFullMaxTempChange(qualificationResults.optLong("full_max_temp_change"));
                tuneUpsBucket.setPredictedSavings(qualificationResults.optLong("predicted_savings"));
                tuneUpsBucket.setExpirationSeconds(qualificationResults.optLong("expiration_seconds"));

                long lastQualificationTime = qualificationResults.optLong("last_qualification_time_utc");
                lastQualificationTime = lastQualificationTime * DateUtils.SECOND_IN_MILLIS;
                tuneUpsBucket.setLastQualificationTime(lastQualificationTime);

                tuneUpsBucket.setStageIndex(qualificationResults.optInt("stage_index"));

                // Description Object
                JSONObject descriptionObj = valueObj.optJSONObject("description");
                if (descriptionObj != null) {
                    tuneUpsBucket.setUiTitle(EnergyChallenge.fromValue(descriptionObj.optString("ui_title")));
                    tuneUpsBucket.setSetPointType(descriptionObj.optString("set_point_type"));
                }
            }
        }
        // The result is non-null whenever value exists, whether or not the version was supported.
        return tuneUpsBucket;
    }
}
