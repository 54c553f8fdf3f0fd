/*
 * Builds the HTTP requests the app sends to its account, session and structure services. Each
 * static factory fills in a URL, a method, a header array and an optional UTF-8 body, then returns
 * an object that RequestThread opens and executes through getResponse. URLs come from a Tier
 * passed in, from a UserAccount, or from the tier, user id and token held in AccountPrefs when the
 * request is built. JSON bodies are assembled by toJson from name-value pairs, and authorization
 * headers by authorizationHeader. The result and failure listeners are only stored for callers to
 * read back; nothing in this class invokes them.
 */
package com.privovio.v4.data.cloud.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.Tier;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.data.cloud.state.SupportedLocale;
import com.privovio.v4.data.model.ClientModel;
import com.privovio.v4.data.model.ClientSessionModel;
import com.privovio.v4.utils.CharsetUtils;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest implements Request {

    private static final String TAG = ApiRequest.class.getSimpleName();

    /**
     * Used by setBody, so every body is encoded as UTF-8, matching the charset named in both
     * content-type headers below.
     */
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * Shared by every JSON factory; BasicNameValuePair has no setters, so one instance can sit in
     * many header arrays.
     */
    private static final NameValuePair jsonContentType =
            new BasicNameValuePair("Content-Type", "application/json;charset=UTF-8");
    /**
     * Only forPassphrase uses this form-encoded type.
     */
    private static final NameValuePair formContentType =
            new BasicNameValuePair("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

    /**
     * Left null by factories that never call setBody, such as the GET requests, so getResponse
     * passes a null body for them.
     */
    private byte[] body;

    @Nullable
    private final ResultListener listener;
    /**
     * Defaults to POST, but every factory assigns its own method, most through the HttpGet,
     * HttpPost, HttpPut or HttpDelete constants.
     */
    private String method;
    @Nullable
    private final ErrorListener failureListener;
    /**
     * Starts as an empty array, so a factory that never assigns headers, like forForgotPassword,
     * carries no headers at all.
     */
    private NameValuePair[] headers;
    private String url;

    /**
     * failureListener stays null here, so only requests built through the two-argument constructor
     * expose one.
     */
    private ApiRequest(@Nullable ResultListener listener) {
        this.url = "";
        this.method = "POST";
        this.headers = new NameValuePair[0];
        this.listener = listener;
        this.failureListener = null;
    }

    /**
     * Called only by forMobileUser, the one factory that takes an ErrorListener.
     */
    private ApiRequest(@Nullable ResultListener listener, @Nullable ErrorListener failureListener) {
        this.url = "";
        this.method = "POST";
        this.headers = new NameValuePair[0];
        this.listener = listener;
        this.failureListener = failureListener;
    }

    /**
     * Delegates with a null listener; forAssistingDevices is its only caller.
     */
    private ApiRequest() {
        this(null);
    }

    /**
     * The string is converted once at build time, so the stored bytes are what getResponse later
     * sends.
     */
    private void setBody(String body) {
        this.body = CharsetUtils.encodeString(body, UTF8_CHARSET);
    }

    /**
     * Posts the email and password as one JSON object to the tier's session URL; unlike forTierGet
     * and forTierDelete, it attaches no authorization header.
     */
    public static ApiRequest forLogin(@NonNull Tier tier, @NonNull String email, @NonNull String password,
            @Nullable ResultListener listener) {
        ApiRequest apiRequest = new ApiRequest(listener);
        NameValuePair passwordPair = new BasicNameValuePair("password", password);
        NameValuePair emailPair = new BasicNameValuePair("email", email);
        apiRequest.url = tier.getSessionUrl();
        apiRequest.method = HttpPost.METHOD_NAME;
        apiRequest.headers = new NameValuePair[1];
        apiRequest.headers[0] = jsonContentType;
        apiRequest.setBody(toJson(emailPair, passwordPair).toString());
        return apiRequest;
    }

    public static ApiRequest forAssistingDevices(@NonNull String structureId) {
        ApiRequest apiRequest = new ApiRequest();
        // The structure id is inserted verbatim: for id s1 the URL is the base URL followed
        // directly by api/0.1/structure/s1/assisting_devices, with no separator added between
        // them.
        apiRequest.url = (AccountPrefs.getTier().getBaseUrl() + String.format(
                "api/0.1/structure/%s/assisting_devices", new Object[]{structureId}));
        apiRequest.method = HttpGet.METHOD_NAME;
        apiRequest.headers = new NameValuePair[1];
        // The token is read from AccountPrefs now, so a later token change does not reach a
        // request that has already been built.
        apiRequest.headers[0] = authorizationHeader(AccountPrefs.getToken());
        return apiRequest;
    }

    /**
     * The path is appended directly to the stored tier's base URL, and the result is an authorized
     * GET.
     */
    public static ApiRequest forStructure(@NonNull String path, @Nullable ResultListener listener) {
        String url = AccountPrefs.getTier().getBaseUrl() + path;
        String authToken = AccountPrefs.getToken();
        ApiRequest apiRequest = new ApiRequest(listener);
        apiRequest.url = url;
        apiRequest.method = HttpGet.METHOD_NAME;
        apiRequest.headers = new NameValuePair[1];
        apiRequest.headers[0] = authorizationHeader(authToken);
        return apiRequest;
    }

    /**
     * Passes its argument to forStructure as a path, so it is appended to the base URL; a full URL
     * given here would end up prefixed by the base URL.
     */
    public static ApiRequest forUrl(String url) {
        return forStructure(url, null);
    }

    /**
     * Uses the same session URL as forLogin, but reads it with GET and the caller's token instead
     * of posting credentials.
     */
    public static ApiRequest forTierGet(@NonNull Tier tier, @NonNull String token, @Nullable ResultListener listener) {
        ApiRequest apiRequest = new ApiRequest(listener);
        apiRequest.url = tier.getSessionUrl();
        apiRequest.method = HttpGet.METHOD_NAME;
        apiRequest.headers = new NameValuePair[1];
        apiRequest.headers[0] = authorizationHeader(token);
        return apiRequest;
    }

    /**
     * Sends DELETE with no body to the same session URL as forTierGet, authorized by the given
     * token.
     */
    public static ApiRequest forTierDelete(@NonNull Tier tier, @NonNull String token, @Nullable ResultListener listener) {
        ApiRequest apiRequest = new ApiRequest(listener);
        apiRequest.url = tier.getSessionUrl();
        apiRequest.method = "DELETE";
        apiRequest.headers = new NameValuePair[1];
        apiRequest.headers[0] = authorizationHeader(token);
        return apiRequest;
    }

    /**
     * Posts the email, the password and the device language to the tier's users URL; the language
     * comes from getLocaleTag, for example en_US.
     */
    public static ApiRequest forSignIn(@NonNull Tier tier, @NonNull String email, @NonNull String password, @Nullable ResultListener listener) {
        ApiRequest apiRequest = new ApiRequest(listener);
        NameValuePair emailPair = new BasicNameValuePair("email", email);
        NameValuePair passwordPair = new BasicNameValuePair("password", password);
        NameValuePair languagePair = new BasicNameValuePair("language", getLocaleTag());
        apiRequest.headers = new NameValuePair[]{jsonContentType};
        apiRequest.url = tier.getUsersUrl();
        apiRequest.method = HttpPost.METHOD_NAME;
        apiRequest.setBody(toJson(emailPair, passwordPair, languagePair).toString());
        return apiRequest;
    }

    public static ApiRequest forEmailChange(@NonNull Tier tier, @NonNull String userId, @NonNull String token, @NonNull String email, @NonNull String password,
            @Nullable ResultListener listener) {
        ApiRequest apiRequest = new ApiRequest(listener);
        NameValuePair emailPair = new BasicNameValuePair("email", email);
        NameValuePair passwordPair = new BasicNameValuePair("current_password", password);
        // For user u1 the URL is the users URL followed by /u1/email, and the current password
        // goes in the body under current_password next to the new email.
        apiRequest.url = tier.getUsersUrl() + "/" + userId + "/email";
        apiRequest.method = HttpPost.METHOD_NAME;
        apiRequest.headers = new NameValuePair[]{jsonContentType, authorizationHeader(token)};
        apiRequest.setBody(toJson(emailPair, passwordPair).toString());
        return apiRequest;
    }

    @NonNull
    public static ApiRequest forSessionDelete(@NonNull ClientSessionModel session) {
        ApiRequest apiRequest = new ApiRequest(null);
        String userId = AccountPrefs.getUserId();
        Tier tier = AccountPrefs.getTier();
        // Combines the stored user id with the session's id: user u1 and session s9 give
        // api/0.1/oauth2/users/u1/session/s9 after the base URL. A JSON content type is set
        // although no body is attached.
        apiRequest.url = (tier.getBaseUrl() + String.format("api/0.1/oauth2/users/%s/session/%s", new Object[]{userId, session.getId()}));
        apiRequest.method = HttpDelete.METHOD_NAME;
        apiRequest.headers = new NameValuePair[2];
        apiRequest.headers[0] = ApiRequest.jsonContentType;
        apiRequest.headers[1] = ApiRequest.authorizationHeader(AccountPrefs.getToken());
        return apiRequest;
    }

    @NonNull
    public static ApiRequest forAllSessionsDelete() {
        ApiRequest apiRequest = new ApiRequest(null);
        String userId = AccountPrefs.getUserId();
        Tier tier = AccountPrefs.getTier();
        // Targets the plural sessions path of the stored user rather than a single session id.
        apiRequest.url = (tier.getBaseUrl() + String.format("api/0.1/oauth2/users/%s/sessions", new Object[]{userId}));
        apiRequest.method = HttpDelete.METHOD_NAME;
        apiRequest.headers = new NameValuePair[2];
        apiRequest.headers[0] = ApiRequest.jsonContentType;
        apiRequest.headers[1] = ApiRequest.authorizationHeader(AccountPrefs.getToken());
        return apiRequest;
    }

    /**
     * Declared to return the Request interface, so callers need a cast to reach the ApiRequest
     * getters; it sends PUT with no body to the client's upgrade path.
     */
    public static Request forClientUpgrade(@NonNull ClientModel clientToUpgrade) {
        ApiRequest apiRequest = new ApiRequest(null);
        String userId = AccountPrefs.getUserId();
        Tier tier = AccountPrefs.getTier();
        apiRequest.url = (tier.getBaseUrl() + String.format("api/0.1/oauth2/users/%s/clients/%s/upgrade", new Object[]{userId, clientToUpgrade.getId()}));
        apiRequest.method = HttpPut.METHOD_NAME;
        apiRequest.headers = new NameValuePair[2];
        apiRequest.headers[0] = ApiRequest.jsonContentType;
        apiRequest.headers[1] = ApiRequest.authorizationHeader(AccountPrefs.getToken());
        return apiRequest;
    }

    public static ApiRequest forActivityLog() {
        ApiRequest apiRequest = new ApiRequest(null);
        String userId = AccountPrefs.getUserId();
        Tier tier = AccountPrefs.getTier();
        apiRequest.url = (tier.getBaseUrl() + String.format("api/0.1/oauth2/users/%s/activity_log", new Object[]{userId}));
        apiRequest.method = HttpGet.METHOD_NAME;
        apiRequest.headers = new NameValuePair[2];
        apiRequest.headers[0] = jsonContentType;
        apiRequest.headers[1] = authorizationHeader(AccountPrefs.getToken());
        return apiRequest;
    }

    public static ApiRequest forDeleteLink() {
        ApiRequest apiRequest = new ApiRequest(null);
        String userId = AccountPrefs.getUserId();
        Tier tier = AccountPrefs.getTier();
        apiRequest.url = (tier.getBaseUrl() + String.format("api/0.1/user/%s/request_delete_link", new Object[]{userId}));
        apiRequest.method = HttpPost.METHOD_NAME;
        apiRequest.headers = new NameValuePair[2];
        apiRequest.headers[0] = jsonContentType;
        apiRequest.headers[1] = authorizationHeader(AccountPrefs.getToken());
        // Sets the body to an empty JSON object, the only factory here whose whole body is a fixed
        // literal.
        apiRequest.setBody("{}");
        return apiRequest;
    }

    public static ApiRequest forClients() {
        ApiRequest apiRequest = new ApiRequest(null);
        String userId = AccountPrefs.getUserId();
        Tier tier = AccountPrefs.getTier();
        apiRequest.url = (tier.getBaseUrl() + String.format("api/0.1/oauth2/users/%s/clients", new Object[]{userId}));
        apiRequest.method = HttpGet.METHOD_NAME;
        apiRequest.headers = new NameValuePair[2];
        apiRequest.headers[0] = jsonContentType;
        apiRequest.headers[1] = authorizationHeader(AccountPrefs.getToken());
        return apiRequest;
    }

    public static ApiRequest forLocation(@NonNull String structureId, @NonNull String countryCode, @NonNull String postalCode, @Nullable ResultListener listener) {
        Tier tier = AccountPrefs.getTier();
        String userId = AccountPrefs.getUserId();
        String token = AccountPrefs.getToken();
        ApiRequest apiRequest = new ApiRequest(listener);
        NameValuePair userIdPair = new BasicNameValuePair("user_id", userId);
        NameValuePair countryCodePair = new BasicNameValuePair("country_code", countryCode);
        NameValuePair postalCodePair = new BasicNameValuePair("postal_code", postalCode);
        // The hint is the device's default time zone ID at build time, such as America/New_York.
        NameValuePair timezonePair = new BasicNameValuePair("time_zone_hint", TimeZone.getDefault().getID());
        // Targets the structure by id while the body repeats the stored user id; tier, user id and
        // token all come from AccountPrefs rather than from parameters.
        apiRequest.url = tier.getBaseUrl() + String.format("api/0.1/structure/%s/location", new Object[]{structureId});
        apiRequest.method = HttpPost.METHOD_NAME;
        apiRequest.headers = new NameValuePair[2];
        apiRequest.headers[0] = jsonContentType;
        apiRequest.headers[1] = authorizationHeader(token);
        apiRequest.setBody(toJson(userIdPair, countryCodePair, postalCodePair, timezonePair).toString());
        return apiRequest;
    }

    public static ApiRequest forStructureCreate(@NonNull UserAccount userAccount, @NonNull String structureName,
            @Nullable ResultListener listener) {
        ApiRequest apiRequest = new ApiRequest(listener);
        NameValuePair userIdPair = new BasicNameValuePair("user_id", userAccount.getUserId());
        NameValuePair namePair = new BasicNameValuePair("name", structureName);
        // Tier, user id and token come from the given UserAccount, so these requests follow that
        // account rather than whatever AccountPrefs holds.
        apiRequest.url = userAccount.getTier().getBaseUrl() + "api/0.1/structure";
        apiRequest.method = HttpPost.METHOD_NAME;
        apiRequest.headers = new NameValuePair[2];
        apiRequest.headers[0] = jsonContentType;
        apiRequest.headers[1] = authorizationHeader(userAccount.getAccessToken());
        apiRequest.setBody(toJson(userIdPair, namePair).toString());
        return apiRequest;
    }

    public static ApiRequest forStructureDelete(@NonNull UserAccount userAccount, @NonNull String structureId,
            @Nullable ResultListener listener) {
        ApiRequest apiRequest = new ApiRequest(listener);
        NameValuePair userIdPair = new BasicNameValuePair("user_id", userAccount.getUserId());
        // The delete_devices=true query is fixed in the URL, and callers have no way to turn it
        // off.
        apiRequest.url = userAccount.getTier().getBaseUrl() + "api/0.1/structure/" + structureId + "/delete?delete_devices=true";
        apiRequest.method = HttpPost.METHOD_NAME;
        apiRequest.headers = new NameValuePair[2];
        apiRequest.headers[0] = jsonContentType;
        apiRequest.headers[1] = authorizationHeader(userAccount.getAccessToken());
        apiRequest.setBody(toJson(userIdPair).toString());
        return apiRequest;
    }

    public static ApiRequest forDeviceDelete(@NonNull UserAccount userAccount, @NonNull String deviceId,
            @Nullable ResultListener listener) {
        ApiRequest apiRequest = new ApiRequest(listener);
        NameValuePair userIdPair = new BasicNameValuePair("user_id", userAccount.getUserId());
        // Device deletion uses POST, not DELETE, on the device's delete path, with the user id in
        // the body.
        apiRequest.url = userAccount.getTier().getBaseUrl() + "api/0.1/device/" + deviceId + "/delete";
        apiRequest.method = HttpPost.METHOD_NAME;
        apiRequest.headers = new NameValuePair[2];
        apiRequest.headers[0] = jsonContentType;
        apiRequest.headers[1] = authorizationHeader(userAccount.getAccessToken());
        apiRequest.setBody(toJson(userIdPair).toString());
        return apiRequest;
    }

    public static ApiRequest forPasswordChange(@NonNull UserAccount userAccount, @NonNull String oldPassword,
            @NonNull String newPassword, @Nullable ResultListener listener) {
        ApiRequest apiRequest = new ApiRequest(listener);
        NameValuePair oldPasswordPair = new BasicNameValuePair("current_password", oldPassword);
        NameValuePair newPasswordPair = new BasicNameValuePair("password", newPassword);
        // The old password goes under current_password and the new one under password; for user u1
        // the URL ends in /u1/password.
        apiRequest.url = (userAccount.getTier().getUsersUrl() + "/" + userAccount.getUserId() + "/password");
        apiRequest.method = HttpPost.METHOD_NAME;
        apiRequest.headers = new NameValuePair[2];
        apiRequest.headers[0] = jsonContentType;
        apiRequest.headers[1] = authorizationHeader(userAccount.getAccessToken());
        apiRequest.setBody(toJson(oldPasswordPair, newPasswordPair).toString());
        return apiRequest;
    }

    /**
     * An authorized POST with no body and no content type to the user's confirmation_email path.
     */
    public static ApiRequest forConfirmationEmail(@NonNull Tier tier, @NonNull String userId, @NonNull String token, @Nullable ResultListener listener) {
        ApiRequest apiRequest = new ApiRequest(listener);
        apiRequest.url = tier.getUsersUrl() + "/" + userId + "/confirmation_email";
        apiRequest.method = HttpPost.METHOD_NAME;
        apiRequest.headers = new NameValuePair[1];
        apiRequest.headers[0] = authorizationHeader(token);
        return apiRequest;
    }

    /**
     * This factory never sets headers, so its JSON body carries neither a Content-Type nor an
     * authorization header; the URL is the base URL followed by forgot_password.
     */
    public static ApiRequest forForgotPassword(@NonNull Tier tier, @NonNull String email, @Nullable ResultListener listener) {
        ApiRequest apiRequest = new ApiRequest(listener);
        NameValuePair emailPair = new BasicNameValuePair("email", email);
        apiRequest.url = tier.getBaseUrl() + "forgot_password";
        apiRequest.method = HttpPost.METHOD_NAME;
        apiRequest.setBody(toJson(emailPair).toString());
        return apiRequest;
    }

    public static ApiRequest forMobileUser(@NonNull UserAccount userAccount, @Nullable ResultListener success, @Nullable ErrorListener failure) {
        ApiRequest apiRequest = new ApiRequest(success, failure);
        // Joins the account's transport URL, /v6/mobile/user. and the user id, so user u1 yields a
        // URL ending in /v6/mobile/user.u1.
        apiRequest.url = userAccount.getTransportUrl() + "/v6/mobile/user." + userAccount.getUserId();
        apiRequest.method = HttpGet.METHOD_NAME;
        apiRequest.headers = new NameValuePair[1];
        apiRequest.headers[0] = authorizationHeader(userAccount.getAccessToken());
        return apiRequest;
    }

    public static ApiRequest forNotificationRegistration(@NonNull UserAccount userAccount,
            @NonNull SupportedLocale locale, @NonNull String registrationId, Context context,
            @Nullable ResultListener listener) {
        ApiRequest apiRequest = new ApiRequest(listener);
        // The Settings.Secure android_id value is sent as device_id.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        String versionName = "unknown_version";
        // If the package lookup throws, the version stays unknown_version and the request is still
        // built.
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the fallback version name
        }
        NameValuePair clientPlatformPair = new BasicNameValuePair("client_platform", "Android");
        NameValuePair clientVersionPair = new BasicNameValuePair("client_version", versionName);
        NameValuePair servicePair = new BasicNameValuePair("service", "gcm");
        NameValuePair languagePair = new BasicNameValuePair("language", locale.getCode());
        NameValuePair senderPair = new BasicNameValuePair("sender", "YOUR_GCM_SENDER_ID");
        NameValuePair tokenPair = new BasicNameValuePair("token", registrationId);
        NameValuePair deviceIdPair = new BasicNameValuePair("device_id", deviceId);
        apiRequest.url = userAccount.getTier().getUsersUrl() + "/" + userAccount.getUserId() + "/notification_info";
        apiRequest.method = HttpPost.METHOD_NAME;
        apiRequest.headers = new NameValuePair[2];
        apiRequest.headers[0] = jsonContentType;
        apiRequest.headers[1] = authorizationHeader(userAccount.getAccessToken());
        // All seven fields go into one JSON object; a null android_id would drop device_id,
        // because JSONObject.put removes a key whose value is null.
        apiRequest.setBody(toJson(clientPlatformPair, clientVersionPair, servicePair, languagePair, senderPair, tokenPair, deviceIdPair).toString());
        return apiRequest;
    }

    /**
     * Posts to the same notification_info path as registration, told apart by action set to
     * unregister, and takes tier, user id and token separately instead of a UserAccount.
     */
    public static ApiRequest forNotificationUnregister(@NonNull Tier tier, @NonNull String userId,
            @NonNull String authToken, Context context, @Nullable ResultListener listener) {
        ApiRequest apiRequest = new ApiRequest(listener);
        String deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        NameValuePair clientPlatformPair = new BasicNameValuePair("client_platform", "Android");
        NameValuePair actionPair = new BasicNameValuePair("action", "unregister");
        NameValuePair deviceIdPair = new BasicNameValuePair("device_id", deviceId);
        apiRequest.url = tier.getUsersUrl() + "/" + userId + "/notification_info";
        apiRequest.method = HttpPost.METHOD_NAME;
        apiRequest.headers = new NameValuePair[2];
        apiRequest.headers[0] = jsonContentType;
        apiRequest.headers[1] = authorizationHeader(authToken);
        apiRequest.setBody(toJson(clientPlatformPair, actionPair, deviceIdPair).toString());
        return apiRequest;
    }

    public static ApiRequest forPassphrase(@NonNull UserAccount userAccount, @NonNull String passphrase,
            @NonNull String structureId, @Nullable ResultListener listener) {
        ApiRequest apiRequest = new ApiRequest(listener);
        NameValuePair structureIdPair = new BasicNameValuePair("structureid", structureId);
        NameValuePair passphrasePair = new BasicNameValuePair("passphrase", passphrase);
        apiRequest.url = userAccount.getTier().getBaseUrl() + "api/0.1/passphrase/" + userAccount.getUserId();
        apiRequest.method = HttpPost.METHOD_NAME;
        apiRequest.headers = new NameValuePair[2];
        apiRequest.headers[0] = authorizationHeader(userAccount.getAccessToken());
        apiRequest.headers[1] = formContentType;
        // The form body is the literal prefix model= followed by the JSON text, and it is sent
        // under the form content type rather than the JSON one.
        apiRequest.setBody("model=" + toJson(structureIdPair, passphrasePair).toString());
        return apiRequest;
    }

    @Nullable
    public ErrorListener getFailureListener() {
        return this.failureListener;
    }

    @Nullable
    public ResultListener getListener() {
        return this.listener;
    }

    @Nullable
    public byte[] getBody() {
        return this.body;
    }

    public String getMethod() {
        return this.method;
    }

    /**
     * Returns the internal array itself, so changes the caller makes to it alter this request's
     * headers.
     */
    public NameValuePair[] getHeaders() {
        return this.headers;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Every request built here reports the ACCOUNT type, whatever its URL.
     */
    @Override
    public RequestType getType() {
        return RequestType.ACCOUNT;
    }

    /**
     * Opens a connection for this request through RequestThread and executes it with the stored
     * body and method, blocking the calling thread until the response returns; the listeners are
     * not called here.
     */
    @Override
    public CZResponse getResponse() {
        return RequestThread.executeRequest(RequestThread.openConnection(this), getBody(), getMethod());
    }

    @Override
    public String toString() {
        // Renders as the URL alone, so headers and body do not appear when a request is printed.
        return this.url;
    }

    /**
     * Joins language and country with an underscore: en and US give en_US, while an empty country
     * leaves just en.
     */
    private static String getLocaleTag() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (!TextUtils.isEmpty(country)) {
            language = language + "_" + country;
        }
        return language;
    }

    /**
     * Adds the pairs in order: a repeated name keeps its last value, a null value leaves the key
     * out, and a pair whose put throws is skipped while the rest are still added.
     */
    private static JSONObject toJson(NameValuePair... nameValuePairs) {
        JSONObject jsonObject = new JSONObject();
        for (NameValuePair pair : nameValuePairs) {
            try {
                jsonObject.put(pair.getName(), pair.getValue());
            } catch (JSONException e) {
                StringBuilder append = new StringBuilder().append("Unable to build JSONObject for NameValuePair: ").append(pair);
            }
        }
        return jsonObject;
    }

    private static NameValuePair authorizationHeader(String authToken) {
        // Prefixes the raw token with Basic and a space, so token abc becomes Basic abc; no
        // encoding is applied here.
        return new BasicNameValuePair("Authorization", "Basic " + authToken);
    }
}
