package com.privovio.v4.fragment.settings.account;

import static com.privovio.v4.fragment.settings.SettingsScreens.waitForView;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.caltanix.android.R;
import com.caltanix.android.testing.StandInCloud;
import com.privovio.v4.activity.LoginActivity;
import com.privovio.v4.activity.MainActivity;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.cloud.state.SupportedLocale;
import com.privovio.v4.drawer.StructureDrawerPanel;
import com.privovio.v4.fragment.settings.SettingsScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Account settings jobs from the start: the drawer header's account icon; each ends in the
 * stand-in's buckets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountSettingsTest {
    private Activity activity;

    @Before
    public void openSettings() {
        MainActivity main = SettingsScreens.openDrawer(null, StructureDrawerPanel.class);
        activity = SettingsScreens.tapRow(main, waitForView(main, R.id.drawer_header_icon_account));
    }

    @After
    public void leave() throws Exception {
        SettingsScreens.leave("user_settings.100001");
    }

    @Test
    public void turningOffProductNewsEmailsSavesThePreference() throws Exception {
        waitForView(activity, R.id.setting_nest_emails);
        SettingsScreens.screenshot(activity, "account-settings");
        activity.findViewById(R.id.setting_nest_emails).performClick();
        waitForView(activity, R.id.setting_nest_emails_mica_switch).performClick();
        SettingsScreens.waitForBucket("user_settings.100001", "\"receive_nest_emails\":false");
    }

    @Test
    public void pickingAnEmailLanguageSavesIt() {
        waitForView(activity, R.id.setting_nest_emails).performClick();
        waitForView(activity, R.id.setting_nest_emails_language).performClick();
        ListView list = (ListView) waitForView(activity, android.R.id.list);
        int last = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getChildAt(last), last, last);
        SettingsScreens.waitForBucket("user_settings.100001",
                "\"lang\":\"" + ((SupportedLocale) list.getAdapter().getItem(last)).getCode() + "\"");
    }

    @Test
    public void signingOutOpensTheSignInScreen() {
        waitForView(activity, R.id.setting_logout).performClick();
        SettingsScreens.tapAlertButton(R.string.alert_account_logout_confirm_btn_logout);
        StandInCloud.waitUntil("the sign-in screen", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                Intent next = shadowOf(activity).getNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
            }
        });
        assertFalse(AccountPrefs.isLoggedIn());
    }

    @Test
    public void acceptingAPartnerAppsUpgradeShowsItsDetails() {
        waitForView(activity, R.id.setting_nest_partners).performClick();
        final ListView partners = (ListView) waitForView(activity, R.id.listView);
        StandInCloud.waitUntil("the partner app", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return partners.getAdapter().getCount() > partners.getHeaderViewsCount() + partners.getFooterViewsCount();
            }
        });
        int row = partners.getHeaderViewsCount();
        partners.performItemClick(partners.getChildAt(row), row, row);
        waitForView(activity, R.id.upgradeScopesAllowButton).performClick();
        waitForView(activity, R.id.settingRemoveAccess);
        assertFalse(activity.findViewById(R.id.settingUpgradeClient).isShown());
    }
}
