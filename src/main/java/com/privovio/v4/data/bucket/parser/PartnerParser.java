/*
 * Builds a UtilityItem for an energy partner from a bucket's value object. Label strings become
 * PairingState, ValidationError and EnergyType through their fromLabel lookups, and the
 * supported_programs array becomes an EnumSet through parseSupportedPrograms. A missing value
 * object returns null, and every other missing key falls back to the org.json defaults, such as
 * the empty string.
 */
package com.privovio.v4.data.bucket.parser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.UtilityItem;
import com.privovio.v4.data.cloud.state.EnergySavingProgram;
import com.privovio.v4.data.cloud.state.EnergyType;
import com.privovio.v4.data.cloud.state.PairingState;
import com.privovio.v4.data.cloud.state.ValidationError;

import java.util.EnumSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartnerParser extends BucketParser {
    private static PartnerParser sInstance;

    public static PartnerParser getInstance() {
        if (sInstance == null) {
            sInstance = new PartnerParser();
        }
        return sInstance;
    }

    private PartnerParser() {
    }

    @Override
    protected CacheEntry parseBucket(@NonNull String objectKey, @NonNull JSONObject bucketJson) {
        long objectRevision = bucketJson.optLong("object_revision");
        long objectTimestamp = bucketJson.optLong("object_timestamp");
        JSONObject valueObj = bucketJson.optJSONObject("value");
        if (valueObj == null) {
            return null;
        }

        UtilityItem partner = new UtilityItem(objectRevision, objectTimestamp, objectKey);

        partner.setName(valueObj.optString("name"));
        partner.setNameAbbrev(valueObj.optString("name_abbrev"));
        partner.setPairingState(PairingState.fromLabel(valueObj.optString("pairing_state")));
        partner.setPairingError(ValidationError.fromLabel(valueObj.optString("pairing_error_code")));
        partner.setLogoUrl(valueObj.optString("logo_url"));
        partner.setAccountIdentifier(valueObj.optString("account_identifier"));
        // optJSONArray gives null when the key is missing or is not an array, and
        // parseSupportedPrograms turns that null into an empty set.
        partner.setSupportedPrograms(parseSupportedPrograms(valueObj.optJSONArray("supported_programs")));
        partner.setProgramName(valueObj.optString("program_name"));
        partner.setType(EnergyType.fromLabel(valueObj.optString("type")));

        return partner;
    }

    /**
     * Collects program labels into an EnumSet, so duplicates collapse and the set iterates in enum
     * declaration order. A null array gives an empty set.
     */
    private EnumSet<EnergySavingProgram> parseSupportedPrograms(@Nullable JSONArray array) {
        EnumSet<EnergySavingProgram> set = EnumSet.noneOf(EnergySavingProgram.class);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                EnergySavingProgram programId = EnergySavingProgram.fromLabel(array.optString(i));
                // Entries whose label maps to UNKNOWN are left out, so the returned set never
                // contains UNKNOWN.
                if (programId != EnergySavingProgram.UNKNOWN) {
                    set.add(programId);
                }
            }
        }
        return set;
    }
}
