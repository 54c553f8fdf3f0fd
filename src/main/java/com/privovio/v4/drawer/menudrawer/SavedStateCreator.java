/*
 * Parcelable creator that the platform calls to rebuild MenuDrawer.SavedState objects, either one
 * at a time from a Parcel or as a typed array of the requested size.
 */
package com.privovio.v4.drawer.menudrawer;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<MenuDrawer.SavedState> {
    @Override
    public MenuDrawer.SavedState createFromParcel(Parcel in) {
        return new MenuDrawer.SavedState(in);
    }

    @Override
    public MenuDrawer.SavedState[] newArray(int size) {
        return new MenuDrawer.SavedState[size];
    }
}
