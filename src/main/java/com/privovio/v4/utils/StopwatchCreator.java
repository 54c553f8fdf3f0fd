/*
 * Rebuilds Stopwatch objects from a Parcel and makes empty Stopwatch arrays for the parcel system.
 */
package com.privovio.v4.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class StopwatchCreator implements Parcelable.Creator<Stopwatch> {

    public Stopwatch createFromParcel(Parcel source) {
        return readStopwatch(source);
    }

    public Stopwatch[] newArray(int size) {
        return newStopwatchArray(size);
    }

    /**
     * Reads an int flag, where only 1 means running, then the start time and the elapsed time.
     * This order must match the order in which the Stopwatch was written.
     */
    public Stopwatch readStopwatch(Parcel in) {
        Stopwatch result = new Stopwatch();
        boolean running = true;
        if (in.readInt() != 1) {
            running = false;
        }
        result.running = running;
        result.startTime = in.readLong();
        result.elapsedTime = in.readLong();
        return result;
    }

    public Stopwatch[] newStopwatchArray(int size) {
        return new Stopwatch[size];
    }
}
