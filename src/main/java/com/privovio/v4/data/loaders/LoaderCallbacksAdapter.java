/*
 * Supplies empty onLoadFinished and onLoaderReset, so subclasses implement only onCreateLoader
 * plus the callbacks they need.
 */
package com.privovio.v4.data.loaders;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

public abstract class LoaderCallbacksAdapter<D> implements LoaderManager.LoaderCallbacks<D> {
    @Override
    public void onLoadFinished(Loader<D> loader, D data) {
    }

    @Override
    public void onLoaderReset(Loader<D> loader) {
    }
}
