/*
 * Parcelable creator that rebuilds a FabricInfo by reading a string and then a ProductKeyPair
 * array. The read order must match the write order, and newArray returns an array of nulls.
 */
package com.privovio.v4.data.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.privovio.v4.utils.ParcelUtils;

final class FabricInfoCreator implements Parcelable.Creator {
    FabricInfoCreator() {
    }

    @Override
    public Object createFromParcel(Parcel i_parcel) {
        return readFabricInfo(i_parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public FabricInfo readFabricInfo(Parcel i_parcel) {
        return new FabricInfo(i_parcel.readString(),
                ParcelUtils.readParcelableArray(i_parcel, ProductKeyPair.class));
    }

    public FabricInfo[] createArray(int size) {
        return new FabricInfo[size];
    }
}
