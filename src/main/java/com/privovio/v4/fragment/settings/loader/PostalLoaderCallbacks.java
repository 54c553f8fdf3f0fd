/*
 * Creates the postal submission loader from the arguments built in PostalCodeFragment. When the
 * loader finishes, it hides progress, re-enables the active field and posts the result for
 * delivery to the host.
 */
package com.privovio.v4.fragment.settings.loader;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.utils.LoaderCallbacksAdapter;
import com.privovio.v4.utils.ViewUtils;

class PostalLoaderCallbacks extends LoaderCallbacksAdapter<CZResponse> {

    final PostalCodeFragment fragment;

    PostalLoaderCallbacks(PostalCodeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public Loader<CZResponse> onCreateLoader(int id, Bundle args) {
        return new UtilityInfoLoader(fragment.getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader<CZResponse> loader, CZResponse data) {
        ViewUtils.setVisible(fragment.progressView, false);
        fragment.activeField.setEnabled(true);

        // Posting delivers the result to the presenter only after onLoadFinished has returned.
        fragment.activeField.post(new SubmitPostalRunnable(this, data));
    }
}
