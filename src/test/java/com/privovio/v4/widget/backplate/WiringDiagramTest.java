/*
 * Checks under Robolectric that, once an account is signed in, THERMOSTAT parses to exactly five
 * wired terminals, counts as a legacy backplate and not as isBackplate3, and gets a
 * Backplate2Layout renderer. That renderer must then hand a bitmap that is neither recycled nor
 * immutable to its callback.
 */
package com.privovio.v4.widget.backplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.caltanix.android.testing.StandInCloud;

import java.util.EnumSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The thermostat's wiring view, as WiringSettingsFragment draws it: the signed-in thermostat's
 * connected pins and their functions (the stand-in's device bucket) become labelled terminals on
 * its backplate's diagram.
 */
@RunWith(RobolectricTestRunner.class)
public class WiringDiagramTest {
    private static final String THERMOSTAT = "09AA01AC21000001";

    @Test
    public void signedInThermostatDrawsItsWiredTerminals() {
        // Loading the signed-in account comes first because the parser and factory below read the
        // device data kept for THERMOSTAT.
        StandInCloud.loadAccount(StandInCloud.signIn());

        assertEquals(EnumSet.of(WiringTerminal.C_POWER, WiringTerminal.G_FAN, WiringTerminal.RH_POWER,
                        WiringTerminal.Y1_COOL, WiringTerminal.W1_HEAT),
                WireTypeParser.parseWireTypes(THERMOSTAT));
        assertTrue(BackplateFactory.isLegacyBackplate(THERMOSTAT));
        assertFalse(BackplateFactory.isBackplate3(THERMOSTAT));

        BackplateRenderer renderer = BackplateFactory.createBackplate(RuntimeEnvironment.getApplication(), THERMOSTAT);
        assertTrue(renderer instanceof Backplate2Layout);
        // A one-slot array lets the anonymous callback, which can only capture effectively final
        // locals, pass the bitmap back to the test.
        final Bitmap[] delivered = new Bitmap[1];
        renderer.setBitmapCallback(new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                delivered[0] = bitmap;
            }
        });
        // The bitmap may come after setBitmapCallback returns, so the test polls until the slot is
        // filled; asserting at once could see null.
        StandInCloud.waitUntil("the wiring diagram", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return delivered[0] != null;
            }
        });
        assertFalse(delivered[0].isRecycled());
        assertTrue(delivered[0].isMutable());
    }
}
