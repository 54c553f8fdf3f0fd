/*
 * Owns a looper thread that runs requests off the caller's thread, plus static helpers for the
 * HTTPS work. The constructor starts the thread and attaches a RequestHandler to its looper. send
 * tags each request with its type code and queues it, first marking an API request's entries in
 * DataCache. executeRequest sets shared headers and timeouts, writes any body, and hands the
 * connection to CZResponse.fromConnection. refreshSession and applyRevisionUpdates bring the
 * account and cache in line with server replies.
 */
package com.privovio.v4.data.cloud.service;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.bucket.parser.ApiCategory;
import com.privovio.v4.utils.DeviceUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.Charset;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestThread extends HandlerThread {
    private static String userAgent;
    static final Charset utf8Charset = Charset.forName("UTF-8");
    private static final String logTag = RequestThread.class.getSimpleName();
    /**
     * When true, send drops every request without queuing it or touching the cache.
     */
    public static boolean sendingDisabled = false;
    private RequestHandler handler;

    public RequestThread(String name) {
        super(name);
        // start must come first, because the looper exists only once the thread runs and getLooper
        // waits for it.
        start();
        this.handler = new RequestHandler(getLooper());
    }

    public void send(@NonNull Request request) {
        if (!sendingDisabled) {
            RequestType requestType = request.getType();
            new StringBuilder().append("Sending ").append(requestType).append(" Request: ").append(request);
            if (requestType == RequestType.API) {
                // Entries are pushed to DataCache on the caller's thread, before the request is
                // queued.
                DataCache.updateItems(((ObjectRequest) request).getObjects());
            }
            // The type code travels as Message.what and the request as Message.obj, which is how
            // RequestHandler tells the two kinds apart.
            this.handler.sendMessage(this.handler.obtainMessage(requestType.getCode(), request));
        }
    }

    @NonNull
    protected static CZResponse executeRequest(@NonNull HttpsURLConnection conn, @Nullable byte[] body, @NonNull String method) {
        return executeRequestWithTimeout(conn, body, method, 10000);
    }

    @NonNull
    protected static CZResponse executeRequestWithTimeout(@NonNull HttpsURLConnection conn, @Nullable byte[] body, @NonNull String method, int timeout) {
        // A read timeout of 0 waits without limit when timeouts are disabled for the device; the
        // 10-second connect timeout below applies either way.
        conn.setReadTimeout(DeviceUtils.isTimeoutDisabled() ? 0 : timeout);
        try {
            conn.setRequestMethod(method);
        } catch (ProtocolException e) {
            new StringBuilder().append("Unable to set Request Method: ").append(method).append(". ").append(e.toString());
        }
        conn.setRequestProperty("User-Agent", getUserAgent());
        conn.setRequestProperty("Accept-Encoding", "gzip");
        conn.setRequestProperty("X-nl-send-www-auth", Boolean.toString(true));
        conn.setConnectTimeout(10000);
        conn.setUseCaches(false);
        new StringBuilder().append("Property: ").append("User-Agent").append("\t").append(getUserAgent());
        // Output is enabled and a body written only when the body is non-empty, so a null or
        // zero-length one sends headers alone. A write failure still goes on to read the reply.
        if (body != null && body.length > 0) {
            OutputStream output = null;
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Length", String.valueOf(body.length));
            try {
                output = conn.getOutputStream();
                output.write(body);
                output.close();
            } catch (IOException e2) {
                new StringBuilder().append("Unable to write POST data to OutputStream. ").append(e2.toString());
            }
        }
        return CZResponse.fromConnection(conn);
    }

    @NonNull
    private static String getUserAgent() {
        if (userAgent != null) {
            return userAgent;
        }
        // The mask keeps the low four bits of screenLayout, Android's screen-size class; for
        // example 2 means a normal screen.
        int screenLayout = Main.instance.getResources().getConfiguration().screenLayout & 15;
        int densityDpi = Main.instance.getResources().getDisplayMetrics().densityDpi;
        try {
            PackageInfo info = Main.instance.getPackageManager().getPackageInfo(Main.instance.getPackageName(), 0);
            // Built once and kept in the static field for every later request.
            userAgent = String.format("Hearth/%s.%d (Android; Obsidian) os=%s size=%d density=%d platform=%s", new Object[]{info.versionName, Integer.valueOf(info.versionCode), Build.VERSION.RELEASE, Integer.valueOf(screenLayout), Integer.valueOf(densityDpi), Build.MODEL});
            return userAgent;
        } catch (PackageManager.NameNotFoundException e) {
            new StringBuilder().append("Unable to find package info for package name: ").append(Main.instance.getPackageName()).append(". ").append(e.toString());
            // This fallback is not cached, so the next call tries the package lookup again.
            return "Hearth/3.5.0.0 (Android; Obsidian) os=Y.Y.Y platform=Z";
        }
    }

    @Nullable
    protected static HttpsURLConnection openConnection(@NonNull ApiRequest request) {
        try {
            // This only creates the connection object; nothing is sent until executeRequest writes
            // or reads it, so headers set here reach the server.
            HttpsURLConnection connection = (HttpsURLConnection) new URL(request.getUrl()).openConnection();
            new StringBuilder().append("num request properties: ").append(request.getHeaders().length);
            for (NameValuePair header : request.getHeaders()) {
                new StringBuilder().append(header.getName()).append(": ").append(header.getValue());
                connection.setRequestProperty(header.getName(), header.getValue());
            }
            return connection;
        } catch (MalformedURLException e) {
            new StringBuilder().append("Invalid URL: ").append(request.getUrl()).append(". ").append(e.toString());
            return null;
        } catch (IOException e2) {
            new StringBuilder().append("Unable to open HTTPS connection to URL: ").append(request.getUrl()).append(". ").append(e2.toString());
            return null;
        }
    }

    /**
     * Returns true only when a current account exists and the tier fetched with its access token
     * parses into a new account, which then replaces the current one.
     */
    static boolean refreshSession() {
        UserAccount currentAccount = Main.instance.getUserAccount();
        if (currentAccount != null) {
            UserAccount newAccount = UserAccount.parse(currentAccount.getTier(), ApiRequest.forTierGet(currentAccount.getTier(), currentAccount.getAccessToken(), null).getResponse().getBodyJson());
            if (newAccount != null) {
                Main.instance.setUserAccount(newAccount);
            }
            if (newAccount != null) {
                return true;
            }
        }
        return false;
    }

    static void applyRevisionUpdates(@NonNull JSONObject response) {
        // Any missing or mistyped field stops the whole loop: entries before it stay updated, and
        // the rest are left unchanged.
        try {
            JSONArray objectArray = response.getJSONArray("objects");
            for (int i = 0; i < objectArray.length(); i++) {
                JSONObject objectResponse = objectArray.getJSONObject(i);
                String keyString = objectResponse.getString("object_key");
                long ts = objectResponse.getLong("object_timestamp");
                long rev = objectResponse.getLong("object_revision");
                // The key splits on dots into a category prefix and an item key; for example "a.b"
                // looks up item b under prefix a. A key with no dot is skipped, and parts after
                // the second are ignored.
                String[] keyPath = keyString.split("\\.");
                if (keyPath.length > 1) {
                    CacheEntry cacheEntry = DataCache.getItem(ApiCategory.fromKeyPrefix(keyPath[0]), keyPath[1]);
                    if (cacheEntry != null) {
                        new StringBuilder().append("Updating revision and timestamp for ").append(cacheEntry.toString());
                        cacheEntry.setVersion(rev);
                        cacheEntry.setTimestamp(ts);
                    }
                }
            }
        } catch (JSONException e) {
            new StringBuilder().append("Malformed JSON response from PUT response: ").append(response.toString());
        }
    }
}
