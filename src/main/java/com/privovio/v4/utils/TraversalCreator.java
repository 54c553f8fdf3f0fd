/*
 * Recreates Traversal objects by passing the Parcel to Traversal's Parcel constructor, and makes
 * empty Traversal arrays for the parcel system.
 */
package com.privovio.v4.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class TraversalCreator implements Parcelable.Creator<Traversal> {

    public Traversal createFromParcel(Parcel in) {
        return readTraversal(in);
    }

    public Traversal[] newArray(int size) {
        return newTraversalArray(size);
    }

    public Traversal readTraversal(Parcel in) {
        return new Traversal(in);
    }

    public Traversal[] newTraversalArray(int size) {
        return new Traversal[size];
    }
}
