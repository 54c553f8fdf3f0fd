/*
 * Parcelable factory for Tier. createFromParcel delegates to Tier's Parcel constructor, and
 * newArray allocates a typed array.
 */
package com.privovio.v4.data.account;

import android.os.Parcel;
import android.os.Parcelable;

final class TierCreator implements Parcelable.Creator<Tier> {
    @Override
    public Tier createFromParcel(Parcel source) {
        return new Tier(source);
    }

    @Override
    public Tier[] newArray(int size) {
        return new Tier[size];
    }
}
