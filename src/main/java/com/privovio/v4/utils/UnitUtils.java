/*
 * Converts areas between square meters and square feet, and dp to pixels. It also decides whether
 * a structure uses imperial units.
 */
package com.privovio.v4.utils;

import android.content.Context;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.cloud.state.UnitSystem;
import com.privovio.v4.data.automation.Structure;

public class UnitUtils {

    public static float toSquareFeet(final float squareMeters) {
        // One square meter is about 10.7639 square feet, e.g. 10 m² gives 107.639 ft².
        return squareMeters * 10.7639f;
    }

    public static float toSquareMeters(final float squareFeet) {
        return squareFeet / 10.7639f;
    }

    public static boolean usesImperialUnits(final String structureId) {
        // A structure missing from DataCache counts as imperial. An UNSET unit system falls back
        // to the country code, where only "US" (any case) means imperial.
        boolean isUsingImperial = true;
        Structure structure = DataCache.getStructure(structureId);
        if (structure != null) {
            UnitSystem unitSystem = structure.getUnits();
            if (unitSystem == UnitSystem.UNSET) {
                isUsingImperial = "US".equalsIgnoreCase(structure.getCountryCode());
            } else {
                isUsingImperial = unitSystem == UnitSystem.IMPERIAL;
            }
        }
        return isUsingImperial;
    }

    public static int dpToPixels(final Context context, final float dp) {
        // Rounds to the nearest pixel, e.g. 16 dp at density 1.5 gives 24 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
