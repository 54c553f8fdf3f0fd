/*
 * Shows one connected client's session: a title built from the client name, an activity log line
 * loaded in the background, an upgrade button shown only when the client offers an upgrade, and a
 * remove access action. Removing goes through a confirmation alert tagged
 * dialog_remove_connection. Choosing button 1 there starts loader 1, handled by
 * ClientRevokeCallbacks, while loader 2 feeds ClientNameCallbacks with the activity log text.
 * Client and session come from the arguments set in newInstance, and the permissions shown are the
 * session's scopes.
 */
package com.privovio.v4.fragment.settings.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.privovio.v4.analytics.AnalyticsEvent;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.loaders.LoaderCallbacksAdapter;
import com.privovio.v4.data.loaders.LoaderResult;
import com.privovio.v4.data.model.ClientModel;
import com.privovio.v4.data.model.ClientScopeModel;
import com.privovio.v4.data.model.ClientSessionModel;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.alerts.AlertFactory;
import com.privovio.v4.widget.alerts.NestAlert;
import com.privovio.v4.widget.settingspanel.SettingsPanel;

import java.util.List;

@ScreenName("Account/Settings/WorksWithNest/ClientDetail")
public class ClientDetailFragment extends ClientPermissionsFragment implements View.OnClickListener{

    /**
     * Package visible so ClientRevokeCallbacks can log its failure event.
     */
    final AnalyticsTracker tracker = AnalyticsTracker.getInstance();

    /**
     * Callbacks for loader 2; they write the loaded text into activityLogPanel.
     */
    private LoaderCallbacksAdapter<LoaderResult<String>> nameCallbacks =
            new ClientNameCallbacks(this);

    /**
     * Callbacks for loader 1, started only after the user confirms removal.
     */
    private LoaderCallbacksAdapter<LoaderResult<Void>> revokeCallbacks =
            new ClientRevokeCallbacks(this);

    /**
     * Package visible so ClientNameCallbacks can set its second line; null until onViewCreated
     * runs.
     */
    SettingsPanel activityLogPanel;

    public static ClientDetailFragment newInstance(ClientModel client,
            ClientSessionModel session) {
        ClientDetailFragment f = new ClientDetailFragment();
        f.setArguments(createArguments(client, session));
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.settings_account_nest_partners_detail, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activityLogPanel = (SettingsPanel) findView(R.id.activityLog);

        View upgradeButton = findView(R.id.settingUpgradeClient);
        // Hidden when there is no client argument or the client has no upgrade available.
        ViewUtils.setVisible(upgradeButton, loadArguments());
        upgradeButton.setOnClickListener(this);
        findView(R.id.settingRemoveAccess).setOnClickListener(this);

        // initLoader reuses an existing loader with id 2, so recreating the view does not fetch
        // the log text again.
        getLoaderManager().initLoader(2, null, nameCallbacks);
    }

    /**
     * Decides whether the upgrade button shows: false without a client, otherwise the client's
     * upgrade flag.
     */
    private boolean loadArguments() {
        ClientModel c = getClient();
        if (c == null) {
            return false;
        }

        return c.isUpgradeAvailable();
    }

    @Override
    protected void onSettingsVisible() {
        super.onSettingsVisible();

        if (getClient() != null) {
            setTitleText(TemplateFormatter.fromResource(getResources(), R.string.settings_session_permission_title)
                    .withResourceKey(R.string.p_settings_session_permission_title_client_name,
                            getClient().getName())
                    .toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingUpgradeClient:
                getFragmentChangeListener().pushFragment(ClientUpgradeFragment.newInstance(getClient(), getSession()));
                break;
            case R.id.settingRemoveAccess:
                // Skips showing a second alert while one with this tag is still attached, for
                // example after a quick double tap.
                if (getChildFragmentManager().findFragmentByTag("dialog_remove_connection") == null) {
                    NestAlert alert = AlertFactory.removeNestPartnerAlert(
                            getActivity(),
                            getClient().getName(),
                            2,
                            1);
                    alert.show(getChildFragmentManager(), "dialog_remove_connection");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAlertSelected(NestAlert alert, int button) {
        super.onAlertSelected(alert, button);

        // Only a confirmation from this fragment's own removal alert starts the revoke; every
        // alert still reaches the superclass first.
        if ("dialog_remove_connection".equals(alert.getTag()) && button == 1) {
            tracker.trackEvent(AnalyticsEvent.create("WorksWithNest", "ClientListRevokeClientStart"));
            // restartLoader rather than initLoader, so each confirmation sends a new request even
            // if an earlier revoke loader exists.
            getLoaderManager().restartLoader(1, null, revokeCallbacks);
            showLoading();
        }
    }

    @Override
    protected List<ClientScopeModel> getScopes() {
        // Null when there is no session argument.
        return getSession() != null ? getSession().getScopes() : null;
    }
}
