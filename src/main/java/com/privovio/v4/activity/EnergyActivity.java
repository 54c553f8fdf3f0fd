/*
 * Shows the energy history for one thermostat, identified by its device id, and finishes once no
 * structure holds a DIAMOND device with that id. The check runs on each start and on each
 * structure change reported while the activity is started.
 */
package com.privovio.v4.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caltanix.annotations.savestate.Save;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.AccountListener;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.fragment.energy.EnergyChallengeFragment;

@ScreenName("Thermostat/EnergyHistory")
public class EnergyActivity extends HeaderContentActivity implements AccountListener {

    private static final String EXTRA_DEVICE_ID =
            "com.privovio.v4.activity.EnergyActivity.EXTRA_DEVICE_ID";

    @Save
    private String deviceId;

    /**
     * The intent carries only the device id and no fragment_class extra, so the parent onCreate
     * shows no content and this class adds the fragment itself.
     */
    public static Intent createIntent(final Context context,
                                      final String deviceId) {
        final Intent intent = new Intent(context, EnergyActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        return intent;
    }

    @Override
    public Bundle getFragmentArguments() {
        // Null makes HeaderContentActivity's applyArguments leave fragment arguments unchanged.
        return null;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the fragment, and deviceId is not read from
        // the intent again, so it relies on the @Save field being restored.
        if (savedInstanceState == null) {
            deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
            final EnergyChallengeFragment energyChallengeFragment =
                    EnergyChallengeFragment.newInstance(deviceId);
            showContent(energyChallengeFragment);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        DataCache.addStructureListener(this);

        // Catches removals that happened while the activity was stopped and no listener was
        // registered.
        finishIfDeviceRemoved();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DataCache.removeStructureListener(this);
    }

    @Override
    public void onStructureChanged(Structure structure) {
        finishIfDeviceRemoved();
    }

    private void finishIfDeviceRemoved() {
        if (!DataCache.isDeviceInAnyStructure(DeviceType.DIAMOND, deviceId)) {
            new StringBuilder().append("Thermostat with ID ")
                    .append(deviceId)
                    .append(" was removed. Finishing Energy History.");
            finish();
        }
    }
}
