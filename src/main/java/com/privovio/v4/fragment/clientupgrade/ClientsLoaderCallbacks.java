/*
 * Reacts to the end of a client list load by marking the owning fragment's clients as loaded and
 * refreshing its first list row.
 */
package com.privovio.v4.fragment.clientupgrade;

import android.content.Context;

import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.loaders.ClientListLoaderCallbacks;
import com.privovio.v4.data.model.ClientModel;

/**
 * Updates the correct state on a {@link ClientUpgradeFragment} after the list of available clients
 * has been refreshed
 */
class ClientsLoaderCallbacks extends ClientListLoaderCallbacks {

    final ClientUpgradeFragment owner;

    ClientsLoaderCallbacks(ClientUpgradeFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onClientsLoaded(ClientModel[] clients) {
        owner.clientsLoaded = true;
        owner.deleteDetailedMessage();
    }

    @Override
    protected void onLoadError(CZResponse response) {
        // Errors set the flag as well, so upgrades become allowed after a failed load just as
        // after a successful one.
        owner.clientsLoaded = true;
        new StringBuilder("Failed to load clients: ").append(response.getStatus());
        owner.deleteDetailedMessage();
    }
}
