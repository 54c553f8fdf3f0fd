/*
 * Connects the login activity to a background loader of cache entries. onCreateLoader builds a
 * JsonListLoader for the activity, whatever id and arguments are passed, and onLoadFinished hands
 * the loaded list straight to saveBucketsAndNotify. Other callbacks keep the adapter's inherited
 * behaviour.
 */
package com.privovio.v4.activity;

import android.os.Bundle;

import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.loaders.LoaderCallbacksAdapter;

import java.util.List;

class LoginAccountsLoaderCallbacks extends LoaderCallbacksAdapter<List<CacheEntry>> {

    final LoginActivity activity;

    LoginAccountsLoaderCallbacks(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public android.support.v4.content.Loader<List<CacheEntry>> onCreateLoader(int i, Bundle bundle) {
        return new JsonListLoader(activity);
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader<List<CacheEntry>> loader, List<CacheEntry> data) {
        activity.saveBucketsAndNotify(data);
    }

}
