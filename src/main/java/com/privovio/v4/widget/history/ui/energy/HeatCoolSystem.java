/*
 * Maps a thermostat's heat, alt-heat and cool stage setup to ten display colors for the energy
 * graphs. fromThermostat picks one of 16 constants, and each constant turns its ten codes into
 * color values from resources once, in the constructor. Codes 1, 2 and 3 mean the light, medium
 * and full heat or cool color, and 0 gives color value 0.
 */
package com.privovio.v4.widget.history.ui.energy;

import android.content.res.Resources;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.ThermostatInfo;

public enum HeatCoolSystem {
    /**
     * The highest stage in use gets code 3 and lower stages lighter codes. HEAT3 uses 1, 2, 3 for
     * heat colors 1 to 3, HEAT2 uses 1, 3, 0, AUXHEAT1PLUS uses 1, 0, 0 and HEAT1 uses 3, 0, 0.
     * ALTHEAT2 sets heat colors 4 and 5 to 1, 3 instead of 3, 0, and COOL2 sets cool colors 1 and
     * 2 to 2, 3 instead of 3, 0. Heat colors 6 and 7 and cool color 3 are the same in all
     * constants.
     */
    HEAT1_ALTHEAT01_COOL01(3, 0, 0, 3, 0,
            3, 3, 3, 0, 1),
    AUXHEAT1PLUS_ALTHEAT01_COOL01(1, 0, 0, 3, 0,
            3, 3, 3, 0, 1),
    HEAT2_ALTHEAT01_COOL01(1, 3, 0, 3, 0,
            3, 3, 3, 0, 1),
    HEAT3_ALTHEAT01_COOL01(1, 2, 3, 3, 0,
            3, 3, 3, 0, 1),
    HEAT1_ALTHEAT01_COOL2(3, 0, 0, 3, 0,
            3, 3, 2, 3, 1),
    AUXHEAT1PLUS_ALTHEAT01_COOL2(1, 0, 0, 3, 0,
            3, 3, 2, 3, 1),
    HEAT2_ALTHEAT01_COOL2(1, 3, 0, 3, 0,
            3, 3, 2, 3, 1),
    HEAT3_ALTHEAT01_COOL2(1, 2, 3, 3, 0,
            3, 3, 2, 3, 1),
    HEAT1_ALTHEAT2_COOL01(3, 0, 0, 1, 3,
            3, 3, 3, 0, 1),
    AUXHEAT1PLUS_ALTHEAT2_COOL01(1, 0, 0, 1, 3,
            3, 3, 3, 0, 1),
    HEAT2_ALTHEAT2_COOL01(1, 3, 0, 1, 3,
            3, 3, 3, 0, 1),
    HEAT3_ALTHEAT2_COOL01(1, 2, 3, 1, 3,
            3, 3, 3, 0, 1),
    HEAT1_ALTHEAT2_COOL2(3, 0, 0, 1, 3,
            3, 3, 2, 3, 1),
    AUXHEAT1PLUS_ALTHEAT2_COOL2(1, 0, 0, 1, 3,
            3, 3, 2, 3, 1),
    HEAT2_ALTHEAT2_COOL2(1, 3, 0, 1, 3,
            3, 3, 2, 3, 1),
    HEAT3_ALTHEAT2_COOL2(1, 2, 3, 1, 3,
            3, 3, 2, 3, 1);

    /**
     * Declared in a different order from the constructor parameters but assigned by name. Argument
     * positions therefore follow the parameter list: heat 1 to 5, heat 6 and 7, then cool 1 to 3.
     */
    private final int heatColor1;
    private final int heatColor2;
    private final int heatColor3;
    private final int heatColor4;
    private final int heatColor5;
    private final int coolColor1;
    private final int coolColor2;
    private final int heatColor6;
    private final int heatColor7;
    private final int coolColor3;

