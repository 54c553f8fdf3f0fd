/*
 * Lists the counties offered by a picker, each holding a position index, a string resource id for
 * its display name, and a four-digit code string, plus an UNSET sentinel with index -1.
 * fromCountyCode maps a stored code back to a constant by scanning the cached ALL array and falls
 * back to UNSET when nothing matches. valuesExcludingUnset copies that same array without its
 * final entry, which yields the real counties only.
 */
package com.privovio.v4.data.cloud.state;

import com.caltanix.android.R;

/**
 * All Irish counties, each with a four-digit county code.
 */

public enum IrelandCounty {
    CARLOW(0, R.string.setting_locale_county_picker_ireland_Carlow, "0000"),
    CAVAN(1, R.string.setting_locale_county_picker_ireland_Cavan, "0001"),
    CLARE(2, R.string.setting_locale_county_picker_ireland_Clare, "0002"),
    CORK(3, R.string.setting_locale_county_picker_ireland_Cork, "0003"),
    DONEGAL(4, R.string.setting_locale_county_picker_ireland_Donegal, "0004"),
    DUBLIN(5, R.string.setting_locale_county_picker_ireland_Dublin, "0005"),
    GALWAY(6, R.string.setting_locale_county_picker_ireland_Galway, "0006"),
    KERRY(7, R.string.setting_locale_county_picker_ireland_Kerry, "0007"),
    KILDARE(8, R.string.setting_locale_county_picker_ireland_Kildare, "0008"),
    KILKENNY(9, R.string.setting_locale_county_picker_ireland_Kilkenny, "0009"),
    LAOIS(10, R.string.setting_locale_county_picker_ireland_Laois, "0010"),
    LEITRIM(11, R.string.setting_locale_county_picker_ireland_Leitrim, "0011"),
    LIMERICK(12, R.string.setting_locale_county_picker_ireland_Limerick, "0012"),
    LONGFORD(13, R.string.setting_locale_county_picker_ireland_Longford, "0013"),
    LOUTH(14, R.string.setting_locale_county_picker_ireland_Louth, "0014"),
    MAYO(15, R.string.setting_locale_county_picker_ireland_Mayo, "0015"),
    MEATH(16, R.string.setting_locale_county_picker_ireland_Meath, "0016"),
    MONAGHAN(17, R.string.setting_locale_county_picker_ireland_Monaghan, "0017"),
    OFFALY(18, R.string.setting_locale_county_picker_ireland_Offaly, "0018"),
    ROSCOMMON(19, R.string.setting_locale_county_picker_ireland_Roscommon, "0019"),
    SLIGO(20, R.string.setting_locale_county_picker_ireland_Sligo, "0020"),
    TIPPERARY(21, R.string.setting_locale_county_picker_ireland_Tipperary, "0021"),
    WATERFORD(22, R.string.setting_locale_county_picker_ireland_Waterford, "0022"),
    WESTMEATH(23, R.string.setting_locale_county_picker_ireland_Westmeath, "0023"),
    WEXFORD(24, R.string.setting_locale_county_picker_ireland_Wexford, "0024"),
    WICKLOW(25, R.string.setting_locale_county_picker_ireland_Wicklow, "0025"),
    UNSET(-1, R.string.empty_string, "");

    /**
     * Compares codes with String.equals, so a match must be exact: "0005" yields DUBLIN, but "5"
     * or "005" match nothing and yield UNSET. A null argument also yields UNSET, because
     * equals(null) is false for every constant.
     */
    public static IrelandCounty fromCountyCode(final String countyCode) {
        for (final IrelandCounty c : ALL) {
            if (c.getCountyCode().equals(countyCode)) {
                return c;
            }
        }

        return UNSET;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public int getNameResId() {
        return nameResId;
    }

    // UNSET is the last constant, so copying all but the last leaves it out
    public static IrelandCounty[] valuesExcludingUnset() {
        // A new array is built on each call, so callers may change the result without touching
        // ALL; with 27 constants the result holds 26, CARLOW through WICKLOW.
        final IrelandCounty[] values = new IrelandCounty[ALL.length - 1];
        System.arraycopy(ALL, 0, values, 0, ALL.length - 1);
        return values;
    }

    /**
     * Cached once because values() returns a fresh copy on every call; both static methods read
     * this shared array and must not modify it.
     */
    private final static IrelandCounty[] ALL = IrelandCounty.values();

    /**
     * Zero-based and equal to declaration order for the counties, so CARLOW is 0 and WICKLOW is
     * 25; UNSET alone uses -1.
     */
    private final int index;
    private final int nameResId;
    /**
     * The county's index zero-padded to four digits, e.g. index 12 gives "0012"; it is the key
     * fromCountyCode matches on.
     */
    private final String countyCode;

    IrelandCounty(final int index,
                  final int nameResId,
                  final String countyCode) {

        this.index = index;
        this.nameResId = nameResId;
        this.countyCode = countyCode;
    }
}
