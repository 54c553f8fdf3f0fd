/*
 * Gson-mapped activity-log event holding one timestamp read from the "timestamp" key; equality and
 * hashing use only that value.
 */
package com.privovio.v4.data.model;

import com.google.gson.annotations.SerializedName;

public class ActivityLogEventModel implements GSONModel {

    public ActivityLogEventModel() {
    }

    @SerializedName("timestamp")
    long mTimestamp;

    public long getTimestamp() {
        return mTimestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ActivityLogEventModel that = (ActivityLogEventModel) o;

        return mTimestamp == that.mTimestamp;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit timestamp into an int by XORing its high and low halves, so equal
        // timestamps always give equal hashes.
        return (int) (mTimestamp ^ (mTimestamp >>> 32));
    }
}
