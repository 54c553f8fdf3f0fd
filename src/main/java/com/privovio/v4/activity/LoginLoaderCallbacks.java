/*
 * Handles the loader result for the login screen's service call and decides what the activity
 * shows next. Each finished load first destroys loader 102, then runs a chain of checks, any of
 * which can end the flow. Auth failures, access errors and pruned stale entries show the login
 * panel. Non-200 statuses and invalid users show the loading spinner, and a parse failure
 * broadcasts PARSE_EXCEPTION. Only when every check passes are the user session and weather
 * refreshed and the weather structures loaded.
 */
package com.privovio.v4.activity;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.privovio.v4.data.account.AccountHelper;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.bucket.parser.BucketListResponseHandler;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.service.ResponseBroadcaster;
import com.privovio.v4.data.cloud.service.ResponseCode;
import com.privovio.v4.data.cloud.service.SubscriptionThread;
import com.privovio.v4.data.cloud.service.WeatherUpdater;
import com.privovio.v4.data.loaders.LoaderCallbacksAdapter;

import java.util.List;

class LoginLoaderCallbacks extends LoaderCallbacksAdapter<CZResponse> {

    final LoginActivity activity;

    LoginLoaderCallbacks(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public Loader<CZResponse> onCreateLoader(int loaderId, Bundle args) {
        // Always a ServiceResponseLoader, which onLoadFinished depends on when it casts the loader
        // to reach its parser.
        return new ServiceResponseLoader(activity);
    }

    @Override
    public void onLoadFinished(Loader<CZResponse> loader,
                               CZResponse response) {

        // Destroyed before any early return, so every path below ends with loader 102 gone.
        activity.getSupportLoaderManager().destroyLoader(102);
        ResponseCode status = response.getStatus();

        if (isAuthFailure(status)) {
            activity.postShowLoginPanel();
            return;
        }

        if (status != ResponseCode.SUCCESS_200) {
            activity.postShowLoadingSpinner();
            return;
        }

        // A 200 can still carry an error. Only one that is also an access error sends the user to
        // the login panel; other errors continue to parsing.
        if (AccountHelper.isError(response) && SubscriptionThread.isAccessError(response)) {
            activity.postShowLoginPanel();
            return;
        }

        // The cast matches the loader built in onCreateLoader; any other loader type would throw
        // ClassCastException.
        BucketListResponseHandler parser = ServiceResponseLoader.class
                .cast(loader).getParser();
        if (parser.isFailed()) {
            ResponseBroadcaster.getInstance().dispatch(
                    ResponseCode.PARSE_EXCEPTION);
            return;
        }

        List<CacheEntry> cacheEntries = parser.getBuckets();

        for (CacheEntry entry : cacheEntries) {
            DataCache.addItem(entry);
        }

        // The entries stay in DataCache even when this check fails and the spinner is shown.
        if (!DataCache.areAllUsersValid()) {
            activity.postShowLoadingSpinner();
            return;
        }

        DataCache.updateItems(cacheEntries);

        // A true result from pruneStaleEntries sends the user back to the login panel instead of
        // continuing.
        if (DataCache.pruneStaleEntries()) {
            activity.postShowLoginPanel();
            return;
        }

        activity.refreshUserSession();

        WeatherUpdater.refreshAll();

        // checkAccountReadiness runs here only when loadWeatherStructures returns false.
        if (!activity.loadWeatherStructures()) {
            activity.checkAccountReadiness();
        }
    }

    /**
     * Returns true for the three 401 variants and false for every other code, including
     * SUCCESS_200.
     */
    private boolean isAuthFailure(final ResponseCode responseCode) {
        switch (responseCode) {
            case FAILURE_401:
            case FAILURE_401_ACCESS_DENIED:
            case FAILURE_401_UNAUTHORIZED:
                return true;
        }

        return false;
    }
}
