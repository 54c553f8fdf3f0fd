/*
 * Parcelable creator that rebuilds IntentMetaData from a Parcel through its Parcel constructor and
 * allocates typed arrays. The two overridden methods just delegate to create and createArray.
 */
package com.privovio.v4.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class IntentMetaDataCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.create(parcel);
    }

    public IntentMetaData create(Parcel data) {
        return new IntentMetaData(data);
    }

    @Override
    public IntentMetaData[] newArray(int size) {
        return this.createArray(size);
    }

    public IntentMetaData[] createArray(int size) {
        return new IntentMetaData[size];
    }
}
