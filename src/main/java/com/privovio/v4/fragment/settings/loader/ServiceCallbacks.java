/*
 * Connects the county picker fragment to a loader-driven request. The loader manager calls
 * onCreateLoader and later onLoadFinished, which moves result handling onto the view's message
 * queue.
 */
package com.privovio.v4.fragment.settings.loader;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.utils.LoaderCallbacksAdapter;
import com.privovio.v4.utils.ViewUtils;

/**
 * Creates a {@link UtilityInfoLoader}, then hides the fragment's view and posts the loaded
 * {@link CZResponse} to it.
 */
class ServiceCallbacks extends LoaderCallbacksAdapter<CZResponse> {

    final CountyPickerFragment fragment;

    ServiceCallbacks(CountyPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<CZResponse> onCreateLoader(int id, Bundle args) {
        return new UtilityInfoLoader(fragment.getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader<CZResponse> loader, final CZResponse nestResponse) {
        ViewUtils.setVisible(fragment.getView(), false);
        // Posting defers SaveContactRunnable until after this callback has returned, and runs it
        // on the view's UI thread queue.
        fragment.getView()
                .post(new SaveContactRunnable(this, nestResponse));
    }
}
