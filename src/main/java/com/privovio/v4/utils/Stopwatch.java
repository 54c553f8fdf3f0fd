/*
 * Holds the three timing fields with package access and flattens them into a Parcel; there are no
 * methods here that change them.
 */
package com.privovio.v4.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable timing state: whether it runs, when it started and the time elapsed. StopwatchCreator
 * reads it back in the order writeToParcel writes it.
 */
public class Stopwatch implements Parcelable {

    public static final Parcelable.Creator<Stopwatch> CREATOR = new StopwatchCreator();

    boolean running;
    long startTime;
    long elapsedTime;

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes out as an int, 1 for running and 0 otherwise, and must be read back as an
        // int in this first position.
        dest.writeInt(running ? 1 : 0);
        dest.writeLong(startTime);
        dest.writeLong(elapsedTime);
    }
}