    private HeatCoolSystem(
            int heatColor1,
            int heatColor2,
            int heatColor3,
            int heatColor4,
            int heatColor5,
            int heatColor6,
            int heatColor7,
            int coolColor1,
            int coolColor2,
            int coolColor3) {

        // Resources come from Main.instance while the enum class initializes, which builds all
        // constants at once, so Main.instance must be set before this enum is first used.
        final Resources resources = Main.instance.getResources();

        this.heatColor1 = heatColor(resources, heatColor1);
        this.heatColor2 = heatColor(resources, heatColor2);
        this.heatColor3 = heatColor(resources, heatColor3);
        this.heatColor4 = heatColor(resources, heatColor4);
        this.heatColor5 = heatColor(resources, heatColor5);
        this.coolColor1 = coolColor(resources, coolColor1);
        this.coolColor2 = coolColor(resources, coolColor2);
        this.heatColor6 = heatColor(resources, heatColor6);
        this.heatColor7 = heatColor(resources, heatColor7);
        this.coolColor3 = coolColor(resources, coolColor3);
    }

    public int getHeatColor1() {
        return heatColor1;
    }

    public int getHeatColor2() {
        return heatColor2;
    }

    public int getHeatColor3() {
        return heatColor3;
    }

    public int getHeatColor4() {
        return heatColor4;
    }

    public int getHeatColor5() {
        return heatColor5;
    }

    public int getCoolColor1() {
        return coolColor1;
    }

    public int getCoolColor2() {
        return coolColor2;
    }

    public int getHeatColor6() {
        return heatColor6;
    }

    public int getHeatColor7() {
        return heatColor7;
    }

    public int getCoolColor3() {
        return coolColor3;
    }

    /**
     * Codes outside 1 to 3, including 0, return color value 0.
     */
    private int coolColor(Resources resources, int coolId) {
        switch (coolId) {
            case 1:
                return resources.getColor(R.color.light_cool);
            case 2:
                return resources.getColor(R.color.medium_cool);
            case 3:
                return resources.getColor(R.color.cool);
        }

        return 0;
    }

    private int heatColor(Resources resources, int heatId) {
        switch (heatId) {
            case 1:
                return resources.getColor(R.color.light_heat);
            case 2:
                return resources.getColor(R.color.medium_heat);
            case 3:
                return resources.getColor(R.color.heat);
        }

        return 0;
    }

    public static HeatCoolSystem fromThermostat(ThermostatInfo thermostat) {
        // Checks run from the most heat stages down: stage 3, then stage 2, then aux heat, else a
        // single stage. Within each, alt-heat stage 2 and cool stage 2 pick among four constants.
        // A thermostat with stage 3 heat gets a HEAT3 constant even if it also reports aux heat.
        if (thermostat.hasHeatStage3()) {
            if (thermostat.hasAltHeatStage2()) {
                return thermostat.hasCoolStage2() ? HEAT3_ALTHEAT2_COOL2 : HEAT3_ALTHEAT2_COOL01;
            } else {
                return thermostat.hasCoolStage2() ? HEAT3_ALTHEAT01_COOL2 : HEAT3_ALTHEAT01_COOL01;
            }
        }

        if (thermostat.hasHeatStage2()) {
            if (thermostat.hasAltHeatStage2()) {
                return thermostat.hasCoolStage2() ? HEAT2_ALTHEAT2_COOL2 : HEAT2_ALTHEAT2_COOL01;
            } else {
                return thermostat.hasCoolStage2() ? HEAT2_ALTHEAT01_COOL2 : HEAT2_ALTHEAT01_COOL01;
            }
        } else if (thermostat.hasAuxHeat()) {
            if (thermostat.hasAltHeatStage2()) {
                return thermostat.hasCoolStage2() ? AUXHEAT1PLUS_ALTHEAT2_COOL2 : AUXHEAT1PLUS_ALTHEAT2_COOL01;
            } else {
                return thermostat.hasCoolStage2() ? AUXHEAT1PLUS_ALTHEAT01_COOL2 : AUXHEAT1PLUS_ALTHEAT01_COOL01;
            }
        } else {
            if (thermostat.hasAltHeatStage2()) {
                return thermostat.hasCoolStage2() ? HEAT1_ALTHEAT2_COOL2 : HEAT1_ALTHEAT2_COOL01;
            } else {
                return thermostat.hasCoolStage2() ? HEAT1_ALTHEAT01_COOL2 : HEAT1_ALTHEAT01_COOL01;
            }
        }
    }
}
