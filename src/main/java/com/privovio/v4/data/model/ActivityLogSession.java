/*
 * Maps one session as a "session_id" string and an "events" array. Two sessions are equal when
 * both values match, with null matching only null. hashCode combines the same two values, so equal
 * sessions hash alike.
 */
package com.privovio.v4.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class ActivityLogSession implements GSONModel {

    @SerializedName("session_id")
    String mSessionId;
    @SerializedName("events")
    ActivityLogEvent[] mEvents;

    public String getSessionId() {
        return mSessionId;
    }

    public ActivityLogEvent[] getEvents() {
        return mEvents;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ActivityLogSession that = (ActivityLogSession) o;

        // Events are compared first, so a mismatch returns false before the id is checked.
        if (!Arrays.equals(mEvents, that.mEvents)) return false;
        return mSessionId != null ? mSessionId.equals(that.mSessionId) : that.mSessionId == null;

    }

    @Override
    public int hashCode() {
        int result = mSessionId != null ? mSessionId.hashCode() : 0;
        // Multiplying by 31 before adding makes the order of the two fields matter; with both null
        // the hash is 0.
        result = 31 * result + (mEvents != null ? Arrays.hashCode(mEvents) : 0);
        return result;
    }
}
