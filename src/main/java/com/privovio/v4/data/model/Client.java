package com.privovio.v4.data.model;

import com.google.nestjson.a.b;
import com.privovio.v4.utils.i;

import java.util.ArrayList;
import java.util.List;

public class Client implements GSONModel {

    @b(a = "id")
    private String mId;
    @b(a = "name")
    private String mName;
    @b(a = "company_name")
    private String mCompanyName;
    @b(a = "description")
    private String mDescription;
    @b(a = "redirect_url")
    private String mRedirectUrl;
    @b(a = "support_url")
    private String mSupportUrl;
    @b(a = "scopes")
    private ArrayList<ClientScope> mScopes;
    @b(a = "targeted_number_users")
    private String mTargetedNumberUsers;
    @b(a = "intended_usage")
    private String mIntendedUsage;
    @b(a = "active")
    private boolean mActive;
    @b(a = "visibility_ids")
    private int[] mVisibilityIds;
    @b(a = "category_ids")
    private int[] mCategoryIds;
    @b(a = "sessions")
    private ArrayList<ClientSession> mSessions;
    @b(a = "sessions_limit")
    private int mSessionsLimit;
    @b(a = "modified_at")
    private String mModifiedAt;
    @b(a = "created_at")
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
     * Returns the live list, not a copy, so changes made by callers change this client.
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

    /**
     * True only when some session is flagged for upgrade; if either i.a check on sessions or
     * scopes holds, returns false without looking at sessions.
     */
    public boolean isUpgradeAvailable() {
        if (i.a(mSessions) || i.a(mScopes)) {
            return false;
        }

        for (ClientSession session : mSessions) {
            if (session.isUpgradeAvailable()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gives every flagged session the client's current scopes and clears its flag, so a second
     * call changes nothing. Uses the same guard as isUpgradeAvailable.
     */
    public void upgradeSessions() {
        if (!i.a(mSessions) && !i.a(mScopes)) {
            for (ClientSession session : mSessions) {
                if (session.isUpgradeAvailable()) {
                    // Each session gets a fresh list, but the ClientScope objects in it stay
                    // shared with the client.
                    session.setScopes(new ArrayList<>(mScopes));
                    session.setUpgradeAvailable(false);
                }
            }
        }
    }

    /**
     * A null session list counts as zero instead of throwing.
     */
    public int getSessionCount() {
        return (mSessions == null ? 0 : mSessions.size());
    }
}
