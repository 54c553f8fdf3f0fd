/*
 * Maps a client app with its requested scopes and its sessions, and moves flagged sessions onto
 * the client's current scopes. isUpgradeAvailable reports whether any session carries the upgrade
 * flag. upgradeSessions gives each flagged session a copy of the client's scopes and clears its
 * flag, so afterwards isUpgradeAvailable returns false. Both methods act only when the sessions
 * and the scopes are non-empty by CollectionUtils.isEmpty; otherwise nothing is reported or
 * changed. Only the id has a setter here.
 */
package com.privovio.v4.data.model;

import com.google.gson.annotations.SerializedName;
import com.privovio.v4.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class Client implements GSONModel {

    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("company_name")
    private String mCompanyName;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("redirect_url")
    private String mRedirectUrl;
    @SerializedName("support_url")
    private String mSupportUrl;
    @SerializedName("scopes")
    private ArrayList<ClientScope> mScopes;
    @SerializedName("targeted_number_users")
    private String mTargetedNumberUsers;
    @SerializedName("intended_usage")
    private String mIntendedUsage;
    @SerializedName("active")
    private boolean mActive;
    @SerializedName("visibility_ids")
    private int[] mVisibilityIds;
    @SerializedName("category_ids")
    private int[] mCategoryIds;
    @SerializedName("sessions")
    private ArrayList<ClientSession> mSessions;
    @SerializedName("sessions_limit")
    private int mSessionsLimit;
    @SerializedName("modified_at")
    private String mModifiedAt;
    @SerializedName("created_at")
    private String mCreatedAt;

    public String getId() {
        return mId;
    }

    public void setId(final String id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    public String getSupportUrl() {
        return mSupportUrl;
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it changes this client's
     * scopes.
     */
    public List<ClientScope> getScopes() {
        return mScopes;
    }

    public String getTargetedNumberUsers() {
        return mTargetedNumberUsers;
    }

    public String getIntendedUsage() {
        return mIntendedUsage;
    }

    public boolean isActive() {
        return mActive;
    }

    public int[] getVisibilityIds() {
        return mVisibilityIds;
    }

    public int[] getCategoryIds() {
        return mCategoryIds;
    }

    public List<ClientSession> getSessions() {
        return mSessions;
    }

    public String getModifiedAt() {
        return mModifiedAt;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public boolean isUpgradeAvailable() {
        // With no client scopes there is nothing to upgrade to, so flagged sessions are not
        // reported.
        if (CollectionUtils.isEmpty(mSessions) || CollectionUtils.isEmpty(mScopes)) {
            return false;
        }

        for (ClientSession session : mSessions) {
            if (session.isUpgradeAvailable()) {
                return true;
            }
        }

        return false;
    }

    public void upgradeSessions() {
        if (!CollectionUtils.isEmpty(mSessions) && !CollectionUtils.isEmpty(mScopes)) {
            for (ClientSession session : mSessions) {
                if (session.isUpgradeAvailable()) {
                    // Each session gets its own new list, so later changes to mScopes do not reach
                    // sessions that were already upgraded.
                    session.setScopes(new ArrayList<>(mScopes));
                    // Clearing the flag stops a second call from re-applying scopes to this
                    // session.
                    session.setUpgradeAvailable(false);
                }
            }
        }
    }

    public int getSessionCount() {
        // A null session list counts as zero sessions.
        return (mSessions == null ? 0 : mSessions.size());
    }
}
