/*
 * Builds an event from JSON that also reads the integer "co_previous_peak" from the nested
 * "params" object.
 */
package com.privovio.v4.data.cz.peakpower;

import com.privovio.v4.data.automation.Event;

import org.json.JSONObject;

public class CoPeakParams extends Event {

    final int coPreviousPeak;

    public CoPeakParams(JSONObject json) {
        super(json);
        // A missing "params" object and a missing or non-numeric "co_previous_peak" both leave the
        // value at 0, since optInt returns 0 by default.
        JSONObject params = json.optJSONObject("params");
        if (params == null) {
            coPreviousPeak = 0;
        } else {
            coPreviousPeak = params.optInt("co_previous_peak");
        }
    }

    public int getCoPreviousPeak() {
        return coPreviousPeak;
    }
}
