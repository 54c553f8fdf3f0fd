/*
 * Enum that pairs each dial state with two drawable resource ids, fixed per constant and returned
 * unchanged by the getters.
 */
package com.privovio.v4.widget.thermozilla;

import com.caltanix.android.R;

/**
 * Colour theme of the dial's disc: offline, heating, cooling or idle. The background is the disc
 * behind the ticks, the center the deck tile's disc that fades out as the dial opens.
 */
public enum DialTheme {
    OFFLINE(R.drawable.deck_thermostat_disc_offline, R.drawable.deck_thermostat_disc_offline),
    HEAT(R.drawable.deck_thermostat_disc_heat, R.drawable.deck_thermostat_disc_heat),
    COOL(R.drawable.deck_thermostat_disc_cool, R.drawable.deck_thermostat_disc_cool),
    OFF(R.drawable.deck_thermostat_disc_off, R.drawable.deck_thermostat_disc_off);

    private final int backgroundResource;
    private final int centerResource;

    /**
     * The first id is the background, the second the center.
     */
    DialTheme(int backgroundResource, int centerResource) {
        this.backgroundResource = backgroundResource;
        this.centerResource = centerResource;
    }

    /**
     * Returns the resource id, not a drawable; the caller must load it.
     */
    public int getBackgroundResource() {
        return backgroundResource;
    }

    public int getCenterResource() {
        return centerResource;
    }
}
