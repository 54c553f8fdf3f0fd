/*
 * Parcelable creator for PairingState. It rebuilds an instance through PairingState's Parcel
 * constructor and makes typed arrays of the requested size.
 */
package com.privovio.v4.activity;

import android.os.Parcel;
import android.os.Parcelable;

final class PairingStateCreator implements Parcelable.Creator {
    PairingStateCreator() {
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return createPairingState(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createPairingStateArray(size);
    }

    public PairingState createPairingState(Parcel in) {
        return new PairingState(in);
    }

    /**
     * The array's elements start as null, as Parcelable.Creator.newArray expects.
     */
    public PairingState[] createPairingStateArray(int size) {
        return new PairingState[size];
    }
}
