/*
 * Base for thermostat messages: updateContentValid looks up the cached thermostat for the view's
 * key, and subclasses treat a null result as no thermostat.
 */
package com.privovio.v4.widget.message;

import android.content.Context;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.automation.Message;

public abstract class DiamondMessageView extends MessageDetailView {
    public DiamondMessageView(Context context, Message data) {
        super(context, data);
    }

    public ThermostatInfo updateContentValid() {
        return DataCache.getDiamond(getKey());
    }
}
