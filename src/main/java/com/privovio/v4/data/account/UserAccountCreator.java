/*
 * Lets Android rebuild UserAccount objects from parcels and allocate typed arrays of them when a
 * parcelled array is read back.
 */
package com.privovio.v4.data.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reading is delegated to UserAccount's Parcel constructor.
 */
final class UserAccountCreator implements Parcelable.Creator<UserAccount> {
    @Override
    public UserAccount createFromParcel(Parcel source) {
        return new UserAccount(source);
    }

    @Override
    public UserAccount[] newArray(int size) {
        return new UserAccount[size];
    }
}
