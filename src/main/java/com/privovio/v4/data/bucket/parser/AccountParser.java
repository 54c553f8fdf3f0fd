/*
 * Turns one account bucket JSON into a UserSettings entry. Revision and timestamp come from the
 * bucket's top level, and the flags, terms-of-service versions and device limits come from its
 * nested value object. getInstance creates one instance on first use and hands out that same
 * instance afterwards. parseBucket returns null when value is absent.
 */
package com.privovio.v4.data.bucket.parser;

import android.support.annotation.NonNull;

import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.UserSettings;

import org.json.JSONObject;

public class AccountParser extends BucketParser {
    private static AccountParser sInstance = null;

    private AccountParser() {
    }

    public static AccountParser getInstance() {
        if (sInstance == null) {
            sInstance = new AccountParser();
        }
        return sInstance;
    }

    @Override
    protected CacheEntry parseBucket(@NonNull String objectKey, @NonNull JSONObject bucketJson) {
        // A missing or non-numeric object_revision or object_timestamp reads as 0, and the entry
        // is still built with that default.
        long objectRevision = bucketJson.optLong("object_revision");
        long objectTimestamp = bucketJson.optLong("object_timestamp");
        JSONObject valueObj = bucketJson.optJSONObject("value");
        if (valueObj == null) {
            return null;
        }
        UserSettings userSettingBucket = new UserSettings(objectRevision, objectTimestamp, objectKey);

        // Every field below uses the org.json opt accessors, so a missing key never throws:
        // booleans fall back to false, ints and longs to 0, and lang to the empty string.
        userSettingBucket.setEmailVerified(valueObj.optBoolean("email_verified"));
        userSettingBucket.setLocale(valueObj.optString("lang"));
        userSettingBucket.setReceiveMarketingEmails(valueObj.optBoolean("receive_marketing_emails"));
        userSettingBucket.setReceiveNestEmails(valueObj.optBoolean("receive_nest_emails"));
        userSettingBucket.setReceiveSupportEmails(valueObj.optBoolean("receive_support_emails"));
        userSettingBucket.setTosAcceptedVersion(valueObj.optLong("tos_accepted_version"));
        userSettingBucket.setTosCurrentVersion(valueObj.optLong("tos_current_version"));
        userSettingBucket.setTosMinimumVersion(valueObj.optLong("tos_minimum_version"));
        userSettingBucket.setMaxStructures(valueObj.optInt("max_structures"));
        userSettingBucket.setMaxThermostats(valueObj.optInt("max_thermostats"));
        userSettingBucket.setMaxThermostatsPerStructure(valueObj.optInt("max_thermostats_per_structure"));
        userSettingBucket.setMaxSmokeDetectors(valueObj.optInt("max_smoke_detectors"));
        userSettingBucket.setMaxSmokeDetectorsPerStructure(valueObj.optInt("max_smoke_detectors_per_structure"));
        return userSettingBucket;
    }
}
