/*
 * Handles the result of revoking all clients for PartnersFragment. On a 200 response it empties
 * the client list in the fragment, the cache and the adapter, and hides the connected header and
 * the remove-all footer. The loading view is hidden whatever the status.
 */
package com.privovio.v4.fragment.settings.account;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.cloud.service.ResponseCode;
import com.privovio.v4.data.loaders.LoaderCallbacksAdapter;
import com.privovio.v4.data.loaders.LoaderResult;
import com.privovio.v4.data.loaders.NullLoader;
import com.privovio.v4.data.model.ClientModel;

class RevokeAllCallbacks extends LoaderCallbacksAdapter<LoaderResult<Void>> {

    final PartnersFragment fragment;

    RevokeAllCallbacks(PartnersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<LoaderResult<Void>> onCreateLoader(int id, Bundle args) {
        return new NullLoader(fragment.getActivity());
    }

    @Override
    public void onLoadFinished(Loader<LoaderResult<Void>> loader,
            LoaderResult<Void> result) {
        if(result.getResponse().getStatus() == ResponseCode.SUCCESS_200) {
            // Update local state
            fragment.clients = new ClientModel[0];
            DataCache.setClientModels(fragment.clients);
            fragment.adapter.setClients(fragment.clients);
            if (fragment.connectedHeader != null) {
                fragment.connectedHeader.setVisibility(View.GONE);
            }
            if (fragment.removeAllAccessLayout != null) {
                fragment.removeAllAccessLayout.setVisibility(View.GONE);
            }
        }

        // Runs for failures too, leaving the list as it was so the user can try again.
        fragment.hideLoading();
    }
}
