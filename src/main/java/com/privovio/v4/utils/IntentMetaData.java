/*
 * A Parcelable holding a name and a Bundle of extras. writeToParcel writes the name and then the
 * bundle, and the Parcel constructor reads them back in that same order, so the two must change
 * together; CREATOR rebuilds instances when unparceling.
 */
package com.privovio.v4.utils;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class IntentMetaData implements Parcelable {

    private String name;

    private Bundle extras;

    public IntentMetaData(final Parcel source) {
        this.name = source.readString();
        this.extras = source.readBundle();
    }

    public Bundle getExtras() {
        return this.extras;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.name);
        dest.writeBundle(this.extras);
    }

    public static final Parcelable.Creator<IntentMetaData> CREATOR = new IntentMetaDataCreator();
}
