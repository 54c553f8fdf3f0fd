/*
 * Lists messages through a WwnMessageAdapter that reports back to this fragment, and drives two
 * loaders. Each resume starts loader 1. Its ClientsLoaderCallbacks set clientsLoaded and refresh
 * the first list row once the client list finishes or fails, and isUpgradeAllowed reports that
 * flag. An upgrade request puts the client id into loader 2's arguments and restarts that loader
 * with UpgradeLoaderCallbacks. It also sends a start event to analytics.
 */
package com.privovio.v4.fragment.clientupgrade;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.View;

import com.privovio.v4.analytics.AnalyticsEvent;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.data.loaders.LoaderResult;
import com.privovio.v4.data.model.ClientModel;
import com.privovio.v4.widget.message.MessageAdapter;
import com.privovio.v4.widget.message.WwnMessageAdapter;
import com.privovio.v4.widget.message.WwnMessageListener;
import com.privovio.v4.widget.message.WwnMessageView;

import java.util.ArrayList;

@ScreenName("Account/Settings/WorksWithNest/ClientUpgrade")
public class ClientUpgradeFragment extends MessageListFragment implements WwnMessageListener {

    private final LoaderManager.LoaderCallbacks<LoaderResult<Void>> upgradeLoaderCallbacks = new UpgradeLoaderCallbacks(this);
    final AnalyticsTracker tracker = AnalyticsTracker.getInstance();
    /**
     * Set to true by ClientsLoaderCallbacks after the client list loads or fails to load.
     */
    boolean clientsLoaded;

    @Override
    public void onResume() {
        super.onResume();
        markDetailedRead();
    }

    @Override
    protected MessageAdapter createAdapter(ArrayList<Message> messages) {
        return new WwnMessageAdapter(getActivity(), messages, this);
    }

    @Override
    public boolean isUpgradeAllowed() {
        // Upgrades are allowed once loading the client list has finished
        return clientsLoaded;
    }

    @Override
    public void onUpgradeRequested(ClientModel item, WwnMessageView task) {
        final Bundle args = new Bundle();
        args.putString("clientId", item.getId());
        // restartLoader replaces any earlier upgrade loader, so each request runs for the newly
        // given client.
        getLoaderManager().restartLoader(2, args, upgradeLoaderCallbacks);
        tracker.trackEvent(AnalyticsEvent.create("WorksWithNest", "ClientUpgradeStarted"));
    }

    private void markDetailedRead() {
        // initLoader keeps an existing loader 1 across resumes rather than starting a new load
        // each time.
        getLoaderManager().initLoader(1, null, new ClientsLoaderCallbacks(this, getActivity()));
    }

    final void deleteDetailedMessage() {
        View header = getListView().getChildAt(0);
        if (header instanceof WwnMessageView) {
            WwnMessageView messageView = WwnMessageView.class.cast(header);
            messageView.updateContentValid();
        }
    }

}
