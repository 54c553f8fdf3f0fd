/*
 * Wraps one thermostat device id as a deck entry: each call looks the device up in DataCache
 * again, building a DiamondDeckItem wired to the given callback, and using its firmware build as
 * the sort key.
 */
package com.privovio.v4.widget.deck;

import android.content.Context;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ThermostatInfo;

public class DiamondDeckEntry extends DeckEntry {

    private String deviceId;

    public DiamondDeckEntry(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public DeckItem createDeckItem(Context context, final DeckItemCallback callback) {
        ThermostatInfo thermostatInfo = DataCache.getDiamond(deviceId);
        DiamondDeckItem deckItem = new DiamondDeckItem(context, thermostatInfo);
        deckItem.setDeckItemListener(callback);
        return deckItem;
    }

    @Override
    public long getSortKey() {
        // Because DeckEntry sorts higher keys first, larger firmware builds come earlier, and this
        // lookup runs on every comparison.
        ThermostatInfo thermostatInfo = DataCache.getDiamond(deviceId);
        return thermostatInfo.getFirmwareBuild();
    }

}
