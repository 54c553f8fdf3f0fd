/*
 * Session data for a signed-in user: tier, credentials, service URLs, and a Weave token with its
 * expiry. parse builds an account from the server's account JSON. toJson writes the same shape
 * plus a "tier" hostname, and fromJson reads that back, so the two form a storage round trip.
 * writeToParcel and the Parcel constructor carry every field in one fixed order. Each construction
 * or parse creates a fresh session id from the user id and the current synced time.
 */
package com.privovio.v4.data.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.privovio.v4.utils.SyncedClock;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccount implements Parcelable {

    public static final Creator<UserAccount> CREATOR = new UserAccountCreator();
    private String email;
    private Tier tier;
    private String sessionId;
    private String userId;
    private String transportUrl;
    private String rubyApiUrl;
    private String weatherUrl;
    private String supportUrl;
    private String accessToken;
    private String serviceConfig;
    private String pairingToken;
    private String weaveAccessToken;
    /**
     * Absolute expiry in seconds. isExpired compares it with DataCache.getServerTimeSeconds.
     */
    private long weaveExpiration;

    /**
     * Used only by parse, which then fills the fields directly.
     */
    private UserAccount() {
        // Intentionally left empty
    }

    /**
     * Leaves the URLs and Weave fields null and weaveExpiration at 0. With a zero expiry,
     * isExpired is true for any non-negative server time.
     */
    public UserAccount(Tier tier, String email, String accessToken, String userId) {
        this.tier = tier;
        this.email = email;
        this.accessToken = accessToken;
        this.sessionId = buildSessionId(userId);
        this.userId = userId;
    }

    /**
     * The field order here must match writeToParcel exactly. A new field has to be added at the
     * same position in both methods.
     */
    UserAccount(Parcel in) {
        tier = in.readParcelable(Tier.class.getClassLoader());
        email = in.readString();
        sessionId = in.readString();
        userId = in.readString();
        transportUrl = in.readString();
        rubyApiUrl = in.readString();
        weatherUrl = in.readString();
        supportUrl = in.readString();
        accessToken = in.readString();
        serviceConfig = in.readString();
        pairingToken = in.readString();
        weaveAccessToken = in.readString();
        weaveExpiration = in.readLong();
    }

    /**
     * result must not be null. Every key except access_token_expiration_secs is read with
     * getString or getJSONObject, so if any of them is missing the JSONException is caught and
     * null is returned.
     */
    public static UserAccount parse(Tier tier, JSONObject result) {
        UserAccount info = null;
        try {
            info = new UserAccount();
            info.tier = tier;

            info.email = result.getString("email");
            info.accessToken = result.getString("access_token");

            info.userId = result.getString("userid");
            // The session id is regenerated here, not read from the JSON. Parsing stored JSON
            // therefore gives the account a new session id.
            info.sessionId = buildSessionId(info.userId);

            JSONObject urls = result.getJSONObject("urls");
            info.transportUrl = urls.getString("transport_url");
            info.rubyApiUrl = urls.getString("rubyapi_url");
            info.weatherUrl = urls.getString("weather_url");
            info.supportUrl = urls.getString("support_url");

            JSONObject weave = result.getJSONObject("weave");
            info.serviceConfig = weave.getString("service_config");
            info.pairingToken = weave.getString("pairing_token");
            info.weaveAccessToken = weave.getString("access_token");
            // When the expiry is missing, it defaults to 12 hours from now. For example, a synced
            // time of 1,000,000 s gives 1,043,200.
            info.weaveExpiration = weave.optLong("access_token_expiration_secs",
                    defaultExpiration());

            new StringBuilder("Parsed new UserAccount for user ").append(info.email);
        } catch (JSONException x) {
            new StringBuilder("Exception parsing UserAccount! ").append(x.toString()).append(". JSON: ")
                    .append(result.toString());
            info = null;
        }

        return info;
    }

    /**
     * Writes the shape that parse reads, plus "tier". The stored expiry is written so that a
     * reload keeps the same deadline instead of the 12-hour default. org.json's put drops a key
     * whose value is null, so an account from the four-argument constructor does not parse back.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Written as the hostname. fromJson resolves it back to the saved custom tier with that
            // hostname, or through Tiers.findTier, which matches names and hostnames.
            json.put("tier", getTier().getHostname());
            json.put("email", getEmail());
            json.put("access_token", getAccessToken());
            json.put("userid", getUserId());

            JSONObject urls = new JSONObject();
            urls.put("transport_url", getTransportUrl());
            urls.put("rubyapi_url", getRubyApiUrl());
            urls.put("weather_url", getWeatherUrl());
            urls.put("support_url", getSupportUrl());
            json.put("urls", urls);

            JSONObject weave = new JSONObject();
            weave.put("service_config", getServiceConfig());
            weave.put("pairing_token", getPairingToken());
            weave.put("access_token", getWeaveAccessToken());
            weave.put("access_token_expiration_secs", weaveExpiration);
            json.put("weave", weave);
        } catch (JSONException e) {
            // This should never happen
        }

        return json;
    }

    /**
     * The comparison is inclusive: with an expiry of 1000 and a server time of 1000, the account
     * counts as expired.
     */
    public boolean isExpired() {
        return DataCache.getServerTimeSeconds() >= weaveExpiration;
    }

    public String getWeaveAccessToken() {
        return weaveAccessToken;
    }

    /**
     * Returns null when "tier" is missing or parse fails. The saved custom tier is found by its
     * hostname; any other unknown tier resolves to PRODUCTION.
     */
    public static UserAccount fromJson(JSONObject json) {
        UserAccount info = null;

        try {
            String tierName = json.getString("tier");
            Tier tier = AccountPrefs.loadCustomTier();
            if (tier == null || !tier.getHostname().equals(tierName)) {
                tier = Tiers.findTier(tierName);
            }
            info = parse(tier, json);
        } catch (JSONException x) {
            // A missing "tier" is caught here. Failures inside parse are caught there, and both
            // cases end in null.
            x.printStackTrace();
        }

        return info;
    }

    public String getServiceConfig() {
        return serviceConfig;
    }

    public String getPairingToken() {
        return pairingToken;
    }

    public String getEmail() {
        return this.email;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String token) {
        this.accessToken = token;
    }

    public String getUserId() {
        return this.userId;
    }

    public Tier getTier() {
        return this.tier;
    }

    public String getRubyApiUrl() {
        return rubyApiUrl;
    }

    public String getTransportUrl() {
        return transportUrl;
    }

    public String getWeatherUrl() {
        return weatherUrl;
    }

    public String getSupportUrl() {
        return supportUrl;
    }

    public String getSubscribeUrl() {
        // Appends the path to transportUrl. When transportUrl is null, as after the four-argument
        // constructor, the result begins with "null".
        return transportUrl + "/v6/subscribe";
    }

    public String getPutUrl() {
        return transportUrl + "/v6/put";
    }

    private static String buildSessionId(String userId) {
        // For example, user "42" at 1,500,000 ms gives "android-42-1500000". Two accounts built
        // for the same user in the same millisecond get the same id.
        return "android-" + userId + "-" + SyncedClock.getCurrentTimeMillis();
    }

    private static long defaultExpiration() {
        // Set the expiration time to 12 hours
        return SyncedClock.getCurrentTimeSeconds() + 43200;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Tier ");
        builder.append(tier);
        builder.append("\n");
        builder.append("Email ");
        builder.append(email);
        builder.append("\n");
        builder.append("Session ID ");
        builder.append(sessionId);
        builder.append("\n");
        builder.append("Session User ID ");
        builder.append(userId);
        builder.append("\n");
        builder.append("Transport URL ");
        builder.append(transportUrl);
        builder.append("\n");
        builder.append("Ruby API URL ");
        builder.append(rubyApiUrl);
        builder.append("\n");
        builder.append("Weather URL ");
        builder.append(weatherUrl);
        builder.append("\n");
        builder.append("Support URL ");
        builder.append(supportUrl);
        builder.append("\n");
        builder.append("Session Token ");
        builder.append(accessToken);
        builder.append("\n");
        builder.append("Service Config ");
        builder.append(serviceConfig);
        builder.append("\n");
        builder.append("Pairing Token ");
        builder.append(pairingToken);
        builder.append("\n");
        builder.append("Weave Access Token ");
        builder.append(weaveAccessToken);
        builder.append("\n");
        builder.append("Weave Expiration ");
        builder.append(weaveExpiration);
        builder.append("\n");
        return builder.toString();
    }

    @Override
        public int describeContents() {
            return 0;
        }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The tier goes first, with flags 0. This write order is the contract that the Parcel
        // constructor reads back.
        out.writeParcelable(tier, 0);
        out.writeString(email);
        out.writeString(sessionId);
        out.writeString(userId);
        out.writeString(transportUrl);
        out.writeString(rubyApiUrl);
        out.writeString(weatherUrl);
        out.writeString(supportUrl);
        out.writeString(accessToken);
        out.writeString(serviceConfig);
        out.writeString(pairingToken);
        out.writeString(weaveAccessToken);
        out.writeLong(weaveExpiration);
    }
}
