/*
 * Loader callbacks for DeleteAccountConfirmFragment. onCreateLoader builds a StatusCheckLoader
 * from the fragment's activity, and onLoadFinished acts on the Boolean it returns.
 */
package com.privovio.v4.fragment.settings.account;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.privovio.v4.data.loaders.LoaderCallbacksAdapter;
import com.privovio.v4.data.loaders.LoaderResult;
import com.privovio.v4.data.loaders.StatusCheckLoader;

/**
 * Hides the loading view when the status check yields TRUE. Otherwise the confirm fragment goes
 * back.
 */
class DeleteAccountLoaderCallbacks extends LoaderCallbacksAdapter<LoaderResult<Boolean>> {

    final DeleteAccountConfirmFragment deleteAccountFragment;

    DeleteAccountLoaderCallbacks(DeleteAccountConfirmFragment deleteAccountFragment) {
        this.deleteAccountFragment = deleteAccountFragment;
    }

    @Override
    public Loader<LoaderResult<Boolean>> onCreateLoader(int id, Bundle args) {
        return new StatusCheckLoader(deleteAccountFragment.getActivity());
    }

    @Override
    public void onLoadFinished(Loader<LoaderResult<Boolean>> loader, LoaderResult<Boolean> result) {
        // This compares by reference. Autoboxed true and Boolean.valueOf(true) both yield the
        // cached Boolean.TRUE. A null or FALSE result takes the else branch.
        if (Boolean.TRUE == result.getData()) {
            deleteAccountFragment.hideLoading();
        } else {
            deleteAccountFragment.getFragmentChangeListener().onDone();
        }
    }

}
