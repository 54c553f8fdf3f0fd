/*
 * Maps one session granted to a client: its id, creation time, granted scopes and upgrade flag.
 * Client reads the flag and, when upgrading, replaces the scopes through setScopes and then clears
 * the flag. equals and hashCode use only the id, so a session stays equal to itself across an
 * upgrade.
 */
package com.privovio.v4.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ClientSession implements GSONModel {

    @SerializedName("id")
    private String mId;

    @SerializedName("created_at")
    private String mCreatedAt;

    @SerializedName("scopes")
    private ArrayList<ClientScope> mScopes;

    @SerializedName("upgrade_available")
    private boolean mUpgradeAvailable;

    /**
     * Only the id is set, so getScopes returns null until setScopes or deserialization fills the
     * list.
     */
    public ClientSession(String sessionId) {
        mId = sessionId;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public List<ClientScope> getScopes() {
        return mScopes;
    }

    public void setScopes(List<ClientScope> scopes) {
        // Creates the list on first use and otherwise clears and refills it in place, so a list
        // earlier returned by getScopes sees the new contents.
        if (mScopes == null) {
            mScopes = new ArrayList<>();
        } else {
            mScopes.clear();
        }

        // A null argument makes addAll throw NullPointerException after the existing list has
        // already been cleared.
        mScopes.addAll(scopes);
    }

    public boolean isUpgradeAvailable() {
        return mUpgradeAvailable;
    }

    public void setUpgradeAvailable(boolean upgradeAvailable) {
        mUpgradeAvailable = upgradeAvailable;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ClientSession that = (ClientSession) o;

        // Scopes, creation time and flag are ignored, so sessions with the same id are equal even
        // if their grants differ.
        return mId != null ? mId.equals(that.mId) : that.mId == null;

    }

    @Override
    public int hashCode() {
        return mId != null ? mId.hashCode() : 0;
    }
}
