/*
 * Maps a device's backplate model string to a wiring renderer and answers two yes-or-no questions
 * about the model. createBackplate and isLegacyBackplate both skip devices whose client state is
 * "bpd". Model checks use String.matches, which must match the whole string, so the order of the
 * checks decides which pattern wins.
 */
package com.privovio.v4.widget.backplate;

import android.content.Context;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.DeviceData;

public class BackplateFactory {

    /**
     * Creates the wiring renderer matching the device's backplate model, or
     * null if the model is not supported.
     */
    public static BackplateRenderer createBackplate(Context context, String deviceId) {
        // Stays null for a missing device, a "bpd" state, or a model that matches none of the
        // patterns below, such as Backplate-3.0.
        WiringDiagramRenderer renderer = null;
        final DeviceData structure = DataCache.getDeviceModel(deviceId);
        if (structure != null && !"bpd".equals(structure.getNlclientState())) {
            final String model = structure.getBackplateModel();
            // Checked before the general 1.x pattern: "Backplate-1.6" gets Backplate14Layout,
            // while "Backplate-1.5" or "Backplate-1.40" fall through to Backplate1Layout.
            if (model.matches("Backplate-1\\.[46789]")) { // Backplate 1.4, 1.6 - 1.9 models
                renderer = new Backplate14Layout(context.getResources(), deviceId);
            } else if (model.matches("Backplate-1\\..*")) { // Backplate 1. model
                renderer = new Backplate1Layout(context.getResources(), deviceId);
            }
            else if (model.matches("Backplate-2\\..*")) { // Backplate 2. model
                renderer = new Backplate2Layout(context.getResources(), deviceId);
            }
        }
        return renderer;
    }

    public static boolean isBackplate3(String deviceId){
        // Unlike the other two methods, this check does not exclude the "bpd" state.
        final DeviceData structure = DeviceData.parse(deviceId);
        return structure != null && structure.getBackplateModel().matches("Backplate-3\\..*");
    }

    public static boolean isLegacyBackplate(String deviceId) {
        boolean legacy = false;
        final DeviceData structure = DeviceData.parse(deviceId);
        if (structure != null && !"bpd".equals(structure.getNlclientState())) {
            final String model = structure.getBackplateModel();
            // Any 1.x or 2.x model counts as legacy, the same set that createBackplate renders.
            if (model.matches("Backplate-2\\..*")
                    || model.matches("Backplate-1\\..*")
                    || model.matches("Backplate-1\\.[46789]")) {
                legacy = true;
            }
        }
        return legacy;
    }
}
