/*
 * Maps a scope as an "id" plus a "justification" text. Equality and the hash use both values, each
 * allowing null, so scopes with the same id but different justifications are distinct.
 */
package com.privovio.v4.data.model;

import com.google.gson.annotations.SerializedName;

public class ClientScope implements GSONModel {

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
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ClientScope that = (ClientScope) o;

        // A null id matches only a null id; otherwise String.equals decides.
        if (mId != null ? !mId.equals(that.mId) : that.mId != null) return false;
        return mJustification != null ? mJustification.equals(that.mJustification) : that.mJustification == null;

    }

    @Override
    public int hashCode() {
        int result = mId != null ? mId.hashCode() : 0;
        // Multiplying by 31 before adding keeps the two fields from mixing symmetrically; with
        // both null the hash is 0.
        result = 31 * result + (mJustification != null ? mJustification.hashCode() : 0);
        return result;
    }
}
