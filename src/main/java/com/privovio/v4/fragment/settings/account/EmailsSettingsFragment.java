/*
 * Shows two email-preference switches and a language row for the user settings stored under
 * getSettingsKey(). onViewCreated binds the panels and attaches toggle listeners that write each
 * switch change into an update builder. It also seeds the switch states from DataCache when users
 * are already cached. onSettingsVisible re-reads the cached settings, animates the switches and
 * shows the locale name. It runs from onStart and from settings events for this key, which arrive
 * while the fragment is registered between onResume and onStop.
 */
package com.privovio.v4.fragment.settings.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.UserListener;
import com.privovio.v4.data.automation.UserSettings;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.widget.NestSwitch;
import com.privovio.v4.widget.settingspanel.SettingsPanel;

/**
 * Configuration of email preferences
 */
@ScreenName("Account/Settings/EmailsFromNest")
public class EmailsSettingsFragment extends BaseSettingsFragment
        implements View.OnClickListener, UserListener {

    /**
     * These view fields are assigned in onViewCreated and read by onSettingsVisible, so
     * onSettingsVisible depends on the view having been created first.
     */
    private NestSwitch mProductSwitch;
    private NestSwitch mMicaSwitch;
    private SettingsPanel mProductPanel;
    private SettingsPanel mLanguagePanel;
    private SettingsPanel mMicaPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_account_nest_emails, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProductPanel = (SettingsPanel) view.findViewById(R.id.setting_nest_emails_product);
        mProductSwitch = (NestSwitch) mProductPanel.findViewById(R.id.setting_nest_emails_product_switch);
        // The product switch writes the marketing-email flag for this fragment's settings key; the
        // string is the metrics name handed to SettingsToggleListener.
        mProductSwitch.setToggleListener(new ProductEmailToggleListener(EmailsSettingsFragment.this, "nest_emails_product_switch"));

        mMicaPanel = (SettingsPanel) view.findViewById(R.id.setting_nest_emails_mica);
        mMicaSwitch = (NestSwitch) mMicaPanel.findViewById(R.id.setting_nest_emails_mica_switch);
        // The Mica switch writes the receive-Nest-emails flag rather than the marketing flag.
        mMicaSwitch.setToggleListener(new MicaEmailToggleListener(EmailsSettingsFragment.this, "nest_emails_mica_switch"));

        mLanguagePanel = (SettingsPanel) view.findViewById(R.id.setting_nest_emails_language);
        // Only this panel uses the fragment as click listener, so onClick sees just this id.
        mLanguagePanel.setOnClickListener(this);

        // The switches are set without animation on first layout. If no users are cached yet, they
        // keep their layout defaults until onStart or a settings event refreshes them.
        if (DataCache.hasUsers()) {
            // display what we have
            UserSettings userSettings = DataCache.getUserSettings(getSettingsKey());
            mProductSwitch.setChecked(userSettings.isProductEmailsEnabled());
            mMicaSwitch.setChecked(userSettings.isMicaEmailsEnabled());
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_nest_emails_title);
    }

    @Override
    protected void onSettingsVisible() {
        // Called from onStart only when DataCache.hasUsers() is true, and from
        // onUserSettingsChanged with a matching key.
        UserSettings userSettings = DataCache.getUserSettings(getSettingsKey());
        mProductSwitch.setCheckedAnimated(userSettings.isProductEmailsEnabled());
        mMicaSwitch.setCheckedAnimated(userSettings.isMicaEmailsEnabled());

        // The language row's secondary text is the display name of the settings' locale.
        mLanguagePanel.setSecondaryText(userSettings.getLocale().getDisplayName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_nest_emails_language:
                // Hands the picker's class name to the change listener's changeTitle instead of
                // pushing a fragment instance.
                getFragmentChangeListener().changeTitle(LanguagePickerFragment.class.getName());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts until onStop; events for other keys are filtered in
        // onUserSettingsChanged.
        DataCache.addUserSettingsListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        DataCache.removeUserSettingsListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (DataCache.hasUsers()) {
            onSettingsVisible();
        }
    }

    @Override
    public void onUserSettingsChanged(UserSettings userSettings) {
        // An event for another user's settings key leaves the switches and language text
        // untouched.
        if (userSettings.getKey().equals(getSettingsKey())) {
            onSettingsVisible();
        }
    }
}
