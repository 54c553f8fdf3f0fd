/*
 * Picks the string resource that names a structure's home or away state, as derived by
 * HomeAwayState.fromThermostatStatus. There are two separate sets of labels for this;
 * getStatusLabel resolves the first set to text.
 */
package com.privovio.v4.utils;

import android.content.Context;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.state.HomeAwayState;

public class StatusLabels {

    public static String getStatusLabel(Context context, Structure structure) {
        return context.getResources().getString(getStatusLabelResId(structure));
    }

    /**
     * Any state other than OFFLINE, HOME and AWAY gets the auto-away label, and a null state makes
     * the switch throw NullPointerException.
     */
    public static int getStatusLabelResId(Structure structure) {
        int label;
        switch (HomeAwayState.fromThermostatStatus(structure)) {
            case OFFLINE:
                label = R.string.header_status_offline_label;
                break;
            case HOME:
                label = R.string.header_status_home_label;
                break;
            case AWAY:
                label = R.string.header_status_away_label;
                break;
            default:
                label = R.string.header_status_auto_away_label;
                break;
        }
        return label;
    }

    /**
     * Mirrors getStatusLabelResId case for case, so a new state has to be added to both switches
     * to keep the two label sets aligned.
     */
    public static int getHomeAwayStateLabelResId(Structure structure) {
        int label;
        switch (HomeAwayState.fromThermostatStatus(structure)) {
            case OFFLINE:
                label = R.string.ax_deck_home_away_state_offline;
                break;
            case HOME:
                label = R.string.ax_deck_home_away_state_home;
                break;
            case AWAY:
                label = R.string.ax_deck_home_away_state_away;
                break;
            default:
                label = R.string.ax_deck_home_away_state_auto_away;
                break;
        }
        return label;
    }
}
