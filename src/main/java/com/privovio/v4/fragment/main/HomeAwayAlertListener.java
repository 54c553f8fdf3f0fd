/*
 * Opens one alert when the home/away selector is clicked, choosing among three by the header's
 * structure. It shows a structure-offline alert when the structure has only invalid keys, and an
 * emergency heat lockout alert when any Diamond key parses to an offline device. Otherwise it
 * shows the home/away selector, which is also tracked as a screen view. The DIALOG tag keeps a
 * second click from stacking another alert.
 */
package com.privovio.v4.fragment.main;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.caltanix.android.R;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.widget.alerts.AlertFactory;
import com.privovio.v4.widget.alerts.NestAlert;

class HomeAwayAlertListener implements View.OnClickListener {
    final MainHeaderFragment header;

    HomeAwayAlertListener(MainHeaderFragment header) {
        this.header = header;
    }

    /**
     * Reloads the structure by key instead of using the header's instance. A missing structure
     * counts as having no offline device, and the first offline key ends the scan.
     */
    private boolean hasOfflineDevice(String structureKey) {
        Structure structure = Structure.load(structureKey);
        if (structure != null) {
            for (String key : structure.getDiamondKeys()) {
                if (DeviceData.parse(key).isOffline()) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        FragmentManager homeAwayFragment = this.header.getChildFragmentManager();
        // Does nothing while a DIALOG-tagged fragment already exists.
        if (homeAwayFragment.findFragmentByTag("DIALOG") == null) {
            FragmentActivity activity = this.header.getActivity();
            NestAlert nestAlert;
            if (this.header.structure.hasOnlyInvalidKeys()) {
                nestAlert = AlertFactory.structureOfflineAlert(
                        activity,
                        this.header.structure.getKey(),
                        R.string.magma_more_info_button,
                        R.string.magma_alert_ok);
            } else if (hasOfflineDevice(this.header.structure.getKey())) {
                nestAlert = AlertFactory.emergencyHeatLockoutAlert(
                        activity,
                        -1,
                        10);
            } else {
                AnalyticsTracker.getInstance().trackScreen("Home/HomeAwaySwitcher");
                nestAlert = AlertFactory.homeAwaySelectorAlert(
                        activity,
                        this.header.structure.getKey(),
                        4,
                        0);
            }
            nestAlert.show(homeAwayFragment, "DIALOG");
            // Runs the show transaction now, so the DIALOG tag can be found on an immediate second
            // click.
            homeAwayFragment.executePendingTransactions();
        }
    }
}
