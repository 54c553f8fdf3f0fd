/*
 * Holds one cached utility account entry: pairing state and error, energy type, supported saving
 * programs and display strings. create builds a blank entry, and get or load read one from
 * DataCache. Several getters read a field under another name, such as getExpiration, which returns
 * the account identifier.
 */
package com.privovio.v4.data.automation;

import android.support.annotation.NonNull;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;
import com.privovio.v4.data.cloud.state.EnergySavingProgram;
import com.privovio.v4.data.cloud.state.EnergyType;
import com.privovio.v4.data.cloud.state.PairingState;
import com.privovio.v4.data.cloud.state.ValidationError;

import java.util.EnumSet;

public class UtilityItem extends CacheEntry {

    private PairingState pairingState;

    private ValidationError pairingError;

    private EnergyType type;

    /**
     * Starts as an empty EnumSet, and getFlags hands out this same set.
     */
    private EnumSet<EnergySavingProgram> supportedPrograms;

    private String name;

    private String nameAbbrev;

    private String logoUrl;

    private String accountIdentifier;

    private String programName;

    /**
     * Pairing starts at UNKNOWN with no error and no programs. The type and every string stay null
     * until set.
     */
    public UtilityItem(long version, long timestamp, @NonNull String key) {
        super(key);
        this.pairingState = PairingState.UNKNOWN;
        this.pairingError = ValidationError.NONE;
        this.supportedPrograms = EnumSet.noneOf(EnergySavingProgram.class);

        setVersion(version);
        setTimestamp(timestamp);
    }

    @NonNull
    public static UtilityItem create(@NonNull String key) {
        return new UtilityItem(0, 0, key);
    }

    @NonNull
    public static UtilityItem get(@NonNull String key) {
        return DataCache.getUtility(key);
    }

    public static UtilityItem load(String key) {
        return get(key);
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getExpiration() {
        // Returns accountIdentifier, not a date or time.
        return accountIdentifier;
    }

    public void setAccountIdentifier(String accountIdentifier) {
        this.accountIdentifier = accountIdentifier;
    }

    public String getProvider() {
        // Returns nameAbbrev.
        return nameAbbrev;
    }

    public void setNameAbbrev(String nameAbbrev) {
        this.nameAbbrev = nameAbbrev;
    }

    public String getName() {
        return name;
    }

    public String getDisplayText() {
        // Reads the same field as getName.
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        // Returns programName.
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public PairingState getPairingState() {
        return pairingState;
    }

    public PairingState getStatus() {
        // Reads the same field as getPairingState.
        return pairingState;
    }

    public void setPairingState(final PairingState pairingState) {
        this.pairingState = pairingState;
    }

    public void setPairingError(final ValidationError pairingError) {
        this.pairingError = pairingError;
    }

    /**
     * Returns the held set itself, so changes made through it change this item. The result is
     * non-null unless setSupportedPrograms stored null.
     */
    public EnumSet<EnergySavingProgram> getFlags() {
        return supportedPrograms;
    }

    public void setSupportedPrograms(EnumSet<EnergySavingProgram> supportedPrograms) {
        // Stores the given set itself, so later changes the caller makes to it show through
        // getFlags. A null set is stored as given.
        this.supportedPrograms = supportedPrograms;
    }

    public void setType(EnergyType type) {
        this.type = type;
    }

    @Override
    @NonNull
    public ApiCategory getCategory() {
        return ApiCategory.UTILITY;
    }
}
