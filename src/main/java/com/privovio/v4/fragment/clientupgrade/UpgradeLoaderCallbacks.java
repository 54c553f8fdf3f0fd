/*
 * Runs one client upgrade through a ClientActionLoader and passes the outcome to the message view
 * at the top of the fragment's list. The loader's client comes from DataCache, looked up by the
 * clientId argument the fragment supplies. A failed upgrade also sends a failure event carrying
 * the whole response to analytics.
 */
package com.privovio.v4.fragment.clientupgrade;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;

import com.privovio.v4.analytics.AnalyticsEvent;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.analytics.EventProperties;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.service.ResponseCode;
import com.privovio.v4.data.loaders.ClientActionLoader;
import com.privovio.v4.data.loaders.LoaderResult;
import com.privovio.v4.data.model.ClientModel;
import com.privovio.v4.widget.message.WwnMessageView;

class UpgradeLoaderCallbacks extends com.privovio.v4.data.loaders.LoaderCallbacksAdapter<LoaderResult<Void>> {

    final ClientUpgradeFragment owner;

    UpgradeLoaderCallbacks(ClientUpgradeFragment owner) {
        this.owner = owner;
    }

    @Override
    public Loader<LoaderResult<Void>> onCreateLoader(int id, Bundle args) {
        // The clientId key matches the one ClientUpgradeFragment puts in the loader arguments;
        // without a cached model no loader is created.
        ClientModel item = DataCache.getClientModel(args.getString("clientId"));
        return item == null ? null : new ClientActionLoader(owner.getActivity(), item);
    }

    @Override
    public void onLoadFinished(Loader<LoaderResult<Void>> loader, LoaderResult<Void> data) {
        boolean success;
        CZResponse response = data.getResponse();
        // Any status other than SUCCESS_200 counts as a failure.
        if (response.getStatus() != ResponseCode.SUCCESS_200) {
            success = false;
            new StringBuilder("Failed to upgrade client: ").append(response.getStatus().toString());
            AnalyticsTracker analytics = owner.tracker;
            analytics.trackEvent(AnalyticsEvent.create("WorksWithNest", "ClientUpgradeFailed"),
                    EventProperties.of(new Object[]{"error_msg", response}));
        } else {
            success = true;
        }
        View view = owner.getListView().getChildAt(0);
        // When the list's first child is some other view, the result is not shown.
        if (view instanceof WwnMessageView) {
            WwnMessageView.class.cast(view).onUpgradeFinished(success);
        }
    }
}
