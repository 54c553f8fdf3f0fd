/*
 * Handles a tap on the remove-structure row. It records the Home/Remove screen with
 * AnalyticsTracker, then shows the removal alert for the fragment's settings key in the fragment's
 * child fragment manager, tagged "dialog".
 */
package com.privovio.v4.fragment.settings.loader;

import android.view.View;

import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.widget.alerts.AlertFactory;

class RemoveStructureClickListener implements View.OnClickListener {

    RemoveStructureClickListener(StructureSettingsFragment fragment) {
        this.fragment = fragment;
    }

    final StructureSettingsFragment fragment;

    @Override
    public void onClick(View v) {
        AnalyticsTracker.getInstance().trackScreen("Home/Remove");
        AlertFactory.removeStructureAlert(fragment.getActivity(), fragment.getSettingsKey(), 1, 0).show(fragment.getChildFragmentManager(), "dialog");
    }


}
