/*
 * Gson-mapped activity-log session: an id plus its array of events, compared on both fields, with
 * events compared element-wise through their own equals, so events with the same timestamp count
 * as equal.
 */
package com.privovio.v4.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class ActivityLogSessionModel implements GSONModel {

    public ActivityLogSessionModel() {
    }

    @SerializedName("session_id")
    String mSessionId;

    @SerializedName("events")
    ActivityLogEventModel[] mEvents;

    public String getSessionId() {
        return mSessionId;
    }

    public ActivityLogEventModel[] getEvents() {
        return mEvents;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ActivityLogSessionModel that = (ActivityLogSessionModel) o;

        // Events are checked first; a null array on both sides counts as equal.
        if (!Arrays.equals(mEvents, that.mEvents)) {
            return false;
        }
        return mSessionId != null ? mSessionId.equals(that.mSessionId) : that.mSessionId == null;

    }

    @Override
    public int hashCode() {
        int result = mSessionId != null ? mSessionId.hashCode() : 0;
        // Mixes the id hash and the element-wise event-array hash with the 31 multiplier over the
        // same two fields equals compares, keeping hashCode consistent with equals.
        result = 31 * result + (mEvents != null ? Arrays.hashCode(mEvents) : 0);
        return result;
    }
}
