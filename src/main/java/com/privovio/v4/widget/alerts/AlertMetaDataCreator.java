/*
 * Rebuilds NestAlert.ButtonMetaData from a Parcel through its Parcel constructor and makes typed
 * arrays of a given size. The two Parcelable.Creator methods simply delegate to the public helpers
 * below.
 */
package com.privovio.v4.widget.alerts;

import android.os.Parcel;
import android.os.Parcelable;

final class AlertMetaDataCreator implements Parcelable.Creator<NestAlert.ButtonMetaData> {
    AlertMetaDataCreator() {
    }

    @Override
    public NestAlert.ButtonMetaData createFromParcel(Parcel in) {
        return newAlertFromParcel(in);
    }

    @Override
    public NestAlert.ButtonMetaData[] newArray(int size) {
        return newAlertArray(size);
    }

    public NestAlert.ButtonMetaData newAlertFromParcel(Parcel in) {
        return new NestAlert.ButtonMetaData(in);
    }

    public NestAlert.ButtonMetaData[] newAlertArray(int size) {
        return new NestAlert.ButtonMetaData[size];
    }
}
