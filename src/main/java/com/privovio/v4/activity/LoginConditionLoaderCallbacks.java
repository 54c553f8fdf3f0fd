/*
 * Runs a ConditionLoader for the login activity and branches on its Boolean result: true starts
 * the weather loader, and false posts the loading spinner.
 */
package com.privovio.v4.activity;

import android.os.Bundle;

import com.privovio.v4.data.loaders.LoaderCallbacksAdapter;

class LoginConditionLoaderCallbacks extends LoaderCallbacksAdapter<Boolean> {

    final LoginActivity activity;

    LoginConditionLoaderCallbacks(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public android.support.v4.content.Loader<Boolean> onCreateLoader(int id, Bundle args) {
        return new ConditionLoader(activity);
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader<Boolean> loader, Boolean data) {
        // Destroys loader 101 before branching. data must not be null, because unboxing a null
        // Boolean throws NullPointerException.
        this.activity.getSupportLoaderManager().destroyLoader(101);

        if (data) {
            activity.startWeatherLoader();
        } else
            activity.postShowLoadingSpinner();
    }

}
