/*
 * Settings screen for one thermostat, whose id is the settings key, that closes itself when the
 * thermostat or its structure is removed or the user is no longer in that structure. Cache
 * listeners are added in onStart and removed in onStop, so events only arrive while the activity
 * is started. onResume repeats the membership check to catch changes made while it was stopped.
 */
package com.privovio.v4.activity;

import com.privovio.v4.data.account.AccountListener;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ErrorListener;
import com.privovio.v4.data.account.IdListener;
import com.privovio.v4.data.account.StructureListener;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.Track;
import com.privovio.v4.fragment.settings.thermostat.ThermostatSettingsFragment;

public class ThermostatSettingsActivity extends SettingsActivity implements IdListener,
        AccountListener, ErrorListener, StructureListener {

    @Override
    protected void onStart() {
        super.onStart();
        DataCache.addThermostatRemovedListener(this);
        DataCache.addStructureRemovedListener(this);
        DataCache.addStructureListener(this);
        DataCache.addTrackListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DataCache.removeThermostatRemovedListener(this);
        DataCache.removeStructureRemovedListener(this);
        DataCache.removeStructureListener(this);
        DataCache.removeTrackListener(this);

    }

    @Override
    public void onStructureRemoved(String structureId) {
        // Compares against the structure DataCache maps this thermostat's key to, so removing an
        // unrelated structure leaves the screen open.
        if (structureId.equals(DataCache.getStructureIdForKey(refreshHeaderTitle()))) {
            finish();
        }
    }

    @Override
    public void onThermostatRemoved(String thermostatId) {
        // The settings key itself is compared as the thermostat id.
        if (thermostatId.equals(refreshHeaderTitle())) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!DataCache.isUserInStructure(refreshHeaderTitle())) {
            finish();
        }
    }

    @Override
    public void onStructureChanged(Structure structure) {
        // Any structure change rechecks membership, because the change may have removed the user
        // from the structure.
        if (!DataCache.isUserInStructure(refreshHeaderTitle())) {
            finish();
        }
    }

    @Override
    public void onTrackChanged(Track track) {
        // Only an inactive track for this thermostat refreshes the subtitle; tracks for other
        // devices and active tracks are ignored.
        if (track.getDeviceId().equals(refreshHeaderTitle())) {
            if (!track.isActive()) {
                changeSubtitle(ThermostatSettingsFragment.class.getName());
            }
        }
    }
}
