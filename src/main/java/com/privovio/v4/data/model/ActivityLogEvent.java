/*
 * Maps one event whose "timestamp" long is its only data and the only basis for equality.
 */
package com.privovio.v4.data.model;

import com.google.gson.annotations.SerializedName;

public class ActivityLogEvent implements GSONModel {

    @SerializedName("timestamp")
    long mTimestamp;

    public long getTimestamp() {
        return mTimestamp;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ActivityLogEvent that = (ActivityLogEvent) o;

        return mTimestamp == that.mTimestamp;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit timestamp into 32 bits by XORing its high and low halves; for example,
        // 1L << 32 gives 0x100000001, which casts to 1.
        return (int) (mTimestamp ^ (mTimestamp >>> 32));
    }
}
