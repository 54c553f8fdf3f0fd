/*
 * Resolves the type part of a device key to DIAMOND, TOPAZ or UNKNOWN, and gives each type its
 * product name and a lookup of its cached device.
 */
package com.privovio.v4.data.cloud.state;

import android.content.res.Resources;

import com.caltanix.android.R;
import com.privovio.v4.data.DisplayFormatter;
import com.privovio.v4.data.account.DataCache;

/**
 * The kind of device a key belongs to. The value is the type part of a "type.id" key, as the
 * structure's device lists and the assisting devices name it ("device.09AA…", "topaz.05CA…").
 */
public enum DeviceType {
    DIAMOND("device", R.string.magma_product_name_thermostat),
    TOPAZ("topaz", R.string.magma_product_name_protect),
    UNKNOWN("", 0);

    public final String value;
    /**
     * 0 for UNKNOWN, which has no product name.
     */
    private final int nameRes;

    DeviceType(final String value, final int nameRes) {
        this.value = value;
        this.nameRes = nameRes;
    }

    /**
     * A null or unmatched value gives UNKNOWN.
     */
    public static DeviceType fromString(final String value) {
        for (final DeviceType type : values()) {
            // UNKNOWN is skipped, so it is returned only as the fallback.
            if (type != UNKNOWN && type.value.equals(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public String getDisplayName(final Resources resources) {
        // Checks for 0 first, so UNKNOWN yields an empty string instead of a resource lookup with
        // id 0.
        return nameRes == 0 ? "" : resources.getString(nameRes);
    }

    /**
     * The cached device of this type with the key, or null.
     */
    public DisplayFormatter getDisplayFormatter(final String key) {
        // Hands this type and the key to DataCache.getDevice, which may return null.
        return DataCache.getDevice(this, key);
    }
}
