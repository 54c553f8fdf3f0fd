/*
 * Lists the Wi-Fi networks passed to create and reports the user's choice to the host's
 * NetworkListCallbacks, with the last row standing for a network not in the list. Rescans are
 * timed by one RescanRunnable posted on a Handler: onStart posts it ten seconds out, onStop
 * removes it, and each refreshNetworks call reposts it so rescans stay ten seconds apart.
 * RescanRunnable writes lastScanTime and reads callbacks directly, which is why both are
 * package-private. onStart must run before refreshNetworks, since the adapter is created there.
 */
package com.privovio.v4.fragment.pairing;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.settings.TitleProvider;
import com.privovio.v4.utils.StyledTextBuilder;
import com.privovio.v4.utils.pairing.ParcelableNetworkInfo;

import java.util.ArrayList;

@ScreenName("Add/Protect/Network/List")
public class NetworkListFragment extends BasePairingStepFragment implements TitleProvider {

    /**
     * Null before onAttach and after onDetach, so every use checks it first.
     */
    NetworkListCallbacks callbacks;
    /**
     * Elapsed-realtime milliseconds of the last rescan, set by RescanRunnable; zero until the
     * first one runs, which makes an early refreshNetworks delay negative.
     */
    long lastScanTime;

    private WifiNetworkListAdapter adapter;

    /**
     * Set on any row click; while true, refreshNetworks neither reschedules nor updates the list.
     * onResume clears it.
     */
    private boolean itemClicked = false;

    private final Handler handler = new Handler();
    /**
     * A single instance, so removeCallbacks in onStop cancels what onStart and refreshNetworks
     * posted.
     */
    private Runnable rescanRunnable = new RescanRunnable(this);

    public static NetworkListFragment create(
            ArrayList<ParcelableNetworkInfo> networks,
            boolean supportsHidden)
    {
        NetworkListFragment fragment = new NetworkListFragment();
        fragment.setArguments(new Bundle());
        // Read back in onStart and getHeaderText under these same keys.
        fragment.getArguments().putParcelableArrayList("items", networks);
        fragment.getArguments().putBoolean("supports_hidden_networks", supportsHidden);

        return fragment;
    }


    @Override
    public boolean skipsExitConfirm() {
        return false;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        callbacks = findHostComponent(activity, NetworkListCallbacks.class);
    }

    @Override
    public void onStart() {
        super.onStart();

        final ArrayList<ParcelableNetworkInfo> items =
                getArguments().getParcelableArrayList("items");

        // The adapter is rebuilt from the argument list on every start.
        adapter = new WifiNetworkListAdapter(getActivity(), items);
        setListAdapter(adapter);

        handler.postDelayed(rescanRunnable, 10 * 1000);
    }

    /**
     * Cancels any pending rescan so none fires after onStop().
     */
    @Override
    public void onStop() {
        super.onStop();

        handler.removeCallbacks(rescanRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();

        itemClicked = false;
    }

    @Override
    public void onListItemClick(
            final ListView list,
            final View v,
            final int position,
            final long itemId)
    {
        itemClicked = true;

        // The last row stands for a network that is not in the list
        final int selectionCount = getListAdapter().getCount();
        // Example: with five rows, position 4 calls onOtherNetworkSelected and positions 0 to 3
        // pass their item to onNetworkSelected.
        if (position == selectionCount - 1) {
            if (callbacks != null) {
                callbacks.onOtherNetworkSelected();
            }
        } else {
            if (callbacks != null) {
                callbacks.onNetworkSelected((ParcelableNetworkInfo) list.getItemAtPosition(position));
            }
        }
    }

    @Override
    protected boolean shouldShowSpinner() {
        return true;
    }

    @Override
    protected void refreshSelection() {
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_network_list_title);
    }

    @Override
    public CharSequence getHeaderText() {
        final Resources res = getResources();

        final StyledTextBuilder textBuilder = new StyledTextBuilder()
                .append(getString(R.string.topaz_pairing_network_list_body));

        // Only when hidden networks are unsupported does the builder get a blank line, the footer
        // text and then the small-size and grey styling entries.
        if (!getArguments().getBoolean("supports_hidden_networks")) {
            textBuilder.append("\n\n")
                    .append(getString(R.string.topaz_pairing_network_list_footer))
                    .appendAbsoluteSize(
                            res.getDimensionPixelSize(R.dimen.font_x_small))
                    .appendColor(
                            res.getColor(R.color.nest_grey));
        }


        return textBuilder.getText();
    }


    @Override
    public String[] getItems() {
        return new String[0];
    }


    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    /**
     * Requires onStart() to have run, as adapter is created there. Example: a rescan requested 3 s
     * ago gives a 7000 ms delay. Over 10 s ago, the delay is negative and Handler runs it as soon
     * as possible.
     */
    public void refreshNetworks(final ArrayList<ParcelableNetworkInfo> networks) {
        if (!itemClicked) {

            // Keeps rescans ten seconds apart from the last one
            handler.postDelayed(rescanRunnable, 10 * 1000 - (SystemClock.elapsedRealtime() - lastScanTime));
            adapter.updateNetworks(networks);
        }
    }

    /**
     * Maps an RSSI value to a 0 to 3 bar level: -30 and above gives 3, -60 to -31 gives 2, -80 to
     * -61 gives 1, anything lower gives 0. Example: -65 returns 1.
     */
    static int getSignalLevel(final short rssi) {
        if (rssi >= -30) {
            return 3;
        }
        if (rssi >= -60) {
            return 2;
        }
        if (rssi >= -80) {
            return 1;
        }
        return 0;
    }


}
