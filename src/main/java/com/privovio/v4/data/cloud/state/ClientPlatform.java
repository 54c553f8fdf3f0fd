/*
 * Decodes and encodes the touched-by codes of changes, and gives each platform the string resource
 * that blame texts use to name it.
 */
package com.privovio.v4.data.cloud.state;

import com.caltanix.android.R;

/**
 * Who made a change, as the "touched_by" codes of setpoints and energy events hold it. ANDROID is
 * what this app sends with its own changes.
 */
public enum ClientPlatform {
    /**
     * NOBODY carries name resource 0, so callers check isEmpty before they resolve getNameRes.
     */
    NOBODY(0, 0),
    LOCAL(1, R.string.client_platform_local),
    ANDROID(2, R.string.client_platform_android),
    TUNEUP(3, R.string.client_platform_tuneup),
    DEMAND_RESPONSE(4, R.string.client_platform_demand_response);

    /**
     * The code as it is sent and received; ANDROID's is 2.
     */
    private final int value;
    private final int nameRes;

    ClientPlatform(final int value, final int nameRes) {
        this.value = value;
        this.nameRes = nameRes;
    }

    /**
     * Any code not listed gives NOBODY, the same as an absent one.
     */
    public static ClientPlatform fromValue(final int value) {
        for (final ClientPlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        // A missing code and an unknown one both end up here, so callers cannot tell them apart.
        return NOBODY;
    }

    public int getValue() {
        return value;
    }

    /**
     * The name blame texts use, or 0 for NOBODY.
     */
    public int getNameRes() {
        return nameRes;
    }

    /**
     * True when nobody is recorded.
     */
    public boolean isEmpty() {
        return this == NOBODY;
    }
}
