/*
 * Shows Wi-Fi troubleshooting help as a list of eight fixed options under a header text.
 * createAdapter builds the list from showExitDialog, which returns each option's title and body
 * resource ids in a fixed order. onViewCreated attaches WifiTroubleshootingClickListener, so
 * tapping an option opens its entry screen. The options are fixed at creation and never change.
 */
package com.privovio.v4.fragment.pairing;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;

import java.util.Arrays;
import java.util.List;

@ScreenName("Add/Protect/Help/WifiTroubleshooting")
public class WifiTroubleshootingFragment extends BasePairingStepFragment {

    // region Static Fragment Factory
    public static Fragment newInstance() {
        return new WifiTroubleshootingFragment();
    }
    // endregion

    // region Pairing Fragment Lifecycle
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The click listener keeps a reference back to this fragment so that it can reach the
        // fragment change listener when pushing an entry.
        getListView().setOnItemClickListener(new WifiTroubleshootingClickListener(this));
    }

    @Override
    public CharSequence getHeaderText() {
        return getString(R.string.topaz_pairing_troubleshooting_wifi_body);
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_troubleshooting_wifi_title);
    }
    // endregion

    @Override
    protected ListAdapter createAdapter(Context context) {
        // Despite its name, showExitDialog here only supplies the option list; it shows no dialog.
        return new TroubleshootingAdapter(context, showExitDialog());
    }

    /**
     * Arrays.asList returns a fixed-size list, so options cannot be added or removed later, and
     * the adapter receives them in the order written here.
     */
    private static List<TroubleshootingOption> showExitDialog() {
        return Arrays.asList(new TroubleshootingOption(R.string.topaz_pairing_troubleshooting_wifi_option_1_title, R.string.topaz_pairing_troubleshooting_wifi_option_1_body),
                             new TroubleshootingOption(R.string.topaz_pairing_troubleshooting_wifi_option_2_title, R.string.topaz_pairing_troubleshooting_wifi_option_2_body),
                             new TroubleshootingOption(R.string.topaz_pairing_troubleshooting_wifi_option_3_title, R.string.topaz_pairing_troubleshooting_wifi_option_3_body),
                             new TroubleshootingOption(R.string.topaz_pairing_troubleshooting_wifi_option_4_title, R.string.topaz_pairing_troubleshooting_wifi_option_4_body),
                             new TroubleshootingOption(R.string.topaz_pairing_troubleshooting_wifi_option_5_title, R.string.topaz_pairing_troubleshooting_wifi_option_5_body),
                             new TroubleshootingOption(R.string.topaz_pairing_troubleshooting_wifi_option_6_title, R.string.topaz_pairing_troubleshooting_wifi_option_6_body),
                             new TroubleshootingOption(R.string.topaz_pairing_troubleshooting_wifi_option_7_title, R.string.topaz_pairing_troubleshooting_wifi_option_7_body),
                             new TroubleshootingOption(R.string.topaz_pairing_troubleshooting_wifi_option_8_title, R.string.topaz_pairing_troubleshooting_wifi_option_8_body));
    }

    /**
     * Left empty because the options carry no selection state to refresh.
     */
    @Override
    protected void refreshSelection() {
    }

}
