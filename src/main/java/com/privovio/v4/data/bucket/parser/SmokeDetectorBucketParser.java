/*
 * Fills a TopazContent from a bucket's "value" object, copying status, self-test results, power,
 * network, locale and LED settings field by field. Two helpers normalise identifiers.
 * parseResourceId keeps the second dot segment of resource_id, and parseUuid turns room
 * identifiers into UUIDs with a fixed fallback so the setters never get null. One shared instance
 * serves every call.
 */
package com.privovio.v4.data.bucket.parser;

import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.TopazContent;
import com.privovio.v4.data.cloud.state.BatteryLife;

import java.util.UUID;

import org.json.JSONObject;

public class SmokeDetectorBucketParser extends BucketParser {

    private static SmokeDetectorBucketParser instance;

    private SmokeDetectorBucketParser() {
    }

    public static SmokeDetectorBucketParser getInstance() {
        if (instance == null) {
            instance = new SmokeDetectorBucketParser();
        }

        return instance;
    }

    /**
     * Keeps only the second dot segment: "a.b" and "a.b.c" both give "b". A value with no dot, or
     * a missing one read as "", gives null.
     */
    private String parseResourceId(JSONObject json) {
        String resourceId = json.optString("resource_id", "");

        String[] tokens = resourceId.split("\\.");

        if (tokens.length > 1) {
            resourceId = tokens[1];
        } else {
            resourceId = null;
        }

        return resourceId;
    }

    private UUID parseUuid(String uuid) {
        UUID id;

        // Null and malformed strings both fall back to the same fixed UUID used as the JSON
        // default below, so the result is never null.
        if (uuid == null) {
            id = UUID.fromString("00000000-0000-0000-0000-000000000000");
        } else {
            try {
                id = UUID.fromString(uuid);
            } catch (IllegalArgumentException e) {
                id = UUID.fromString("00000000-0000-0000-0000-000000000000");
            }
        }

        return id;
    }

    @Override
    protected CacheEntry parseBucket(String key, JSONObject json) {
        // parse entity revision
        final long revision = json.optLong("object_revision");
        final long timestamp = json.optLong("object_timestamp");

        // The entry is created before the value check, so a missing "value" still returns null and
        // parse throws.
        TopazContent bucket = new TopazContent(revision, timestamp, key);

        // parse smoke detector
        JSONObject value = json.optJSONObject("value");

        if (null == value) {
            return null;
        }

        // A missing health state is read as code 0 before BatteryLife.fromCode maps it.
        bucket.setBatteryHealthState(BatteryLife.fromCode(value.optInt("battery_health_state")));
        // optDouble yields NaN for a missing or non-numeric field, and the float cast keeps NaN.
        bucket.setBatteryLevel((float) value.optDouble("battery_level"));
        bucket.setCapabilityLevel((float) value.optDouble("capability_level"));
        bucket.setCoStatus(value.optInt("co_status"));
        bucket.setAlsTestPassed(value.optBoolean("component_als_test_passed"));
        bucket.setCoTestPassed(value.optBoolean("component_co_test_passed"));
        bucket.setHumTestPassed(value.optBoolean("component_hum_test_passed"));
        bucket.setInstalledLocale(value.optString("installed_locale"));
        bucket.setPirTestPassed(value.optBoolean("component_pir_test_passed"));
        bucket.setSmokeTestPassed(value.optBoolean("component_smoke_test_passed"));
        bucket.setTempTestPassed(value.optBoolean("component_temp_test_passed"));
        bucket.setUsTestPassed(value.optBoolean("component_us_test_passed"));
        bucket.setWifiTestPassed(value.optBoolean("component_wifi_test_passed"));
        bucket.setLedTestPassed(value.optBoolean("component_led_test_passed"));
        bucket.setDescription(value.optString("description"));
        bucket.setDeviceLocale(value.optString("device_locale"));
        bucket.setHeadsUpEnable(value.optBoolean("heads_up_enable"));
        bucket.setHeatStatus(value.optInt("heat_status"));
        bucket.setCreationTime(value.optLong("creation_time"));
        bucket.setFabricId(value.optString("fabric_id"));
        bucket.setLatestManualTestCancelled(value.optBoolean("latest_manual_test_cancelled"));
        bucket.setLatestManualTestStart(value.optLong("latest_manual_test_start_utc_secs"));
        bucket.setLatestManualTestEnd(value.optLong("latest_manual_test_end_utc_secs"));
        bucket.setLinePowerPresent(value.optBoolean("line_power_present"));
        bucket.setModel(value.optString("model"));
        bucket.setNtpGreenLedEnable(value.optBoolean("ntp_green_led_enable"));
        // The explicit false matches optBoolean's own result for a missing key.
        bucket.setSteamDetectionEnabled(value.optBoolean("steam_detection_enable", false));
        bucket.setReplaceByDate(value.optLong("replace_by_date_utc_secs"));
        bucket.setResourceId(parseResourceId(value));
        bucket.setSerialNumber(value.optString("serial_number"));
        bucket.setSmokeStatus(value.optInt("smoke_status"));
        bucket.setSoftwareVersion(value.optString("software_version"));
        // The default string covers a missing field, and parseUuid then replaces any malformed
        // text with the same fallback.
        bucket.setSpokenWhereId(parseUuid(value.optString("spoken_where_id", "00000000-0000-0000-0000-000000000000")));
        bucket.setThreadMacAddress(value.optString("thread_mac_address"));
        bucket.setWhereId(parseUuid(value.optString("where_id", "00000000-0000-0000-0000-000000000000")));
        bucket.setWifiIpAddress(value.optString("wifi_ip_address"));
        bucket.setWifiMacAddress(value.optString("wifi_mac_address"));
        bucket.setWiredLedEnable(value.optBoolean("wired_led_enable"));
        // A missing wired_or_battery reads as 1, not 0.
        bucket.setWiredOrBattery(value.optInt("wired_or_battery", 1));
        // The enable and continuous flags travel together in one call, as do the two brightness
        // values below.
        bucket.setNightLight(value.optBoolean("night_light_enable"), value.optBoolean("night_light_continuous"));
        bucket.setBrightness(value.optInt("night_light_brightness"), value.optInt("ntp_green_led_brightness"));

        return bucket;
    }
}
