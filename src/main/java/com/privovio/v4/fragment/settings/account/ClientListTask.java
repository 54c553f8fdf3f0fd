/*
 * Receives the client list load result for PartnersFragment and stores it in the fragment's
 * clients field, or null on error. It then pushes that value to the list adapter, hides the
 * loading view and refreshes header and footer visibility. Both outcomes end in the same
 * applyClients step.
 */
package com.privovio.v4.fragment.settings.account;

import android.content.Context;

import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.loaders.ClientListLoaderCallbacks;
import com.privovio.v4.data.model.ClientModel;

class ClientListTask extends ClientListLoaderCallbacks {

    final PartnersFragment fragment;

    ClientListTask(PartnersFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onClientsLoaded(ClientModel[] clients) {
        fragment.clients = clients;
        applyClients();
    }

    @Override
    protected void onLoadError(CZResponse response) {
        // On error the list is cleared instead of keeping the cached clients shown at start.
        fragment.clients = null;
        applyClients();
    }

    private void applyClients() {
        fragment.adapter.setClients(fragment.clients);

        fragment.hideLoading();
        fragment.onSettingsVisible();
    }
}
