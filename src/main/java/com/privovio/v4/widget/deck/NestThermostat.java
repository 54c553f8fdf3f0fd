/*
 * Placeholder deck tile for adding a thermostat: it has a fixed name, an add icon and an empty
 * title, reports type DIAMOND with no device id, and matches no id.
 */
package com.privovio.v4.widget.deck;

import android.content.Context;
import android.util.AttributeSet;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.state.DeviceType;

public class NestThermostat extends DeckItem {

    public NestThermostat(Context context) {
        super(context);
        initViews();
    }

    public NestThermostat(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public NestThermostat(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        initViews();
    }

    /** This item is not matchable */
    @Override
    public boolean matchesId(String deviceId) {
        return false;
    }

    @Override
    protected int getLayoutResource() {
        // Shares DiamondDeckItem's layout but never inflates its stub, because onBindViews is not
        // overridden here.
        return R.layout.thermostat_deck_item;
    }

    /**
     * Runs after the superclass constructor has inflated the layout and found the name, title and
     * icon views.
     */
    private void initViews() {
        String deviceTitle = getResources().getString(R.string.oob_product_thermostat_label);
        setName(deviceTitle);

        setIconResource(R.drawable.oob_deck_add_thermostat_icon);
        setTitle((String) null);
    }

    @Override
    public DeviceType getType() {
        return DeviceType.DIAMOND;
    }

    @Override
    public String getDeviceId() {
        return null;
    }

}
