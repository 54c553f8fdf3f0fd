/*
 * Base for screens that show the permissions a partner client holds for one session. The client
 * and session ids travel in the arguments made by createArguments and are resolved from DataCache
 * when the view is created; if either cannot be found, the fragment pops itself off the back stack
 * once. When the settings become visible, the subclass's scopes are filtered to those
 * ClientScopeAccess recognizes and shown through a ClientScopeAdapter, with an alert when some are
 * unknown. Back navigation and onRequestFinished both switch the subtitle to the partners list.
 */
package com.privovio.v4.fragment.settings.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.caltanix.android.widget.NestTextView;
import com.privovio.v4.adapter.ClientScopeAdapter;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.model.ClientModel;
import com.privovio.v4.data.model.ClientScopeModel;
import com.privovio.v4.data.model.ClientSessionModel;
import com.privovio.v4.data.model.access.ClientScopeAccess;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.fragment.settings.SettingFlagSource;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.AdapterLinearLayout;
import com.privovio.v4.widget.LinkTextView;
import com.privovio.v4.widget.alerts.AlertClickListener;
import com.privovio.v4.widget.alerts.AlertFactory;
import com.privovio.v4.widget.alerts.NestAlert;

import java.util.ArrayList;
import java.util.List;

public abstract class ClientPermissionsFragment extends BaseSettingsFragment implements
        View.OnClickListener, SettingFlagSource, AlertClickListener {

    private ClientModel client;
    private ClientSessionModel session;

    private NestTextView titleView;
    private AdapterLinearLayout permissionContainer;
    private View loadingContainer;
    /**
     * Set once a back stack pop has been requested, so onResume does not pop a second time after
     * onViewCreated already did.
     */
    private boolean popRequested;

    protected static Bundle createArguments(ClientModel client, ClientSessionModel session) {
        final Bundle arguments = new Bundle();
        arguments.putString("key_client", client.getId());
        arguments.putString("key_session", session.getId());
        return arguments;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // resolve required parameters model instances
        loadArguments();
        // With missing data none of the views are looked up, so titleView, permissionContainer and
        // loadingContainer stay null.
        if (!isDataReady()) {
            popRequested = true;
            getFragmentManager().popBackStack();
        } else {
            // cache references to view instances
            titleView = (NestTextView) findView(R.id.permissionTitle);
            permissionContainer = (AdapterLinearLayout) findView(R.id.permissionContainer);
            loadingContainer = findView(R.id.loadingContainer);

            LinkTextView learnMoreLink = (LinkTextView) view.findViewById(R.id.learnMoreLink);
            learnMoreLink.setLinkUrl("https://vendor.example/-apps/works-with-vendor-authorization/");
        }
    }

    @Override
    protected void onSettingsVisible() {
        // Skipped when the arguments did not resolve, since refreshPermissions uses client and
        // permissionContainer.
        if (isDataReady()) {
            refreshPermissions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isDataReady() && !popRequested) {
            popRequested = true;
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public String getTitle() {
        return client != null ? client.getName() : null;
    }

    @Override
    public void onAlertSelected(NestAlert dialog, int buttonId) {
        if ("dialog_unknown_permission".equals(dialog.getTag())) {
            // Button id 2 is the value passed to newPermissionsAlert in refreshPermissions; that
            // button finishes the activity and then opens the app store with it.
            if (buttonId == 2) {
                getActivity().finish();

                // launch app store
                Main.openAppStore(getActivity());
            }
        }
    }

    protected ClientModel getClient() {
        return client;
    }

    protected ClientSessionModel getSession() {
        return session;
    }

    /**
     * Needs titleView, which is null when the data did not resolve.
     */
    protected void setTitleText(String text) {
        titleView.setText(text);
    }

    protected final boolean isDataReady() {
        return client != null && session != null;
    }

    private void loadArguments() {
        // resolve model instances from input arguments
        final Bundle parameters = getArguments();
        if (parameters != null) {
            String clientId = parameters.getString("key_client");
            String sessionId = parameters.getString("key_session");
            // Both ids must be present; with either one missing, client and session stay null and
            // isDataReady returns false.
            if (clientId != null && sessionId != null) {
                client = DataCache.getClientModel(clientId);
                session = DataCache.getClientSession(clientId, sessionId);
            }
        }
    }

    private void refreshPermissions() {
        final List<ClientScopeModel> scopes = getScopes();

        boolean unknown = false;
        final List<ClientScopeModel> filtered = new ArrayList<ClientScopeModel>();
        if (scopes != null) {
            for (ClientScopeModel model : scopes) {
                // Scopes with no access entry for this client are dropped from the list and only
                // raise the alert; for scopes A, B and C with B unknown, the list shows A and C
                // and the alert appears.
                if (ClientScopeAccess.lookup(client, model) == null) {
                    unknown = true;
                    continue;
                }
                filtered.add(model);
            }
        }

        if (unknown) {
            // Tell user about permissions that are not recognized
            if (getChildFragmentManager().findFragmentByTag("dialog_unknown_permission") == null) {
                AlertFactory.newPermissionsAlert(getActivity(), client.getName(), 2, 1)
                        .show(getChildFragmentManager(), "dialog_unknown_permission");
            }
        }

        // The adapter is created on the first refresh and updated in place on later ones, so the
        // cast assumes nothing else has put a different adapter on this container.
        if (permissionContainer.getAdapter() == null) {
            permissionContainer.setAdapter(new ClientScopeAdapter(client, filtered));
        } else {
            ClientScopeAdapter.class.cast(permissionContainer.getAdapter()).update(client, filtered);
        }
    }

    @Override
    public boolean isFlagEnabled() {
        // Also used as the back action: it switches the subtitle to the partners screen and
        // reports true.
        getFragmentChangeListener().changeSubtitle(PartnersFragment.class.getName());

        return true;
    }

    @Override
    public boolean canGoLeft(final ImageButton button) {
        super.canGoLeft(button);

        // Set after super.canGoLeft, so this listener is the one left on the button.
        button.setOnClickListener(new PermissionsBackClickListener(this));

        return true;
    }

    protected abstract List<ClientScopeModel> getScopes();

    /**
     * A revoke or upgrade request has ended, whatever its outcome: the partner list shows again.
     */
    protected final void onRequestFinished() {
        // Posted, because the loader's onLoadFinished that calls this may not change fragments.
        getView().post(new Runnable() {
            @Override
            public void run() {
                getFragmentChangeListener().changeSubtitle(PartnersFragment.class.getName());
            }
        });
    }

    protected final void showLoading() {
        // loadingContainer is null when the data did not resolve, so the call does nothing then.
        if (loadingContainer != null) {
            ViewUtils.setVisible(loadingContainer, true);
        }
    }
}
