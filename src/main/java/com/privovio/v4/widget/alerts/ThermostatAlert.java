package com.privovio.v4.widget.alerts;

import android.os.Bundle;

import com.privovio.v4.data.account.AccountListener;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.account.ThermostatListener;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.Track;

public class ThermostatAlert extends NestAlert implements ThermostatListener, AccountListener {

    private static final String THERMOSTAT_ID = "thermostat_id";

    /**
     * Creates a bundle when none exists, so the id always has somewhere to be stored.
     */
    public static NestAlert newInstance(String thermostatId) {
        NestAlert nestAlert = new ThermostatAlert();
        if (nestAlert.getArguments() == null) {
            nestAlert.setArguments(new Bundle());
        }  // End if

        nestAlert.getArguments().putString(THERMOSTAT_ID, thermostatId);

        return nestAlert;
    }  // newInstance thermostat alert

    @Override
    public void onCreate(Bundle savedInstanceData) {
        super.onCreate(savedInstanceData);
        // Fails early without the id, because getThermostatId and every listener callback depend
        // on it.
        if (getArguments() == null || !getArguments().containsKey(THERMOSTAT_ID)) {
            throw new IllegalArgumentException("Must provide the THERMOSTAT_ID argument.");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // These listeners are added here and removed in onStop(), so registrations stay paired.
        DataCache.addStructureListener(this);
        DataCache.addDiamondListener(this);
    }  // onStart

    @Override
    public void onStop() {
        super.onStop();
        DataCache.removeStructureListener(this);
        DataCache.removeDiamondListener(this);
    }  // onStop

    @Override
    public void onStructureChanged(Structure structure) {
        if (!DataCache.isUserInStructure(getThermostatId())) {
            dismissAllowingStateLoss();
        }
    } // onStructureChanged

    @Override
    public void onDiamondChanged(ThermostatInfo thermostatInfo) {
        // Dismisses only when the update is for this alert's thermostat and that thermostat is
        // available.
        boolean shouldDismiss = thermostatInfo.getSerialNumber().equals(getThermostatId())
                && thermostatInfo.isAvailable();
        if (shouldDismiss) {
            dismissAllowingStateLoss();
        }  // End if
    } // onDiamondChanged

    @Override
    public void onResume() {
        super.onResume();
        // Verify user still in thermostat's Structure
        if (!DataCache.isUserInStructure(getThermostatId()) || isTrackFake()) {
            dismiss();
        }  // End if
    }  // onResume

    /**
     * True once the thermostat's track reports it online again (a "fake" track always does). When
     * no track exists for the id, it is treated as not online.
     */
    private boolean isTrackFake() {
        Track track = Track.find(getThermostatId());
        if (track != null) {
            return track.isOnline();
        } else {
            return false;
        }
    }  // isTrackFake

    private String getThermostatId() {
        return getArguments().getString(THERMOSTAT_ID);
    }  // getThermostatId

}  // End ThermostatAlert class
