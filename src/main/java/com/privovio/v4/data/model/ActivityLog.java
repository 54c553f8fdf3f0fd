/*
 * Holds the list of sessions read from the JSON key "sessions", and two logs are equal when their
 * session arrays hold equal elements in the same order.
 */
package com.privovio.v4.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class ActivityLog implements GSONModel {

    @SerializedName("sessions")
    ActivityLogSession[] mSessions;

    public ActivityLogSession[] getSessions() {
        return mSessions;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ActivityLog activityLog = (ActivityLog) o;

        // Arrays.equals compares element by element through ActivityLogSession.equals, and two
        // null arrays count as equal.
        return Arrays.equals(mSessions, activityLog.mSessions);

    }

    @Override
    public int hashCode() {
        // Arrays.hashCode uses the element hashes, so equal logs hash alike, matching equals.
        return mSessions != null ? Arrays.hashCode(mSessions) : 0;
    }
}
