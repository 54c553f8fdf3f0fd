/*
 * Gson-mapped scope a client requests, pairing a scope id with its justification text; two scopes
 * are equal only when both fields match, with null matching null.
 */
package com.privovio.v4.data.model;

import com.google.gson.annotations.SerializedName;

public class ClientScopeModel implements GSONModel {

    public ClientScopeModel() {
    }

    @SerializedName("id")
    private String mId;

    @SerializedName("justification")
    private String mJustification;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getJustification() {
        return mJustification;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ClientScopeModel model = (ClientScopeModel) o;

        //noinspection SimplifiableIfStatement
        if (mId != null ? !mId.equals(model.mId) : model.mId != null) {
            return false;
        }
        // The ids already matched (or were both null), so the result rests on the justification
        // alone.
        return mJustification != null ? mJustification.equals(model.mJustification) : model.mJustification == null;
    }

    @Override
    public int hashCode() {
        // Same 31-multiplier mix over the two fields equals compares, with a null field counting
        // as 0.
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mJustification != null ? mJustification.hashCode() : 0);
        return result;
    }
}
