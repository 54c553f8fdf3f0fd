/*
 * Parcelable factory for ProductKeyPair. It rebuilds one pair through the Parcel constructor and
 * allocates typed arrays for array unparceling.
 */
package com.privovio.v4.data.account;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductKeyPairCreator implements Parcelable.Creator<ProductKeyPair> {
    @Override
    public ProductKeyPair createFromParcel(Parcel source) {
        return new ProductKeyPair(source);
    }

    @Override
    public ProductKeyPair[] newArray(int size) {
        return new ProductKeyPair[size];
    }
}
