/*
 * Utility settings screen with static content only: a layout and one localized link, so there is
 * no live data to listen for or refresh.
 */
package com.privovio.v4.fragment.settings.loader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.LinkTextView;

@ScreenName(value = "Home/Utility/Unset")
public class UtilityUnsetFragment extends BaseSettingsFragment {
    @Override
    protected void onSettingsVisible() {
        // This is deliberately empty. We have nothing to update.
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_structure_utility_unset, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final LinkTextView linkView = (LinkTextView) view.findViewById(R.id.setting_utility_unset_link);
        // Unlike the paired and pending screens, this link takes its structure from Structure.load
        // instead of DataCache and uses this screen's own label string.
        linkView.setLinkTextRes(R.string.setting_utility_unset_link_label,
                ViewUtils.getLocalizedUri("https://vendor.example/-apps/utilities-partnership/",
                        Structure.load(getSettingsKey())).toString());
    }

    @Override
    public String getTitle() {
        // Uses the same utility title string as the paired and pending screens.
        return this.getString(R.string.setting_utility_title);
    }
}
