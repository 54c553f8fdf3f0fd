package com.privovio.v4.data.automation;

import android.support.annotation.NonNull;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;
import com.privovio.v4.data.cloud.state.EnergySavingProgram;
import com.privovio.v4.data.cloud.state.EnergyType;
import com.privovio.v4.data.cloud.state.PairingState;
import com.privovio.v4.data.cloud.state.ValidationError;

import java.util.EnumSet;

/**
 * Cache entry of the UTILITY category.
 */
public class UtilityItem extends CacheEntry {

    private PairingState pairingState;

    private ValidationError validationError;

    private EnergyType energyType;

    private EnumSet<EnergySavingProgram> programs;

    private String revision;

    private String model;

    private String manufacturer;

    private String location;

    private String contact;

    /**
     * Starts with PairingState.UNKNOWN, ValidationError.NONE and an empty program set. The energy
     * type and all strings stay null.
     */
    public UtilityItem(long version, long timestamp, @NonNull String key) {
        super(key);
        this.pairingState = PairingState.UNKNOWN;
        this.validationError = ValidationError.NONE;
        this.programs = EnumSet.noneOf(EnergySavingProgram.class);

        setVersion(version);
        setTimestamp(timestamp);
    }

    /**
     * Version and timestamp 0. The constructor supplies the defaults.
     */
    @NonNull
    public static UtilityItem create(@NonNull String key) {
        return new UtilityItem(0, 0, key);
    }

    @NonNull
    public static UtilityItem get(@NonNull String key) {
        return DataCache.getUtilityItem(key);
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public PairingState getPairingState() {
        return pairingState;
    }

    public void setPairingState(final PairingState pairingState) {
        this.pairingState = pairingState;
    }

    public void setValidationError(final ValidationError validationError) {
        this.validationError = validationError;
    }

    /**
     * Returns the held set itself, so changes made through it change this item. The result is
     * non-null unless setPrograms stored null.
     */
    public EnumSet<EnergySavingProgram> getPrograms() {
        return programs;
    }

    /**
     * Keeps the given set, not a copy of it.
     */
    public void setPrograms(EnumSet<EnergySavingProgram> programs) {
        this.programs = programs;
    }

    public void setEnergyType(EnergyType energyType) {
        this.energyType = energyType;
    }

    @Override
    @NonNull
    public ApiCategory getCategory() {
        return ApiCategory.UTILITY;
    }
}
