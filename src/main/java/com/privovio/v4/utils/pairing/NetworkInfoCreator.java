/*
 * Parcelable creator for ParcelableNetworkInfo: it rebuilds an instance from a Parcel through the
 * Parcel constructor and allocates arrays of the requested size.
 */
package com.privovio.v4.utils.pairing;

import android.os.Parcel;
import android.os.Parcelable;

final class NetworkInfoCreator implements Parcelable.Creator<ParcelableNetworkInfo> {

    @Override
    public ParcelableNetworkInfo createFromParcel(Parcel parcel) {
        return new ParcelableNetworkInfo(parcel);
    }

    @Override
    public ParcelableNetworkInfo[] newArray(int size) {
        return new ParcelableNetworkInfo[size];
    }
}
