/*
 * Loader callbacks that fetch the activity log text for ClientDetailFragment's session and show it
 * as the second line of the activity log panel.
 */
package com.privovio.v4.fragment.settings.account;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.privovio.v4.data.loaders.ActivityLogLoader;
import com.privovio.v4.data.loaders.LoaderCallbacksAdapter;
import com.privovio.v4.data.loaders.LoaderResult;

class ClientNameCallbacks extends LoaderCallbacksAdapter<LoaderResult<String>> {

    final ClientDetailFragment fragment;

    ClientNameCallbacks(ClientDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<LoaderResult<String>> onCreateLoader(int id, Bundle args) {
        // The session is read when the loader is created, so the fragment's arguments must already
        // hold it.
        return new ActivityLogLoader(fragment.getActivity(), fragment.getSession());
    }

    @Override
    public void onLoadFinished(Loader<LoaderResult<String>> loader,
            LoaderResult<String> result) {
        // Results with no response or no data, or that arrive while the fragment reports data not
        // ready, leave the panel unchanged.
        if ((result.getResponse() == null) || !fragment.isDataReady() || result.getData() == null) {
            return;
        }

        // The panel is null until the fragment's onViewCreated has run.
        if (fragment.activityLogPanel != null) {
            fragment.activityLogPanel.setSecondaryText(result.getData());
        }
    }
}
