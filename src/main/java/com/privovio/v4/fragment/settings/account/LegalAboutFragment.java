/*
 * Shows fixed legal body text plus a build line, made by filling a resource template's
 * build-version placeholder with a literal version string. It reads no cached data and registers
 * no listeners, so onSettingsVisible has nothing to refresh.
 */
package com.privovio.v4.fragment.settings.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.TemplateFormatter;

public class LegalAboutFragment extends BaseSettingsFragment {

    @Override
    public String getTitle() {
        return getString(R.string.setting_legal_about_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_account_legal_about, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // findView is the base-class lookup; both views must exist in the inflated layout or the
        // calls below fail.
        final TextView legalHeader = (TextView) findView(R.id.about);
        final TextView buildNumber = (TextView) findView(R.id.about_build);

        legalHeader.setText(R.string.setting_legal_about_body);

        // The formatter substitutes the literal into the placeholder named by the key resource
        // before the text is set.
        final String buildText = TemplateFormatter.fromResource(getResources(), R.string.setting_legal_about_header)
                .withResourceKey(R.string.p_setting_legal_about_header_build_version, "4.5.0.6")
                .toString();
        buildNumber.setText(buildText);
    }

    @Override
    protected void onSettingsVisible() { }
}
