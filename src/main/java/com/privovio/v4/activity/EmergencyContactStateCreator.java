/*
 * Lets Android rebuild the emergency contact activity's saved state from a Parcel.
 * createFromParcel hands the parcel to the SavedState constructor, and newArray returns a typed
 * array of the requested size with every slot null.
 */
package com.privovio.v4.activity;

import android.os.Parcel;
import android.os.Parcelable;

final class EmergencyContactStateCreator
    implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createState(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public EmergencyContactActivity.SavedState createState(Parcel parcel) {
        return new EmergencyContactActivity.SavedState(parcel);
    }

    public EmergencyContactActivity.SavedState[] createArray(int i) {
        return new EmergencyContactActivity.SavedState[i];
    }
}
