/*
 * Drives the account settings screens through Robolectric, and every test starts on the activity
 * that openSettings reaches by opening the main drawer and tapping the header's account icon. Each
 * test taps rows found by id through waitForView, then waits with StandInCloud.waitUntil or
 * SettingsScreens.waitForBucket until a saved JSON field, a started activity or a shown view
 * proves the change landed. After each test, leave is given the two buckets these tests write. The
 * email and password tests set the credentials back to StandInCloud.EMAIL and
 * StandInCloud.PASSWORD in a finally block, so this happens even when an assertion or wait fails.
 */
package com.privovio.v4.fragment.settings.account;

import static com.privovio.v4.fragment.settings.SettingsScreens.waitForView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.caltanix.android.testing.StandInCloud;
import com.privovio.v4.activity.LoginActivity;
import com.privovio.v4.activity.MainActivity;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.state.SupportedLocale;
import com.privovio.v4.drawer.StructureDrawerPanel;
import com.privovio.v4.fragment.settings.SettingsScreens;
import com.privovio.v4.widget.ErrorPopup;
import com.privovio.v4.widget.settingspanel.SettingsPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Account settings jobs from the start: the drawer header's account icon; each ends in the
 * stand-in's buckets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountSettingsTest {
    /**
     * The settings activity that openSettings opens; every test looks up its views here rather
     * than in MainActivity.
     */
    private Activity activity;

    @Before
    public void openSettings() {
        MainActivity main = SettingsScreens.openDrawer(null, StructureDrawerPanel.class);
        // tapRow returns the activity the tap starts, and that activity becomes the test's
        // activity.
        activity = SettingsScreens.tapRow(main, waitForView(main, R.id.drawer_header_icon_account));
    }

    @After
    public void leave() throws Exception {
        SettingsScreens.leave("user_settings.100001", "user.100001");
    }

    @Test
    public void turningOffProductNewsEmailsSavesThePreference() throws Exception {
        waitForView(activity, R.id.setting_nest_emails);
        // The screenshot is taken once the emails row exists and before any tap changes the page.
        SettingsScreens.screenshot(activity, "account-settings");
        activity.findViewById(R.id.setting_nest_emails).performClick();
        // The switch exists only after the emails page opens, so it is found with waitForView; one
        // click turns it off, which is why false is expected in the bucket.
        waitForView(activity, R.id.setting_nest_emails_mica_switch).performClick();
        SettingsScreens.waitForBucket("user_settings.100001", "\"receive_nest_emails\":false");
    }

    @Test
    public void pickingAnEmailLanguageSavesIt() {
        waitForView(activity, R.id.setting_nest_emails).performClick();
        waitForView(activity, R.id.setting_nest_emails_language).performClick();
        ListView list = (ListView) waitForView(activity, android.R.id.list);
        // The last adapter position is used for position and id alike; with 5 locales that is
        // index 4.
        int last = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getChildAt(last), last, last);
        // The expected lang code is read from the same adapter item that was tapped, so no locale
        // code is written into the test.
        SettingsScreens.waitForBucket("user_settings.100001",
                "\"lang\":\"" + ((SupportedLocale) list.getAdapter().getItem(last)).getCode() + "\"");
    }

    @Test
    public void signingOutOpensTheSignInScreen() {
        waitForView(activity, R.id.setting_logout).performClick();
        // Nothing signs out until the confirm button of the alert is tapped.
        SettingsScreens.tapAlertButton(R.string.alert_account_logout_confirm_btn_logout);
        StandInCloud.waitUntil("the sign-in screen", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // getNextStartedActivity removes each intent it returns, so a start of some other
                // activity is dropped on one poll and the next poll looks at the following start.
                Intent next = shadowOf(activity).getNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
            }
        });
        // Once the sign-in screen has started, the prefs must also report the user as signed out.
        assertFalse(AccountPrefs.isLoggedIn());
    }

    /** Partner apps: accept the upgrade, the detail's activity log, revoke one session, then all. */
    @Test
    public void partnerAppsUpgradeShowTheActivityLogAndRevoke() {
        waitForView(activity, R.id.setting_nest_partners).performClick();
        // Tapping position getHeaderViewsCount picks the first session and not a header; with one
        // header row that is position 1.
        ListView partners = waitForPartners(2);
        int row = partners.getHeaderViewsCount();
        partners.performItemClick(partners.getChildAt(row), row, row);
        // Allowing the upgrade opens the partner's detail; the remove-access row shows the detail
        // is up, and the upgrade row must then be hidden.
        waitForView(activity, R.id.upgradeScopesAllowButton).performClick();
        waitForView(activity, R.id.settingRemoveAccess);
        assertFalse(activity.findViewById(R.id.settingUpgradeClient).isShown());
        final TextView lastUsed = ((SettingsPanel) activity.findViewById(R.id.activityLog)).getSecondaryText();
        // The activity log's secondary text is filled in after the page shows, so the test polls
        // until it is non-empty.
        StandInCloud.waitUntil("the activity log", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return lastUsed.getText().length() > 0;
            }
        });

        activity.findViewById(R.id.settingRemoveAccess).performClick();
        SettingsScreens.tapAlertButton(R.string.alert_settings_nest_partner_remove_btn_remove);
        // Removing one session should take the count from 2 to 1, and removing all should then
        // take it to 0.
        waitForPartners(1);
        waitForView(activity, R.id.settingRemoveAllAccess).performClick();
        SettingsScreens.tapAlertButton(R.string.alert_settings_nest_partners_remove_all_btn_remove);
        waitForPartners(0);
        // The client list is fetched straight from the service: c-2001 must still be listed and
        // s-300 gone, and the body is the failure message.
        String clients = ApiRequest.forClients().getResponse().getBodyString();
        assertTrue(clients, clients.contains("c-2001") && !clients.contains("s-300"));
    }

    /**
     * Waits until the list is shown and its adapter count equals header rows plus footer rows plus
     * the wanted sessions; with one header, one footer and 2 sessions that is 4. Returns the list
     * so a caller can tap a row.
     */
    private ListView waitForPartners(final int sessions) {
        final ListView partners = (ListView) waitForView(activity, R.id.listView);
        StandInCloud.waitUntil(sessions + " partner sessions", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return partners.isShown() && partners.getAdapter().getCount()
                        == partners.getHeaderViewsCount() + partners.getFooterViewsCount() + sessions;
            }
        });
        return partners;
    }

    /** A wrong password is refused on its field; the right one changes the address the page shows. */
    @Test
    public void changingTheEmailShowsTheNewAddress() {
        waitForView(activity, R.id.setting_account).performClick();
        waitForView(activity, R.id.setting_account_address).performClick();
        EditText password = (EditText) waitForView(activity, R.id.current_password);
        ((EditText) activity.findViewById(R.id.new_address)).setText("new-owner@home.example");
        password.setText("wrong-password");
        // IME_ACTION_GO on the password field submits the form, the same as the keyboard's Go key.
        password.onEditorAction(EditorInfo.IME_ACTION_GO);
        StandInCloud.waitUntil("the password error", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // The refusal is checked as the latest popup window: it must be an ErrorPopup,
                // showing, with the incorrect-password message.
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup instanceof ErrorPopup && popup.isShowing() && activity.getString(
                        R.string.setting_account_address_error_incorrect_password).contentEquals(((ErrorPopup) popup).getMessage());
            }
        });
        password.setText(StandInCloud.PASSWORD);
        try {
            password.onEditorAction(EditorInfo.IME_ACTION_GO);
            final TextView address = ((SettingsPanel) waitForView(activity, R.id.setting_account_address)).getSecondaryText();
            StandInCloud.waitUntil("the new address", new StandInCloud.Condition() {
                @Override
                public boolean holds() {
                    return "new-owner@home.example".contentEquals(address.getText());
                }
            });
        } finally {
            // Requests the email change back to StandInCloud.EMAIL with the current token, whether
            // or not the test passed.
            ApiRequest.forEmailChange(AccountPrefs.getTier(), AccountPrefs.getUserId(), AccountPrefs.getToken(),
                    StandInCloud.EMAIL, StandInCloud.PASSWORD, null).getResponse();
        }
    }

    /** The new password's token replaces the old one, and the app's next change goes through with it. */
    @Test
    public void changingThePasswordKeepsTheAppWorking() {
        waitForView(activity, R.id.setting_account).performClick();
        waitForView(activity, R.id.setting_account_password).performClick();
        EditText confirm = (EditText) waitForView(activity, R.id.confirm_new_password);
        ((EditText) activity.findViewById(R.id.old_password)).setText(StandInCloud.PASSWORD);
        ((EditText) activity.findViewById(R.id.new_password)).setText("battery-staple-2");
        confirm.setText("battery-staple-2");
        // The token is read before submitting, so the wait below can tell when it has been
        // replaced.
        final String oldToken = AccountPrefs.getToken();
        try {
            confirm.onEditorAction(EditorInfo.IME_ACTION_GO);
            StandInCloud.waitUntil("the new token", new StandInCloud.Condition() {
                @Override
                public boolean holds() {
                    return !oldToken.equals(AccountPrefs.getToken());
                }
            });
            // The prefs and Main.instance's user account must hold the same new token.
            assertEquals(AccountPrefs.getToken(), Main.instance.getUserAccount().getAccessToken());
            waitForView(activity, R.id.setting_account_address);
            // Going back from the account page and toggling the emails switch proves a later
            // request succeeds with the new token.
            activity.onBackPressed();
            waitForView(activity, R.id.setting_nest_emails).performClick();
            waitForView(activity, R.id.setting_nest_emails_mica_switch).performClick();
            SettingsScreens.waitForBucket("user_settings.100001", "\"receive_nest_emails\":false");
            assertTrue(AccountPrefs.isLoggedIn());
        } finally {
            // Changes the password from "battery-staple-2" back to StandInCloud.PASSWORD using the
            // account's current token, even after a failure.
            ApiRequest.forPasswordChange(Main.instance.getUserAccount(), "battery-staple-2", StandInCloud.PASSWORD, null)
                    .getResponse();
        }
    }

    /** Continuing asks the service for the delete link and tells where it went. */
    @Test
    public void deletingTheAccountSendsTheDeleteLink() {
        waitForView(activity, R.id.setting_delete_account).performClick();
        waitForView(activity, R.id.top_button).performClick();
        TextView body = (TextView) waitForView(activity, R.id.body_text);
        // The loading container turning GONE marks the request as finished; after that the body
        // must be shown and name StandInCloud.EMAIL.
        final View loading = activity.findViewById(R.id.loadingContainer);
        StandInCloud.waitUntil("the delete link", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return loading.getVisibility() == View.GONE;
            }
        });
        assertTrue(body.isShown() && body.getText().toString().contains(StandInCloud.EMAIL));
    }

    /** Each legal row opens its page in the web view: Robolectric's WebView records the URL loaded. */
    @Test
    public void legalPagesLoadInTheWebView() {
        waitForView(activity, R.id.setting_legal).performClick();
        waitForView(activity, R.id.setting_legal_tos).performClick();
        assertTrue(loadedUrl().contains("/terms/?tos_version=1400000000"));
        // Goes back to the legal list before opening the second row.
        activity.onBackPressed();
        waitForView(activity, R.id.setting_legal_privacy).performClick();
        assertTrue(loadedUrl().contains("/privacy-statement/"));
    }

    private String loadedUrl() {
        // A one-element array lets the anonymous Condition hand the fragment it found back to this
        // method.
        final WebViewFragment[] page = new WebViewFragment[1];
        StandInCloud.waitUntil("the web page", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // Every poll scans all fragments and keeps the last resumed WebViewFragment.
                for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof WebViewFragment && fragment.isResumed()) {
                        page[0] = (WebViewFragment) fragment;
                    }
                }
                // The web view must be attached to the window before its loaded URL is read.
                return page[0] != null && page[0].webView.isAttachedToWindow();
            }
        });
        // Robolectric's shadow records the last URL given to the WebView; assertNotNull fails if
        // no URL was loaded.
        String url = shadowOf(page[0].webView).getLastLoadedUrl();
        assertNotNull(url);
        return url;
    }
}
