/*
 * Handles the result of revoking one client session for ClientDetailFragment, where the loader
 * sends the action for the fragment's session. On a 200 response while the fragment's data is
 * ready, the session is removed from the cache under the client and session ids. Both outcomes
 * call the fragment's onRequestFinished, and failures also log an analytics event carrying the
 * response.
 */
package com.privovio.v4.fragment.settings.account;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.privovio.v4.analytics.AnalyticsEvent;
import com.privovio.v4.analytics.EventProperties;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.service.ResponseCode;
import com.privovio.v4.data.loaders.ClientSessionActionLoader;
import com.privovio.v4.data.loaders.LoaderCallbacksAdapter;
import com.privovio.v4.data.loaders.LoaderResult;

class ClientRevokeCallbacks extends LoaderCallbacksAdapter<LoaderResult<Void>> {

    final ClientDetailFragment fragment;

    ClientRevokeCallbacks(ClientDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<LoaderResult<Void>> onCreateLoader(int id, Bundle args) {
        return new ClientSessionActionLoader(fragment.getActivity(), fragment.getSession());
    }

    @Override
    public void onLoadFinished(Loader<LoaderResult<Void>> loader,
            LoaderResult<Void> result) {
        CZResponse response = result.getResponse();
        // A 200 response still counts as failure when the fragment's data is not ready, so the
        // cache is left untouched in that case.
        boolean success = fragment.isDataReady() && response.getStatus() == ResponseCode.SUCCESS_200;

        if (!success) {
            // Handle the error
            fragment.tracker.trackEvent(
                    AnalyticsEvent.create("WorksWithNest", "ClientListRevokeClientFailed"),
                    EventProperties.of("error_msg", response));
            // The failure branch tells the fragment the request has ended just as the success
            // branch does.
            fragment.onRequestFinished();
        } else {
            // Remove the revoked client session from the local cache.
            DataCache.removeClientSession(fragment.getClient().getId(), fragment.getSession().getId());
            fragment.onRequestFinished();
        }
    }
}
