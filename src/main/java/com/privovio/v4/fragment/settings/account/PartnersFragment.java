/*
 * Lists the clients connected to the account in one ListView, with a find-partners link and a
 * connected header above them and a remove-all footer below. It starts from cached clients, then
 * loader 0 (ClientListTask) replaces the list and hides the loading view. Tapping a client pushes
 * its upgrade screen if an upgrade is available, otherwise its detail screen. Remove all goes
 * through an alert; button 1 starts loader 1 (RevokeAllCallbacks), which empties the list on
 * success. The header and footer show only while clients is non-empty.
 */
package com.privovio.v4.fragment.settings.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caltanix.android.R;
import com.privovio.v4.adapter.ClientSessionAdapter;
import com.privovio.v4.analytics.AnalyticsEvent;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.loaders.LoaderCallbacksAdapter;
import com.privovio.v4.data.loaders.LoaderResult;
import com.privovio.v4.data.model.ClientModel;
import com.privovio.v4.data.model.ClientSessionModel;
import com.privovio.v4.utils.CollectionUtils;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.LinkTextView;
import com.privovio.v4.widget.alerts.AlertClickListener;
import com.privovio.v4.widget.alerts.AlertFactory;
import com.privovio.v4.widget.alerts.NestAlert;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;

@ScreenName("Account/Settings/WorksWithNest")
public class PartnersFragment extends BaseSettingsFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, AlertClickListener {

    /**
     * Package visible for ClientListTask and RevokeAllCallbacks: it holds the cache at first, then
     * the load result, null after a load error, and an empty array after remove all.
     */
    ClientModel[] clients = null;
    /**
     * Package visible so both callback classes can push new clients into it; created in
     * onViewCreated.
     */
    ClientSessionAdapter adapter;

    private final AnalyticsTracker tracker = AnalyticsTracker.getInstance();

    /**
     * One listview holds the various views that are before and after the client list (e.g. header
     * callout, footer remove access option).
     */
    private ListView listView;
    private View loadingContainer;

    /**
     * Created in onAttach because it needs the activity as its context.
     */
    private LoaderManager.LoaderCallbacks<LoaderResult<ClientModel[]>> clientListLoaderCallbacks;

    private LoaderCallbacksAdapter<LoaderResult<Void>> revokeCallbacks =
            new RevokeAllCallbacks(this);

    /**
     * Views inside the header/footer of the main {@link #listView}; their visibility depends on
     * whether the client list is empty.
     */
    View connectedHeader;
    View removeAllAccessLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        clientListLoaderCallbacks = new ClientListTask(this, activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.settings_account_nest_partners, container, false);
        listView = (ListView) v.findViewById(R.id.listView);

        // Inflate header/footer views
        final View findHeader = inflater.inflate(R.layout.include_nest_partners_find, listView, false);
        // The views live in the list's header and footer, so they scroll with the clients.
        final View headerView = inflater.inflate(R.layout.include_nest_partners_connected_header, listView, false);
        connectedHeader = headerView.findViewById(R.id.connectedHeader);
        final View footerView = inflater.inflate(R.layout.include_nest_partners_connected_footer, listView, false);
        removeAllAccessLayout = footerView.findViewById(R.id.settingRemoveAllAccessLayout);
        loadingContainer = v.findViewById(R.id.loadingContainer);

        // Set header/footer views
        ((LinkTextView)findHeader.findViewById(R.id.setting_find_nest_partners_link)).setLinkUrl(
                "https://vendor.example/-apps/partner-apps/");
        // Non-selectable, so header and footer taps never reach onItemClick; this order puts the
        // find link above the connected header.
        listView.addHeaderView(findHeader, null, false);
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, false);
        // Hidden until onSettingsVisible sees at least one client.
        removeAllAccessLayout.setVisibility(View.GONE);
        removeAllAccessLayout.findViewById(R.id.settingRemoveAllAccess).setOnClickListener(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Start with the cached clients - updated once the load finishes.
        clients = DataCache.getClientModels();
        // The adapter starts with the cached clients; the callbacks swap its contents later with
        // setClients.
        adapter = new ClientSessionAdapter(getActivity(), clients);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Applies header and footer visibility for the cached list before any load returns.
        onSettingsVisible();
    }

    @Override
    protected void onSettingsVisible() {

        // Guards against calls before onCreateView has set these views.
        if (connectedHeader != null) {
            boolean connectionsExist = !CollectionUtils.isEmpty(clients);
            ViewUtils.setVisible(connectedHeader, connectionsExist);
        }

        if (removeAllAccessLayout != null) {
            boolean connectionsExist = !CollectionUtils.isEmpty(clients);
            ViewUtils.setVisible(removeAllAccessLayout, connectionsExist);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Only a fresh start runs the load; after a restore the loading view is hidden and the
        // list keeps the cached clients that onViewCreated set.
        if (savedInstanceState == null) {
            getLoaderManager().initLoader(0, null, clientListLoaderCallbacks);
        } else {
            hideLoading();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts the two header views, so position 2 is adapter index 0.
        int index = position - listView.getHeaderViewsCount();
        ClientSessionModel session = adapter.getItem(index);
        ClientModel client = adapter.getClient(index);
        ClientPermissionsFragment fragment;

        // Clients with a pending upgrade open the upgrade screen first.
        if (client.isUpgradeAvailable()) {
            fragment = ClientUpgradeFragment.newInstance(client, session);
        } else {
            fragment = ClientDetailFragment.newInstance(client, session);
        }

        getFragmentChangeListener().pushFragment(fragment);
    }

    @Override
    public String getTitle() {
        return getString(R.string.settings_nest_partners_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingRemoveAllAccess:
                NestAlert alert = AlertFactory.removeAllNestPartnersAlert(
                        getActivity(),
                        2,
                        1);
                // No tag is given, so unlike the detail screen nothing stops a second alert from
                // opening.
                alert.show(getChildFragmentManager(), null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAlertSelected(NestAlert alert, int button) {

        // Only button 1 starts revoking all clients; any other button just closes the alert.
        switch(button) {
            case 1:
                tracker.trackEvent(AnalyticsEvent.create("WorksWithNest", "ClientListRevokeClientStart"));
                // Id 1 keeps this apart from the list load on id 0; restartLoader sends a new
                // request on each confirmation.
                getLoaderManager().restartLoader(1, null, revokeCallbacks);
                // Stays visible until RevokeAllCallbacks calls hideLoading.
                loadingContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Package visible for ClientListTask and RevokeAllCallbacks; it needs loadingContainer, which
     * is set in onCreateView.
     */
    final void hideLoading() {
        loadingContainer.setVisibility(View.GONE);
    }

}
