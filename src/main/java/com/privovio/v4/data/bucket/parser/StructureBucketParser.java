/*
 * Builds a Structure from a bucket's "value" object in three passes. Scalar fields are copied
 * through setters, device references are split into ProductKeyPair values, and fabric IDs are
 * added as tags. Each setter receives the JSON field named on its line whatever the setter is
 * called. For example, "num_thermostats" is stored through setHardwareRev, so those pairs are the
 * mapping to keep when editing.
 */
package com.privovio.v4.data.bucket.parser;

import com.privovio.v4.data.account.ProductKeyPair;
import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.data.cloud.state.EmergencyType;

import org.json.JSONArray;
import org.json.JSONObject;

public class StructureBucketParser extends BucketParser {

    private static StructureBucketParser instance = null;

    private StructureBucketParser() {
    }

    public static StructureBucketParser getInstance() {
        if (instance == null) {
            instance = new StructureBucketParser();
        }

        return instance;
    }

    @Override
    protected CacheEntry parseBucket(String key, JSONObject json) {
        // parse entity revision
        final long revision = json.optLong("object_revision");
        final long timestamp = json.optLong("object_timestamp");

        // parse structure
        JSONObject value = json.optJSONObject("value");

        if (null == value) {
            return null;
        }

        final Structure structure = new Structure(revision, timestamp, key);
        structure.setUnits(value.optString("measurement_scale"));
        structure.setHardwareRev(value.optString("num_thermostats"));
        structure.setDeviceType(value.optString("renovation_date"));
        structure.setUpdatedAt(value.optLong("away_timestamp"));
        structure.setRegistered(value.optBoolean("away"));
        structure.setTimeZone(value.optString("time_zone"));
        structure.setSchedule(value.optInt("away_setter"));
        structure.setCountryCode(value.optString("country_code"));
        structure.setSyncedAt(value.optLong("creation_time"));
        structure.setNotes(value.optString("ifj_primary_fabric_id"));
        structure.setSubtype(value.optString("house_type"));
        structure.setPostalCode(value.optString("postal_code"));
        // A missing structure_area becomes NaN via optDouble.
        structure.setThreshold((float) value.optDouble("structure_area"));
        structure.setLocation(value.optString("location"));

        // Device references come from "swarm" when it is an array. "devices" is read only when
        // swarm is absent or not an array, so an empty swarm array wins and devices are ignored.
        JSONArray deviceKeys = value.optJSONArray("swarm");

        if (deviceKeys == null) {
            deviceKeys = value.optJSONArray("devices");
        }

        if (deviceKeys != null) {
            for (int c = 0; c < deviceKeys.length(); ++c) {
                String key_part = deviceKeys.optString(c);

                // Each reference has the form "type.id": "a.b" becomes DeviceType.fromString("a")
                // paired with "b". Segments past the second are dropped, and entries without a dot
                // or with an UNKNOWN type are skipped.
                String[] tokens = key_part.split("\\.");

                if (tokens.length > 1) {
                    DeviceType deviceType = DeviceType.fromString(tokens[0]);

                    if (deviceType != DeviceType.UNKNOWN) {
                        structure.addProductKey(new ProductKeyPair(deviceType, tokens[1]));
                    }
                }
            }
        }

        JSONArray fabricIds = value.optJSONArray("fabric_ids");

        if (fabricIds != null && fabricIds.length() > 0) {
            for (int i = 0; i < fabricIds.length(); i++) {
                // Elements are added as tags in array order; optString turns non-string elements
                // into text.
                structure.addTag(fabricIds.optString(i));
            }
        }

        structure.setStructureName(value.optString("name"));
        structure.setModelName(value.optString("user"));
        structure.setSerialNumber(value.optString("user_id"));
        // Booleans missing from the JSON read as false.
        structure.setLocked(value.optBoolean("dr_reminder_enabled"));
        structure.setCloudSynced(value.optBoolean("topaz_enhanced_auto_away_enabled"));
        structure.setHidden(value.optBoolean("hvac_safety_shutoff_active"));
        structure.setPushEnabled(value.optBoolean("hvac_safety_shutoff_enabled"));

        // Without an emergency_contact_type, the value falls back to EmergencyType.UNSET's code.
        structure.setEmergencyContactType(value.optInt("emergency_contact_type", EmergencyType.UNSET.getCode()));
        structure.setEmergencyContactDescription(value.optString("emergency_contact_description"));
        structure.setEmergencyContactPhone(value.optString("emergency_contact_phone"));

        return structure;
    }
}
