/*
 * Maps an alarm type, for a supported country, to an ordered list of string-array resource ids and
 * loads them on request. forCountry checks the country and the alarm and picks the ids; getActions
 * then turns each id into its strings using the caller's Resources, keeping the step order.
 * Instances come only from forCountry, because the constructor is private.
 */
package com.privovio.v4.widget.message;

import android.content.res.Resources;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.state.AlarmType;
import com.privovio.v4.utils.locale.Country;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The What To Do steps for an alarm, given in the countries listed here. Each step is a string
 * array: its title, then its lines.
 */
public final class ProtectActionResolver {

    /**
     * Codes are matched exactly, so a lowercase "us" is unsupported.
     */
    private static final Set<String> SUPPORTED_COUNTRIES = new HashSet<>(Arrays.asList("US", "CA", "GB"));

    private final int[] stepArrays;

    private ProtectActionResolver(int... stepArrays) {
        this.stepArrays = stepArrays;
    }

    /**
     * Null where the country or the alarm has no steps.
     */
    public static ProtectActionResolver forCountry(String countryCode, AlarmType status) {
        if (countryCode == null || !SUPPORTED_COUNTRIES.contains(countryCode) || status == null) {
            return null;
        }
        // Steps keep the order listed: a combined smoke and CO alarm gives get out, fresh air,
        // then call for help; a CO heads-up has no call-for-help step.
        switch (status) {
            case SMOKE_ALARM:
                return new ProtectActionResolver(R.array.wtd_smoke_get_out, R.array.wtd_call_for_help);
            case CO_ALARM:
                return new ProtectActionResolver(R.array.wtd_co_fresh_air, R.array.wtd_call_for_help);
            case SMOKE_AND_CO_ALARM:
                return new ProtectActionResolver(R.array.wtd_smoke_get_out, R.array.wtd_co_fresh_air,
                        R.array.wtd_call_for_help);
            case CO_HEADS_UP:
                return new ProtectActionResolver(R.array.wtd_co_fresh_air, R.array.wtd_co_find_source);
            default:
                return null;
        }
    }

    public static boolean isCountrySupported(Country country) {
        // country must not be null; unlike forCountry, there is no null check here.
        return SUPPORTED_COUNTRIES.contains(country.getCode());
    }

    public String[][] getActions(Resources resources) {
        // Read from resources on every call, one inner array per step.
        String[][] actions = new String[stepArrays.length][];
        for (int i = 0; i < stepArrays.length; i++) {
            actions[i] = resources.getStringArray(stepArrays[i]);
        }
        return actions;
    }
}
