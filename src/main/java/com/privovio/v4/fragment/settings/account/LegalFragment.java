/*
 * Lists four legal rows and routes each click by view id. Three rows build a localized web
 * address, push a WebViewFragment titled from a string resource and record a row-specific
 * analytics screen. The About row hands LegalAboutFragment's class name to changeTitle instead.
 * Only the terms row reads cached user settings, to put the user's terms version into its address.
 */
package com.privovio.v4.fragment.settings.account;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.UserSettings;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.fragment.settings.FragmentChangeListener;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.ViewUtils;

@ScreenName("Account/Settings/Legal")
public class LegalFragment extends BaseSettingsFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_account_legal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // All four rows share this fragment as click listener, and onClick tells them apart by
        // view id.
        view.findViewById(R.id.setting_legal_tos).setOnClickListener(this);
        view.findViewById(R.id.setting_legal_privacy).setOnClickListener(this);
        view.findViewById(R.id.setting_legal_other_notices).setOnClickListener(this);
        view.findViewById(R.id.setting_legal_about).setOnClickListener(this);
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_legal_title);
    }

    @Override
    protected void onSettingsVisible() { }

    @Override
    public void onClick(View view) {
        // Fetched once per click and used by whichever branch matches.
        FragmentChangeListener fragmentChangeListener = getFragmentChangeListener();
        Uri uri;

        switch (view.getId()) {
            case R.id.setting_legal_tos:
                // The terms version comes from the cached settings for this fragment's key.
                UserSettings me = DataCache.getUserSettings(getSettingsKey());
                // The {{version}} placeholder is replaced by the version as text, so version 3
                // yields an address ending in tos_version=3, which getLocalizedUri then localizes
                // with a null second argument.
                uri = ViewUtils.getLocalizedUri(TemplateFormatter.fromString(
                        getResources(), "https://company.example/-apps/terms/?tos_version={{version}}")
                        .with("version", String.valueOf(me.getTosVersion()))
                        .toString(), null);
                // The pushed fragment receives a title resource and the final address as a string.
                fragmentChangeListener.pushFragment(WebViewFragment.newInstance(
                        R.string.setting_legal_tos_title, uri.toString()));
                // Each row tracks its own screen name, so sub-pages are recorded apart from this
                // class's own screen name.
                AnalyticsTracker.getInstance().trackScreen("Account/Settings/Legal/TOS");
                break;
            case R.id.setting_legal_privacy:
                // The privacy and notices rows use fixed addresses with no placeholders.
                uri = ViewUtils.getLocalizedUri("https://company.example/-apps/privacy-statement/", null);
                fragmentChangeListener.pushFragment(WebViewFragment.newInstance(
                        R.string.setting_legal_privacy_title, uri.toString()));
                AnalyticsTracker.getInstance().trackScreen("Account/Settings/Legal/Privacy");
                break;
            case R.id.setting_legal_other_notices:
                uri = ViewUtils.getLocalizedUri("https://company.example/-apps/ip-and-other-notices/", null);
                fragmentChangeListener.pushFragment(WebViewFragment.newInstance(
                        R.string.setting_legal_other_notices_title, uri.toString()));
                AnalyticsTracker.getInstance().trackScreen("Account/Settings/Legal/IP");
                break;
            case R.id.setting_legal_about:
                // About opens no web view; only the class name goes to changeTitle, followed by
                // its own analytics screen.
                fragmentChangeListener.changeTitle(LegalAboutFragment.class.getName());
                AnalyticsTracker.getInstance().trackScreen("Account/Settings/Legal/About");
                break;
        }
    }
}
