/*
 * Builds the account settings menu and sends each row tap to one onClick switch, which acts on the
 * row's view id. Most rows pass a fragment class name to the fragment change listener. Add-home
 * first checks DataCache for room and shows an alert when there is none. Logout opens an alert
 * whose button codes come back through onAlertSelected. On a confirm, the account is reset and a
 * LogoutDismissListener is attached, so closing the alert opens the login screen. The snapshot,
 * pairing-config and test-crash rows get click listeners but are hidden when the view is created.
 */
package com.privovio.v4.fragment.settings.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.cloud.service.ResultListener;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.fragment.pairing.config.PairingConfigFragment;
import com.privovio.v4.snapshot.SnapshotEmailSender;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.alerts.AlertClickListener;
import com.privovio.v4.widget.alerts.AlertFactory;
import com.privovio.v4.widget.alerts.NestAlert;

/**
 * The account settings menu.
 */
@ScreenName(value = "Account/Settings")
public class AccountSettingsFragment2 extends BaseSettingsFragment
        implements View.OnClickListener, AlertClickListener {

    /**
     * A compile-time constant that decides whether the snapshot row is visible. While it is false,
     * the setting_snapshot case in onClick cannot be reached from the screen.
     */
    private static final boolean snapshotEnabled = false;

    @Override
    protected void onSettingsVisible() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every id listed here must exist in settings_account, because setClickListeners calls
        // setOnClickListener on each findView result without a null check. The same id also needs
        // a case in onClick, or the tap falls to the default branch.
        setClickListeners(
                R.id.setting_account,
                R.id.setting_add_structure,
                R.id.setting_nest_partners,
                R.id.setting_nest_emails,
                R.id.setting_legal,
                R.id.setting_logout,
                R.id.setting_delete_account,
                R.id.setting_snapshot,
                R.id.setting_pairing_config,
                R.id.setting_test_crash
        );
        //noinspection ConstantConditions
        ViewUtils.setVisible(findView(R.id.setting_snapshot), snapshotEnabled);
        // These rows keep their click listeners but are hidden, so their onClick cases run only if
        // something makes the rows visible again.
        ViewUtils.setVisible(findView(R.id.setting_pairing_config), false);
        ViewUtils.setVisible(findView(R.id.setting_test_crash), false);
    }

    private void setClickListeners(int... viewIds) {
        for (int id : viewIds) {
            findView(id).setOnClickListener(this);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.account_header_label);
    }

    private static final String ADD_HOME_ALERT = "add_home";
    private static final String LOGOUT_ALERT = "logout_fragment";

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.setting_account:
                getFragmentChangeListener().changeTitle(AccountSettingsFragment.class.getName());
                break;
            case R.id.setting_add_structure:
                // If the user has no room for another structure, a screen view is tracked and an
                // alert is shown instead of pushing the add-home flow.
                if (DataCache.hasRoomForUserStructure(AccountPrefs.getUserId())) {
                    getFragmentChangeListener().pushFragment(AddHomeFragment.getPairingActivity());
                } else {
                    AnalyticsTracker.getInstance().trackScreen("Account/Settings/AddHome/TooMany");
                    AlertFactory.addStructureAlert(getActivity(), 200).show(getChildFragmentManager(), ADD_HOME_ALERT);
                }
                break;
            case R.id.setting_nest_partners:
                getFragmentChangeListener().changeTitle(PartnersFragment.class.getName());
                break;
            case R.id.setting_nest_emails:
                getFragmentChangeListener().changeTitle(EmailsSettingsFragment.class.getName());
                break;
            case R.id.setting_legal:
                getFragmentChangeListener().changeTitle(LegalFragment.class.getName());
                break;
            case R.id.setting_delete_account:
                getFragmentChangeListener().changeTitle(DeleteAccountFragment.class.getName());
                break;
            case R.id.setting_logout:
                AnalyticsTracker.getInstance().trackScreen("Account/Settings/LogoutDialog");
                // LOGOUT_CANCELLED and LOGOUT_CONFIRMED are handed to the alert. The chosen one
                // returns as the int argument of onAlertSelected.
                AlertFactory.logoutAlert(getActivity(), AccountPrefs.getUserId(), LOGOUT_CANCELLED, LOGOUT_CONFIRMED).show(getChildFragmentManager(), LOGOUT_ALERT);
                break;
            case R.id.setting_snapshot:
                new SnapshotEmailSender(getActivity()).shareSnapshot();
                break;
            case R.id.setting_pairing_config:
                getFragmentChangeListener().pushFragment(PairingConfigFragment.newInstance());
                break;
            case R.id.setting_test_crash:
                // Throws on purpose and is not caught here, so tapping this row crashes the app.
                throw new RuntimeException("Oh no, we crashed! (Intentionally)");
            default:
                // No action for unknown elements
                break;
        }
    }

    /**
     * The two codes must differ so onAlertSelected can tell them apart. Only LOGOUT_CONFIRMED is
     * acted on, so a cancel reaches the default branch and does nothing here.
     */
    private static final int LOGOUT_CONFIRMED = 100;
    private static final int LOGOUT_CANCELLED = 101;

    @Override
    public void onAlertSelected(NestAlert alert, int i) {
        switch (i) {
            case LOGOUT_CONFIRMED:
                // The cast picks the resetAccount overload that takes a ResultListener, passing no
                // callback.
                Main.instance.getNestService().resetAccount((ResultListener) null);
                // The listener is attached before dismiss(), so the dismissal triggers
                // LogoutDismissListener and it launches the login activity.
                alert.setOnDismissListener(new LogoutDismissListener(this));
                alert.dismiss();
                break;
            default:
                break;
        }
    }

}
