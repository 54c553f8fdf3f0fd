/*
 * Shows a single troubleshooting entry as a title and a body, using string resource ids taken from
 * its arguments. newInstance stores both ids, and onViewCreated reads them back with 0 as the
 * default. If either id is missing, the layout's text is left untouched.
 */
package com.privovio.v4.fragment.pairing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;

@ScreenName("Add/Protect/Help/WifiTroubleshooting/Entry")
public class TroubleshootingEntryFragment extends BasePairingFragment {

    // region Constructors
    public TroubleshootingEntryFragment() {
        // Every instance gets an arguments bundle here, so newInstance can write into
        // getArguments() immediately.
        Bundle args = new Bundle();
        setArguments(args);
    }
    // endregion

    // region Static Fragment Factory
    public static Fragment newInstance(int titleResId, int bodyResId) {
        final Fragment fragment = new TroubleshootingEntryFragment();
        // The keys title_resource and body_resource must match the ones read in onViewCreated.
        fragment.getArguments().putInt("title_resource", titleResId);
        fragment.getArguments().putInt("body_resource", bodyResId);
        return fragment;
    }
    // endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topaz_pairing_troubleshooting_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView title = (TextView) view.findViewById(R.id.title);
        final TextView body = (TextView) view.findViewById(R.id.body);

        final int titleResId = getArguments().getInt("title_resource", 0);
        final int bodyResId = getArguments().getInt("body_resource", 0);

        // 0 is never a valid resource id, so a missing id leaves both views unchanged. For
        // example, a title id together with a body id of 0 sets neither view.
        if (titleResId == 0 || bodyResId == 0) {
            return;
        }

        title.setText(titleResId);
        body.setText(bodyResId);
    }

    @Override
    public String getTitle() {
        // The toolbar title is the same Wi-Fi troubleshooting title that the list screen uses,
        // whatever entry is shown.
        return getString(R.string.topaz_pairing_troubleshooting_wifi_title);
    }
}
