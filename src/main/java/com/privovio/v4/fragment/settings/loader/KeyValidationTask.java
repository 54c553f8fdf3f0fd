/*
 * Background task that checks an entered thermostat key against the cloud service for one
 * structure and returns the raw response without interpreting it.
 */
package com.privovio.v4.fragment.settings.loader;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.fragment.AsyncFragment;

class KeyValidationTask extends AsyncFragment<String, Void, CZResponse> {
    final ThermostatKeyEntryFragment owner;

    KeyValidationTask(ThermostatKeyEntryFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected CZResponse doInBackground(String... params) {
        // The key must come first and the structure id second, matching the order passed to
        // execute; fewer than two params throws ArrayIndexOutOfBoundsException.
        String key = params[0];
        String structureId = params[1];

        ApiRequest validationRequest = ApiRequest.forPassphrase(
                Main.instance.getUserAccount(),
                key,
                structureId,
                null
        );

        return validationRequest.getResponse();
    }
}
