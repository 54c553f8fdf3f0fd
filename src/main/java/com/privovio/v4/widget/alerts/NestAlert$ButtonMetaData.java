package com.privovio.v4.widget.alerts;

import android.os.Parcel;
import android.os.Parcelable;

// Parcelable description of one alert button
class NestAlert$ButtonMetaData implements Parcelable {

    /**
     * Parcelable requires this static CREATOR to rebuild instances.
     */
    public static final Parcelable.Creator<NestAlert$ButtonMetaData> CREATOR = new AlertMetaDataCreator();
    ButtonStyle buttonType;
    String label;
    int buttonId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The style is written as its ordinal, so reordering ButtonStyle constants changes how
        // stored buttons are read back.
        out.writeInt(buttonType.ordinal());
        out.writeString(label);
        out.writeInt(buttonId);
    }

    NestAlert$ButtonMetaData(String label, ButtonStyle buttonType, int buttonId) {
        this.label = label;
        this.buttonType = buttonType;
        this.buttonId = buttonId;
    }

    NestAlert$ButtonMetaData(Parcel in) {
        // Fields must be read in the same order writeToParcel wrote them.
        buttonType = ButtonStyle.fromOrdinal(in.readInt());
        label = in.readString();
        buttonId = in.readInt();
    }
}
