/*
 * Gson-mapped session granted to a client, carrying its creation time, the scopes it holds and a
 * flag telling whether the client's current scopes would upgrade it. ClientModel reads the flag
 * and, on upgrade, replaces the scopes through setScopes and then clears the flag. Identity rests
 * on the id alone.
 */
package com.privovio.v4.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ClientSessionModel implements GSONModel {

    public ClientSessionModel(String id) {
        this.mId = id;
    }

    @SerializedName("id")
    private String mId;

    @SerializedName("created_at")
    private String mCreatedAt;

    @SerializedName("scopes")
    private ArrayList<ClientScopeModel> mScopes;

    @SerializedName("upgrade_available")
    private boolean mUpgradeAvailable;

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String mCreatedAt) {
        this.mCreatedAt = mCreatedAt;
    }

    public List<ClientScopeModel> getScopes() {
        return mScopes;
    }

    /**
     * Replaces the contents, not the reference: the existing list is cleared and refilled, or
     * created on first use, so a list handed out earlier by getScopes sees the new scopes. A null
     * argument throws in addAll.
     */
    public void setScopes(List<ClientScopeModel> scopes) {
        if (mScopes == null) {
            mScopes = new ArrayList<>();
        } else {
            mScopes.clear();
        }
        mScopes.addAll(scopes);
    }

    public boolean isUpgradeAvailable() {
        return mUpgradeAvailable;
    }

    public void setUpgradeAvailable(boolean upgrade) {
        mUpgradeAvailable = upgrade;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ClientSessionModel model = (ClientSessionModel) o;

        //noinspection SimplifiableIfStatement
        if (mId != null ? !mId.equals(model.mId) : model.mId != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return mId != null ? mId.hashCode() : 0;
    }

}
