/*
 * Subscribes the session to changes in every cached object the account can see.
 * buildSubscriptionJson walks the cached users, their structures and each structure's devices, and
 * turns each into an entry with key, revision and timestamp, plus the session id and a randomized
 * timeout. requestSubscription fills the one shared pendingRequest and posts it as message 0 to a
 * SubscribeHandler on this thread's looper, at most once per 100 ms. sendSubscription performs
 * that POST with a long read timeout, while postSubscription builds and sends a body synchronously
 * on the caller's thread. isAccessError checks a reply for forbidden or not-found keys.
 */
package com.privovio.v4.data.cloud.service;

import android.os.HandlerThread;
import android.os.SystemClock;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ProductKeyPair;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.TopazContent;
import com.privovio.v4.data.automation.UserItem;
import com.privovio.v4.data.bucket.parser.ApiCategory;
import com.privovio.v4.data.bucket.parser.BucketParser;
import com.privovio.v4.data.bucket.parser.BucketParserLookup;
import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.utils.CharsetUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionThread extends HandlerThread {
    /**
     * Shared by all instances; when false, requestSubscription returns at once without scheduling
     * anything.
     */
    private static boolean enabled = true;
    int retryCount = 0;
    /**
     * Volatile so a quit() made on one thread is seen by the others that read the flag.
     */
    volatile boolean quitting = false;
    /**
     * A single request object reused for every call: requestSubscription overwrites its fields and
     * removes any queued message 0 before posting it again.
     */
    private final SubscribeRequest pendingRequest = new SubscribeRequest();
    /**
     * Elapsed-realtime time in ms at which the last scheduled send is due to fire; it can lie in
     * the future and drives the 100 ms spacing.
     */
    private long lastRequestTime = 0L;
    private SubscribeHandler handler;

    public SubscriptionThread(String str) {
        super(str);
        // The thread must be started before getLooper is called, since getLooper returns null for
        // a thread that is not alive and the handler would have no looper.
        this.start();
        this.quitting = false;
        this.handler = new SubscribeHandler(this, this.getLooper());
    }

    public static void setEnabled(boolean enabled) {
        new StringBuilder("Subscription Thread setEnabled(").append(enabled).append(")");
        SubscriptionThread.enabled = enabled;
    }

    /**
     * Sends the same subscription body on the calling thread and blocks until the status code
     * arrives; a JSON or I/O failure returns CZResponse.SERVER_ERROR.
     */
    public static CZResponse postSubscription(UserAccount userAccount) {
        try {
            String endpoint = userAccount.getSubscribeUrl();
            JSONObject object = buildSubscriptionJson(userAccount.getSessionId());
            // An HttpsURLConnection like every other request, so the tier's TLS defaults apply (the
            // Apache client's SSL classes clash with the platform's own older copies of them).
            HttpsURLConnection connection = (HttpsURLConnection) new URL(endpoint).openConnection();
            // Asks the server for a chunked reply. A chunked reply is not read, and comes back
            // with only its status code and a null body.
            object.put("chunked", true);
            byte[] body = CharsetUtils.encodeString(object.toString(), CharsetUtils.utf8Charset);
            connection.setRequestProperty("Authorization", "Basic " + userAccount.getAccessToken());
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            connection.setRequestProperty("X-nl-protocol-version", String.valueOf(1));
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream output = connection.getOutputStream();
            output.write(body);
            output.close();
            int statusCode = connection.getResponseCode();
            if ("chunked".equals(connection.getHeaderField("Transfer-Encoding"))) {
                connection.disconnect();
                return new CZResponse(null, statusCode);
            } else {
                return CZResponse.fromConnection(connection);
            }
        } catch (JSONException | IOException e) {
            return CZResponse.SERVER_ERROR;
        }
    }

    /**
     * Schedules nothing when disabled, when there is no user account, when
     * RequestThread.sendingDisabled is set, or when building the body throws JSONException;
     * otherwise it schedules exactly one delayed send.
     */
    public void requestSubscription() {
        try {
            if(!enabled) {
                return;
            }

            UserAccount userAccount = Main.instance.getUserAccount();
            if(userAccount != null) {
                if(!this.quitting) {
                    new StringBuilder("Starting SubscriptionThread with session ID: ").append(userAccount.getSessionId());
                }

                if(!RequestThread.sendingDisabled) {
                    this.pendingRequest.payload = buildSubscriptionJson(userAccount.getSessionId());
                    // The fields are filled as sendSubscription reads them: endpoint carries the
                    // access token for the Authorization header and token carries the URL that is
                    // opened.
                    this.pendingRequest.endpoint = userAccount.getAccessToken();
                    this.pendingRequest.path = userAccount.getTransportUrl();
                    this.pendingRequest.token = userAccount.getSubscribeUrl();
                    long now = SystemClock.elapsedRealtime();
                    // Keep at least 100 ms between scheduled subscription requests.
                    long delay = Math.max(0L, 100L - Math.max(0L, now - this.lastRequestTime));
                    // Drops any send still queued, so rapid calls collapse into one that carries
                    // the latest contents of the shared pendingRequest.
                    this.handler.removeMessages(0);
                    this.handler.sendMessageDelayed(this.handler.obtainMessage(0, this.pendingRequest), delay);
                    // Records when this send fires. Example: last=1000 and now=1040 give a delay
                    // of 60 and last=1100. A call at 1050 then sees a negative gap clamped to 0,
                    // waits the full 100 ms, and is due at 1150.
                    this.lastRequestTime = now + delay;
                    return;
                }
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Performs the POST for a request filled by requestSubscription. Any HTTP status is returned
     * as it came; only a malformed URL or an I/O failure becomes CZResponse.SERVER_ERROR.
     */
    static CZResponse sendSubscription(SubscribeRequest request) {
        try {
            byte[] bytes = CharsetUtils.encodeString(request.payload.toString(), CharsetUtils.utf8Charset);
            // token holds the subscribe URL here, as set in requestSubscription.
            HttpsURLConnection connection = (HttpsURLConnection)(new URL(request.token)).openConnection();
            connection.setRequestProperty("Authorization", "Basic " + request.endpoint);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            connection.setRequestProperty("X-nl-protocol-version", String.valueOf(1));
            logRequest(request);
            // The payload's own "timeout" is about 600 seconds, with a random offset of at most 89
            // seconds, so the read waits longer than the longest one randomTimeout can return.
            CZResponse response = RequestThread.executeRequestWithTimeout(connection, bytes, "POST", (600 + 90) * 1000);
            switch(response.getStatusCode()) {
                case 200:
                    new StringBuilder("SubscriptionThread successful: HTTP Response ").append(response.getStatusCode());
                    break;
                default:
                    new StringBuilder("Error in SubscriptionThread: HTTP Response ").append(response.getStatusCode());
            }

            return response;
        } catch (MalformedURLException e) {
            new StringBuilder("Malformed URL Exception when calling subscribe(): ").append(request.token);
            return CZResponse.SERVER_ERROR;
        } catch (IOException e) {
            new StringBuilder("IOException when calling subscribe(): ").append(e.toString());
            return CZResponse.SERVER_ERROR;
        }
    }

    private static void logRequest(SubscribeRequest subscribeRequest) {
        new StringBuilder("Property: Authorization\tBasic ").append(subscribeRequest.endpoint);
        new StringBuilder("JSON: ").append(subscribeRequest.payload.toString());
    }

    /**
     * Joins a category prefix and an id with a dot; for example, prefix "a" and id "b" give "a.b".
     */
    private static String buildKey(ApiCategory apiCategory, String key) {
        return apiCategory.getPrefix() + '.' + key;
    }

    /**
     * With nothing cached, the caller's key is sent with revision and timestamp 0. A cached entry
     * supplies its own category, key, version and timestamp. A JSONException yields null, which
     * addObject drops.
     */
    private static JSONObject buildObjectEntry(CacheEntry bucket, String key) {
        JSONObject object = new JSONObject();

        try {
            if(bucket == null) {
                object.put("object_key", key);
                object.put("object_revision", 0);
                object.put("object_timestamp", 0);
            } else {
                object.put("object_key", buildKey(bucket.getCategory(), bucket.getKey()));
                object.put("object_revision", bucket.getVersion());
                object.put("object_timestamp", bucket.getTimestamp());
            }

            return object;
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject buildSubscriptionJson(String sessionId) throws JSONException {
        JSONArray array = new JSONArray();

        for(UserItem userItem : DataCache.getAllUsers()) {
            // User-level categories are keyed by the user's own key.
            for(ApiCategory apiCategory : ApiCategory.getUserCategories()) {
                addObject(apiCategory, userItem.getKey(), array);
            }

            for(String structureId : userItem.toArray()) {
                Structure structure = DataCache.getStructure(structureId);
                // Structure categories are added for every structure id, even when the structure
                // itself is not in the cache.
                for(ApiCategory apiCategory : ApiCategory.getStructureCategories()) {
                    addObject(apiCategory, structureId, array);
                }

                if(structure != null) {
                    // Structure metadata is only requested for an active structure that contains a
                    // TOPAZ device.
                    if(structure.isActive() && structure.hasProductType(DeviceType.TOPAZ)) {
                        addObject(ApiCategory.STRUCTURE_METADATA, structureId, array);
                    }

                    // Only DIAMOND and TOPAZ pairs add entries; pairs with other product types
                    // contribute nothing.
                    for(ProductKeyPair pair : structure.getProductKeyPairArray()) {
                        DeviceType product = pair.getProduct();
                        String deviceKey = pair.getKey();
                        if(DeviceType.DIAMOND == product) {
                            for(ApiCategory apiCategory : ApiCategory.getDiamondCategories()) {
                                addObject(apiCategory, deviceKey, array);
                            }
                        } else if(DeviceType.TOPAZ == product) {
                            for(ApiCategory apiCategory : ApiCategory.getTopazCategories()) {
                                addObject(apiCategory, deviceKey, array);
                            }

                            TopazContent topaz = DataCache.getTopaz(deviceKey);
                            // The resource entry needs a cached TOPAZ whose resource id is not
                            // null.
                            if(topaz != null && topaz.getResourceId() != null) {
                                addObject(ApiCategory.TOPAZ_RESOURCE, topaz.getResourceId(), array);
                            }
                        }
                    }
                }
            }
        }

        // The resulting body holds the objects array, the session id and the timeout in seconds.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("objects", array);
        jsonObject.put("session", sessionId);
        jsonObject.put("timeout", randomTimeout());
        new StringBuilder("Subscribing with JSON: ").append(jsonObject.toString());
        return jsonObject;
    }

    // 600 seconds with a random offset between -90 and 89 seconds.
    private static long randomTimeout() {
        // Seeding from the clock means calls within the same millisecond get the same offset; the
        // result always lies between 510 and 689.
        Random random = new Random(System.currentTimeMillis());
        return 600L + (long)(random.nextInt(180) - 90);
    }

    private static void addObject(ApiCategory apiCategory, String id, JSONArray array) {
        String key = buildKey(apiCategory, id);
        // The cached item is looked up by category and id; key is only used when nothing is
        // cached.
        JSONObject jsonObject = buildObjectEntry(DataCache.getItem(apiCategory, id), key);
        if(jsonObject != null) {
            array.put(jsonObject);
        }

    }

    public boolean isQuitting() {
        return this.quitting;
    }

    @Override
    public boolean quit() {
        // Only raises the flag read by isQuitting; this override does not stop the looper and
        // always returns true.
        this.quitting = true;
        return true;
    }

    /**
     * True when the reply body lists at least one forbidden or not_found key that a bucket parser
     * recognises and whose derived category matches it. A body with neither field, or a
     * JSONException, gives false.
     */
    public static boolean isAccessError(CZResponse nestResponse) {
        try {
            JSONObject jsonObject = nestResponse.getBodyJson();
            int numberOfInvalidObjects = 0;
            if(jsonObject.has("forbidden") || jsonObject.has("not_found")) {
                // optJSONArray returns null when a field is absent or is not an array, and
                // countInvalidKeys counts null as 0.
                numberOfInvalidObjects = countInvalidKeys(jsonObject.optJSONArray("forbidden"));
                numberOfInvalidObjects += countInvalidKeys(jsonObject.optJSONArray("not_found"));
                return numberOfInvalidObjects > 0;
            } else {
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
    }

    private static int countInvalidKeys(JSONArray jsonArray) throws JSONException {
        int counter = 0;
        if(jsonArray != null) {
            for(int i = 0; i < jsonArray.length(); ++i) {
                // Entries that are not strings are skipped.
                if(jsonArray.get(i) instanceof String) {
                    String key = (String)jsonArray.get(i);
                    BucketParser bucketParser = BucketParserLookup.lookupParser(key);
                    if(bucketParser != null) {
                        String bucketObjectKey = bucketParser.getKey();
                        // A key counts only when it has a parser and the category derived from the
                        // same key also matches it.
                        ApiCategory apiCategory = ApiCategory.fromKey(key);
                        if(apiCategory.matches(key)) {
                            ++counter;
                        }
                    }
                }
            }
        }

        return counter;
    }
}
