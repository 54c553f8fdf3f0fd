package com.privovio.v4.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privovio.v4.data.cloud.state.EmergencyType;

/**
 * Progress of the emergency-contact flow. Fields are written and read in the same order
 * (relationship, name, phone number), so both sides must change together.
 */
class SavedState implements Parcelable{

    public static final Parcelable.Creator<SavedState> CREATOR = new EmergencyContactStateCreator();

    public EmergencyType relationship;

    public String name;
    public String phoneNumber;

    SavedState() {
        // A fresh state starts UNSET. Name and number stay null until they are entered.
        relationship = EmergencyType.UNSET;
    }

    SavedState(Parcel source) {
        relationship = (EmergencyType) source.readSerializable();
        name = source.readString();
        phoneNumber = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(relationship);
        dest.writeString(name);
        dest.writeString(phoneNumber);
    }
}
