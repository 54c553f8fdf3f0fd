/*
 * Base settings screen that carries a required settings key and an optional secondary key from its
 * launching intent to each fragment it shows. onCreate reads both extras and rejects an intent
 * without a settings key. pushFragment then writes the keys into each fragment's arguments before
 * handing the fragment on. setSettingsKey updates both the field and the intent extra, so
 * getFragmentArguments, which reads the intent, sees the new value.
 */
package com.privovio.v4.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.privovio.v4.utils.DeviceUtils;

public class SettingsActivity extends HeaderContentActivity {

    private String settingsKey;
    private String secondaryKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate so the window feature is in place before any content is
        // set.
        if (DeviceUtils.supportsActionModeOverlay()) {
            requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A null intent skips the check and leaves both keys null; only a present intent without
        // "settings_key" throws.
        if (intent != null) {
            settingsKey = intent.getStringExtra("settings_key");
            secondaryKey = intent.getStringExtra("secondary_key");
            if (settingsKey == null) {
                throw new IllegalArgumentException("No Settings Key passed as "
                        + "argument to SettingsActivity. Intent MUST pass the" + " SETTINGS_KEY argument.");
            }
        }
    }

    @Override
    public void pushFragment(Fragment fragment) {
        applyArguments(fragment);
        // The secondary key is only written when present, so a null never overwrites a fragment's
        // existing "secondary_key" argument. The settings key, by contrast, is always written.
        if (secondaryKey != null) {
            putSecondaryKey(fragment);
        }
        super.pushFragment(fragment);
    }

    /**
     * Returns the settings key read in onCreate or set by setSettingsKey; applyArguments and
     * ThermostatSettingsActivity use it as that key.
     */
    public String refreshHeaderTitle() {
        return settingsKey;
    }

    private void applyArguments(Fragment fragment) {
        Bundle bundle = ensureArguments(fragment);
        bundle.putString("settings_key", refreshHeaderTitle());
    }

    /**
     * Returns the secondary key, which is null when the intent had none.
     */
    public String setHeaderTitle() {
        return secondaryKey;
    }

    private void putSecondaryKey(Fragment fragment) {
        Bundle bundle = ensureArguments(fragment);
        bundle.putString("secondary_key", setHeaderTitle());
    }

    public void setSettingsKey(String key) {
        settingsKey = key;
        Intent intent = getIntent();
        if (intent != null) {
            intent.putExtra("settings_key", settingsKey);
        }
    }

    // Returns the fragment's arguments, attaching an empty bundle first if it has none.
    private Bundle ensureArguments(Fragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            fragment.setArguments(bundle);
        }
        return bundle;
    }

    @Override
    public Bundle getFragmentArguments() {
        // Built from the intent extras rather than the fields, so it reflects setSettingsKey,
        // which also writes the intent.
        Bundle arguments = new Bundle();
        arguments.putString("settings_key", getIntent().getStringExtra
            ("settings_key"));
        arguments.putString("secondary_key", getIntent().getStringExtra
            ("secondary_key"));
        return arguments;
    }

}
