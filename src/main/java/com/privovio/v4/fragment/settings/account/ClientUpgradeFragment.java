/*
 * Asks the user to grant a client's new permission scopes, listing the client's scopes under a
 * title built from its name. Allow restarts loader 0, handled by ClientUpgradeCallbacks, which
 * upgrades the sessions on success and then posts upgradeRunnable. Not now skips the request. Both
 * paths end in loadArguments, which pushes a new ClientDetailFragment for the same client and
 * session.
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
import com.privovio.v4.widget.wwn.WwnClientUpgradeButtons;

import java.util.List;

@ScreenName("Account/Settings/WorksWithNest/ClientUpgrade")
public class ClientUpgradeFragment extends ClientPermissionsFragment implements View.OnClickListener {

    /**
     * Package visible so ClientUpgradeCallbacks can log its failure event.
     */
    final AnalyticsTracker tracker = AnalyticsTracker.getInstance();

    private WwnClientUpgradeButtons upgradeButtons;

    /**
     * Posted to this view by ClientUpgradeCallbacks and removed in onDestroyView.
     */
    final Runnable upgradeRunnable = new ClientUpgradeRunnable(this);

    private LoaderCallbacksAdapter<LoaderResult<Void>> upgradeCallbacks =
            new ClientUpgradeCallbacks(this);

    public static ClientUpgradeFragment newInstance(ClientModel client,
            ClientSessionModel session) {
        ClientUpgradeFragment f = new ClientUpgradeFragment();
        f.setArguments(createArguments(client, session));
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.settings_account_nest_partners_upgrade, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        upgradeButtons = (WwnClientUpgradeButtons) findView(R.id.upgradeScopesButtons);

        upgradeButtons.setAllowClickListener(this);
        upgradeButtons.setNotNowClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // Drops a pending post before the view goes away, so the runnable cannot push a screen
        // from a fragment whose view is destroyed.
        getView().removeCallbacks(upgradeRunnable);
        super.onDestroyView();
    }

    @Override
    protected void onSettingsVisible() {
        super.onSettingsVisible();
        if (getClient() != null) {
            setTitleText(TemplateFormatter.fromResource(getResources(), R.string.message_wwn_client_upgrade_body_top)
                    .withResourceKey(R.string.p_message_wwn_client_upgrade_body_top_client_name, getClient().getName())
                    .toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upgradeScopesAllowButton:
                // restartLoader so each tap on Allow sends a new request.
                getLoaderManager().restartLoader(0, null, upgradeCallbacks);

                tracker.trackEvent(AnalyticsEvent.create("WorksWithNest", "ClientUpgradeStarted"));
                break;
            case R.id.upgradeScopesNotNowButton:
                // Go back to the client detail screen
                loadArguments();
                tracker.trackEvent(AnalyticsEvent.create("WorksWithNest", "ClientUpgradeDeclined"));
                break;
            default:
                break;
        }
    }

    @Override
    protected List<ClientScopeModel> getScopes() {
        // Unlike the detail screen, the scopes here come from the client rather than the session.
        return getClient() != null ? getClient().getScopes() : null;
    }

    /**
     * Pushes a detail screen built from this fragment's client and session; used by Not now and by
     * upgradeRunnable.
     */
    final void loadArguments() {
        getFragmentChangeListener().pushFragment(ClientDetailFragment.newInstance(getClient(), getSession()));
    }
}
