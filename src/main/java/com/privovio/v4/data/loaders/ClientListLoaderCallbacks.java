/*
 * Creates ClientListLoader instances and routes their results. Null data becomes an analytics
 * event followed by onLoadError; anything else is stored, cached in DataCache and passed to
 * onClientsLoaded. Subclasses override the two empty hooks, and onLoadFinished is final, so this
 * order stays fixed.
 */
package com.privovio.v4.data.loaders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.privovio.v4.analytics.AnalyticsEvent;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.analytics.EventProperties;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.model.ClientModel;

public class ClientListLoaderCallbacks extends LoaderCallbacksAdapter<LoaderResult<ClientModel[]>> {
    private final Context context;

    private ClientModel[] clients;

    private final AnalyticsTracker analytics = AnalyticsTracker.getInstance();

    public ClientListLoaderCallbacks(Context context) {
        // Only the application context is kept and handed to each loader, so the callbacks do not
        // hold the caller's context.
        this.context = context.getApplicationContext();
    }

    @Override
    public Loader<LoaderResult<ClientModel[]>> onCreateLoader(int loaderId, Bundle args) {
        return new ClientListLoader(context);
    }

    @Override
    public final void onLoadFinished(Loader<LoaderResult<ClientModel[]>> loader, LoaderResult<ClientModel[]> result) {
        // Only null counts as failure; an empty client array is cached and reported as loaded.
        if (result.getData() == null) {
            AnalyticsEvent event = AnalyticsEvent.create("WorksWithNest", "ClientListFailedLoad");
            EventProperties properties = EventProperties.of(new Object[]{"error_msg", result.getResponse()});
            analytics.trackEvent(event, properties);

            onLoadError(result.getResponse());
        } else {
            clients = result.getData();
            // The cache is updated before onClientsLoaded runs, so the hook already finds these
            // clients in DataCache.
            DataCache.setClientModels(clients);
            onClientsLoaded(clients);
        }
    }

    protected void onLoadError(CZResponse response) {
    }

    protected void onClientsLoaded(ClientModel[] clients) {
    }
}
