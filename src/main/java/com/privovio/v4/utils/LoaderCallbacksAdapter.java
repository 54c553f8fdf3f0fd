/*
 * Gives loader callbacks empty finish and reset handlers, so a subclass supplies only
 * onCreateLoader and overrides the others as needed.
 */
package com.privovio.v4.utils;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

public abstract class LoaderCallbacksAdapter<T> implements LoaderManager.LoaderCallbacks<T> {
    @Override
    public void onLoadFinished(final Loader<T> loader, final T data) {
    }

    @Override
    public void onLoaderReset(final Loader<T> loader) {
    }
}
