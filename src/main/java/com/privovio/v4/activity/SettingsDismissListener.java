/*
 * When the dialog it is attached to is dismissed, starts ThermostatSettingsActivity with two
 * extras: the settings key given at construction, and the class name of
 * ThermostatSettingsFragment.
 */
package com.privovio.v4.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.privovio.v4.fragment.settings.thermostat.ThermostatSettingsFragment;

class SettingsDismissListener implements DialogInterface.OnDismissListener
{
     final MainActivity activity;
     final String settingsKey;

    SettingsDismissListener(MainActivity activity, String settingsKey)
    {
        this.activity = activity;
        this.settingsKey = settingsKey;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // The activity itself is the Intent's Context, so the reference has to stay valid until
        // the dialog is dismissed.
        Intent intent = new Intent(activity, ThermostatSettingsActivity.class);
        intent.putExtra("settings_key", settingsKey);
        intent.putExtra("fragment_class", ThermostatSettingsFragment.class.getName());
        activity.startActivity(intent);
    }
}
