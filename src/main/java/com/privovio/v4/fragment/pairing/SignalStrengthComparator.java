package com.privovio.v4.fragment.pairing;

import com.privovio.v4.utils.pairing.ParcelableNetworkInfo;

import java.util.Comparator;

/**
 * Compares network info instances by signal strength, strongest first.
 */
class SignalStrengthComparator implements Comparator<ParcelableNetworkInfo> {
    @Override
    public int compare(ParcelableNetworkInfo lhs, ParcelableNetworkInfo rhs) {
        return compareBySignal(lhs, rhs);
    }

    /**
     * Arguments are deliberately reversed, so a stronger rhs sorts first. For example, lhs 40 and
     * rhs 70 returns 30. A null on either side compares equal.
     */
    public int compareBySignal(ParcelableNetworkInfo lhs, ParcelableNetworkInfo rhs) {
        // We are comparing rhs to lhs, not lhs to rhs!
        //noinspection SimplifiableIfStatement
        if (rhs == null || lhs == null) {
            return 0;
        }
        return rhs.signalStrength - lhs.signalStrength;
    }
}
