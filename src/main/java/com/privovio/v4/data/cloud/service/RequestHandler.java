/*
 * Runs queued requests on the request thread's looper, turning message codes back into request
 * kinds. API messages build a session-stamped JSON body from an ObjectRequest and POST it to the
 * account's put URL. They broadcast non-200 statuses, apply returned revisions to the cache, and
 * resend after a session refresh when the server replies REINIT_STATE. ACCOUNT messages open a
 * connection from the request's own URL and headers and execute it. They then call the failure
 * listener on this thread and post the result listener to the main handler.
 */
package com.privovio.v4.data.cloud.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.utils.CharsetUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RequestHandler extends Handler {
    /**
     * Created at class load with the no-argument Handler constructor, so it binds to the looper of
     * whichever thread first loads this class; result listeners run there.
     */
    private static Handler mainHandler = new Handler();
    private static final String logTag = RequestHandler.class.getSimpleName();

    RequestHandler(Looper looper) {
        super(looper);
    }

    public void handleMessage(Message message) {
        ApiRequest request;
        // fromCode throws IllegalArgumentException for any what other than the two request codes.
        switch (RequestType.fromCode(message.what)) {
            case API:
                new StringBuilder().append("Handling API request: ").append(message.obj);
                performApiRequest((ObjectRequest) message.obj);
                return;
            case ACCOUNT:
                new StringBuilder().append("Received Account request: ").append(message.obj);
                request = (ApiRequest) message.obj;
                CZResponse response = performAccountRequest(RequestThread.openConnection(request), request);
                // The failure listener gets every reply, including a null one, and runs on this
                // handler thread rather than the main one.
                ErrorListener errorListener = request.getFailureListener();
                if (errorListener != null) {
                    errorListener.onError(response);
                }
                ResultListener listener = request.getListener();
                if (listener != null) {
                    mainHandler.post(new CallbackTask(this, listener, response));
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Nullable
    public static CZResponse performAccountRequest(@Nullable HttpsURLConnection connection, @NonNull ApiRequest request) {
        CZResponse response = null;
        // With no connection, the listener is told null right here on this thread, and null is
        // returned.
        if (connection == null) {
            if (request.getListener() != null) {
                request.getListener().onResult(response);
            }
        } else {
            response = RequestThread.executeRequest(connection, request.getBody(), request.getMethod());
        }
        return response;
    }

    @NonNull
    public static JSONObject buildPutBody(@NonNull String session, @NonNull JSONArray objectArray) {
        JSONObject body = new JSONObject();
        try {
            body.put("objects", objectArray);
            body.put("session", session);
        } catch (JSONException e) {
            new StringBuilder().append("Unable to build object array for PUT request. ").append(e.toString());
        }
        return body;
    }

    @Nullable
    public static CZResponse performApiRequest(@NonNull ObjectRequest request) {
        UserAccount account = Main.instance.getUserAccount();
        CZResponse response;
        // Without a current account nothing is sent and null is returned.
        if (account == null) {
            response = null;
        } else {
            byte[] body = CharsetUtils.encodeString(buildPutBody(account.getSessionId(), request.getOperations()).toString(), RequestThread.utf8Charset);
            String putUrl = account.getPutUrl();
            HttpsURLConnection connection;
            try {
                connection = (HttpsURLConnection) new URL(putUrl).openConnection();
            } catch (MalformedURLException e) {
                new StringBuilder().append("Invalid URL: ").append(putUrl).append(". ").append(e.toString());
                // Only a malformed URL is broadcast as INTERNAL_FAILURE; an I/O failure while
                // opening returns null without a broadcast.
                ResponseBroadcaster.getInstance().dispatch(ResponseCode.INTERNAL_FAILURE);
                return null;
            } catch (IOException e2) {
                new StringBuilder().append("Unable to open HTTPS connection to URL: ").append(putUrl).append(". ").append(e2.toString());
                return null;
            }
            // This connection gets its auth and session headers here. executeRequest adds the
            // agent, gzip and timeout settings and sets Content-Length again from the same body.
            connection.setRequestProperty("Authorization", "Basic " + account.getAccessToken());
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            connection.setRequestProperty("Content-Length", Integer.toString(body.length));
            connection.setRequestProperty("X-nl-protocol-version", "1");
            connection.setRequestProperty("X-nl-session-id", account.getSessionId());
            connection.setRequestProperty("X-nl-user-id", account.getUserId());
            new StringBuilder().append("Authorization: Basic ").append(account.getAccessToken());
            new StringBuilder().append("Content-Length: ").append(Integer.toString(body.length));
            new StringBuilder().append("X-nl-session-id: ").append(account.getSessionId());
            new StringBuilder().append("X-nl-user-id: ").append(account.getUserId());
            response = RequestThread.executeRequest(connection, body, "POST");
            // Any code other than 200, including -1 from a failed read, is broadcast as the status
            // mapped from the reply.
            if (response.getStatusCode() != 200) {
                new StringBuilder().append("Received a ").append(response.getStatusCode()).append(" response for request to ").append(putUrl).append(": ").append(response.getBodyString());
                ResponseBroadcaster.getInstance().dispatch(response.getStatus());
            } else {
                JSONObject bodyJson = response.getBodyJson();
                if (bodyJson != null) {
                    // Revisions are applied before the command is checked, so a REINIT_STATE reply
                    // still updates the cache entries it lists.
                    RequestThread.applyRevisionUpdates(bodyJson);
                    String cmd = bodyJson.optString("cmd");
                    if (!"OPTIMISTIC_LOCK_FAILURE".equals(cmd) && "REINIT_STATE".equals(cmd)) {
                        // The server asked for a new session: refresh it and send the request again
                        if (RequestThread.refreshSession()) {
                            // The retry's reply is dropped, and this call still returns the first
                            // reply.
                            performApiRequest(request);
                        } else {
                            ResponseBroadcaster.getInstance().dispatch(ResponseCode.INTERNAL_FAILURE);
                        }
                    }
                }
            }
        }
        return response;
    }
}
