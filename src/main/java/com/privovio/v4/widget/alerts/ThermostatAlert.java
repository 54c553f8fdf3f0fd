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
        if (nestAlert.k() == null) {
            nestAlert.g(new Bundle());
        }  // End if

        nestAlert.k().putString(THERMOSTAT_ID, thermostatId);

        return nestAlert;
    }  // newInstance thermostat alert

    @Override
    public void a(Bundle savedInstanceData) {
        super.a(savedInstanceData);
        // Fails early without the id, because getThermostatId and every listener callback depend
        // on it.
        if (k() == null || !k().containsKey(THERMOSTAT_ID)) {
            throw new IllegalArgumentException("Must provide the THERMOSTAT_ID argument.");
        }
    }

    @Override
    public void f() {
        super.f();
        // These listeners are added here and removed in g(), so registrations stay paired.
        DataCache.addStructureListener(this);
        DataCache.addDiamondListener(this);
    }  // f

    @Override
    public void g() {
        super.g();
        DataCache.removeStructureListener(this);
        DataCache.removeDiamondListener(this);
    }  // g

    @Override
    public void onThermostatEvent(Structure structure) {
        if (!DataCache.isUserInStructure(getThermostatId())) {
            b();
        }
    } // onThermostatEvent

    @Override
    public void onThermostatUpdated(ThermostatInfo thermostatInfo) {
        // Dismisses only when the update is for this alert's thermostat and that thermostat is
        // available.
        boolean shouldDismiss = thermostatInfo.getSerialNumber().equals(getThermostatId())
                && thermostatInfo.isAvailable();
        if (shouldDismiss) {
            b();
        }  // End if
    } // onThermostatUpdated

    @Override
    public void x() {
        super.x();
        // Verify user still in thermostat's Structure
        if (!DataCache.isUserInStructure(getThermostatId()) || isTrackFake()) {
            a();
        }  // End if
    }  // x

    /**
     * When no track exists for the id, it is treated as not fake.
     */
    private boolean isTrackFake() {
        Track track = Track.find(getThermostatId());
        if (track != null) {
            return track.isFake();
        } else {
            return false;
        }
    }  // isTrackFake

    private String getThermostatId() {
        return k().getString(THERMOSTAT_ID);
    }  // getThermostatId

}  // End ThermostatAlert class
