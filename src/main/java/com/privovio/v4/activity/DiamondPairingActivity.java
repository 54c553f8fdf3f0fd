/*
 * Launches the Diamond pairing flow for one structure. start() opens this activity with
 * ThermostatAddIntroFragment as the fragment class and the structure id as the settings key.
 */
package com.privovio.v4.activity;

import android.content.Context;
import android.content.Intent;

import com.privovio.v4.fragment.settings.loader.ThermostatAddIntroFragment;

/**
 * Activity that hosts the Diamond pairing flow.
 */
public class DiamondPairingActivity extends AbsStructureSettingsActivity {

    public static void start(Context context, String structureId) {
        final Intent intent = new Intent(context, DiamondPairingActivity.class);
        intent.putExtra("fragment_class", ThermostatAddIntroFragment.class.getName());
        intent.putExtra("settings_key", structureId);
        context.startActivity(intent);
    }
}
