/*
 * Gson-mapped activity log wrapping an array of sessions from the "sessions" key; two logs are
 * equal when their session arrays match element by element.
 */
package com.privovio.v4.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class ActivityLogModel implements GSONModel {

    @SerializedName("sessions")
    ActivityLogSessionModel[] mSessions;

    public ActivityLogSessionModel[] getSessions() {
        return mSessions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ActivityLogModel that = (ActivityLogModel) o;

        return Arrays.equals(mSessions, that.mSessions);

    }

    @Override
    public int hashCode() {
        // A null array hashes to 0, so two logs without sessions are equal and share a hash.
        return mSessions != null ? Arrays.hashCode(mSessions) : 0;
    }
}
