/*
 * Gson-mapped description of a client: identity, vendor, URLs, the scopes it currently asks for,
 * and the sessions already granted to it. It lets callers detect and apply scope upgrades:
 * isUpgradeAvailable reports whether any session is flagged, and upgradeSessions copies the
 * client's current scope list into each flagged session and clears its flag. Equality is not
 * overridden, so instances compare by identity.
 */
package com.privovio.v4.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.privovio.v4.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ClientModel implements GSONModel {

    public ClientModel() {
    }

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

    /**
     * Scopes the client currently requests; upgradeSessions copies these into sessions flagged for
     * upgrade.
     */
    @SerializedName("scopes")
    private ArrayList<ClientScopeModel> mScopes;

    @SerializedName("intended_usage")
    private String mIntendedUsage;

    @SerializedName("targeted_number_users")
    private String mTargetedNumberUsers;

    @SerializedName("active")
    private boolean mActive;

    @SerializedName("visibility_ids")
    private int[] mVisibilityIds;

    @SerializedName("category_ids")
    private int[] mCategoryIds;

    /**
     * Sessions granted to this client; getSessionCount treats a null list as zero sessions.
     */
    @SerializedName("sessions")
    private ArrayList<ClientSessionModel> mSessions;

    @SerializedName("vendor")
    private ClientVendorModel mVendor;

    @SerializedName("modified_at")
    private String mModifiedAt;

    @SerializedName("created_at")
    private String mCreatedAt;

    @SerializedName("sessions_limit")
    private int mSessionsLimit;

    public void setId(String id) {
        this.mId = id;
    }

    public String getId() {
        return mId;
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
     * Returns the field itself rather than a copy, so changes made through the returned list reach
     * this model.
     */
    public List<ClientScopeModel> getScopes() {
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

    public List<ClientSessionModel> getSessions() {
        return mSessions;
    }

    public String getModifiedAt() {
        return mModifiedAt;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public ClientVendorModel getVendor() {
        return mVendor;
    }

    /**
     * Prefers the vendor's name and falls back to the company name when the vendor is missing or
     * its name is null or empty; for example a vendor with an empty name yields the company name.
     */
    public String getVendorName() {
        String name;
        if (mVendor != null) {
            name = mVendor.getName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return mCompanyName;
    }

    /**
     * Returns false without looking at any flag when there are no sessions or no client scopes,
     * since there is nothing to upgrade to; otherwise true as soon as one session carries the
     * upgrade flag.
     */
    public boolean isUpgradeAvailable() {
        if (CollectionUtils.isEmpty(mSessions) || CollectionUtils.isEmpty(mScopes)) {
            return false;
        }

        for (ClientSessionModel s : mSessions) {
            if (s.isUpgradeAvailable()) {
                return true;
            }
        }

        return false;
    }

    public void upgradeSessions() {
        // Same guard as isUpgradeAvailable, so with no client scopes, flagged sessions keep both
        // their flag and their old scopes.
        if (CollectionUtils.isEmpty(mSessions) || CollectionUtils.isEmpty(mScopes)) {
            return;
        }

        for (ClientSessionModel s : mSessions) {
            if (s.isUpgradeAvailable()) {
                // Each session gets its own new list of the client scopes, so later changes to one
                // session's list don't alter the client's list or another session's.
                s.setScopes(new ArrayList<ClientScopeModel>(mScopes));
                // Clearing the flag makes a second call skip this session and lets
                // isUpgradeAvailable turn false once every flagged session is handled.
                s.setUpgradeAvailable(false);
            }
        }
    }

    public int getSessionCount() {
        return (mSessions == null) ? 0 : mSessions.size();
    }

}
