/*
 * Wraps one HTTP reply as raw bytes, a status code, a ResponseCode mapped from the parsed body,
 * and the local time it was built. fromConnection stores the server time in DataCache, reads the
 * normal stream or else the error stream, unzips gzip bodies, and builds the instance. The body
 * accessors decode the bytes as UTF-8 on every call, and getBodyJson returns a JSONObject on every
 * path.
 */
package com.privovio.v4.data.cloud.service;

import android.support.annotation.NonNull;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.utils.CharsetUtils;
import com.privovio.v4.utils.SyncedClock;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CZResponse {
    /**
     * Shared reply with no body and code 500. Its body string is empty, its JSON is an empty
     * object, and its status and time are fixed when the class loads.
     */
    public static final CZResponse SERVER_ERROR = new CZResponse(null, 500);
    private final byte[] body;
    private final int statusCode;
    private final ResponseCode status;
    private final long receivedAt;

    /**
     * Status is mapped once here from the body JSON and the code, so getStatus never re-reads the
     * body.
     */
    CZResponse(byte[] data, int statusCode) {
        this.body = data;
        this.statusCode = statusCode;
        this.status = ResponseMapper.parseResponseCode(getBodyJson(), this.statusCode);
        this.receivedAt = SyncedClock.getCurrentTimeMillis();
    }

    private static void logHeaders(HttpURLConnection conn) {
        Map<String, List<String>> headerFields = conn.getHeaderFields();
        if (headerFields != null) {
            StringBuilder headersBuilder = new StringBuilder();
            for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                for (String v : entry.getValue()) {
                    headersBuilder.append("Request Header | Key: ").append(entry.getKey()).append(", Value: ").append(v).append("\n");
                }
            }
        }
    }

    /**
     * Returns the header's numeric value, or the synced local clock when the header is absent or
     * not a whole number; for example "12ab" throws and falls through to the clock.
     */
    private static long readServerTimestamp(HttpURLConnection conn) {
        String serviceTimestampHeader = conn.getHeaderField("X-nl-service-timestamp");
        if (serviceTimestampHeader != null) {
            try {
                return Long.parseLong(serviceTimestampHeader);
            } catch (NumberFormatException e) {
            }
        }
        return SyncedClock.getCurrentTimeMillis();
    }

    public static CZResponse fromConnection(@NonNull HttpURLConnection connection) {
        byte[] byteArray;
        // -1 means getResponseCode has not yet succeeded, which is how the catch below tells which
        // of the two calls failed.
        int responseCode = -1;
        ByteArrayOutputStream arrayBuffer = new ByteArrayOutputStream();
        // The server time is stored before any body is read, so replies that fail later still
        // update the offset.
        DataCache.setServerTimeOffset(readServerTimestamp(connection));
        logHeaders(connection);
        InputStream stream;
        try {
            responseCode = connection.getResponseCode();
            stream = connection.getInputStream();
        } catch (IOException e) {
            if (responseCode == -1) {
                new StringBuilder().append("IOException when acquiring status code from connection. ").append(e.toString());
            } else {
                new StringBuilder().append("IOException when acquiring Input Stream from connection. ").append(e.toString());
            }
            // Read the error body instead when the regular stream is unavailable
            stream = connection.getErrorStream();
            // With no error stream either, the reply has an empty byte array and whatever code was
            // obtained, possibly -1.
            if (stream == null) {
                return new CZResponse(arrayBuffer.toByteArray(), responseCode);
            }
        }
        try {
            // Only an exact "gzip" Content-Encoding value wraps the stream for decompression;
            // other values are read as they are.
            if ("gzip".equals(connection.getHeaderField("Content-Encoding"))) {
                stream = new GZIPInputStream(stream);
            }
            stream = new BufferedInputStream(stream, 4096);
            byte[] buffer = new byte[4096];
            // Copies the stream in chunks of up to 4096 bytes until read returns -1; for example a
            // 10000-byte body can arrive as 4096, 4096 and 1808.
            while (true) {
                int bytesRead = stream.read(buffer, 0, buffer.length);
                if (bytesRead == -1) {
                    break;
                }
                arrayBuffer.write(buffer, 0, bytesRead);
            }
            byteArray = arrayBuffer.toByteArray();
            responseCode = connection.getResponseCode();
            arrayBuffer.close();
        } catch (IOException e2) {
            new StringBuilder().append("IOException: Unable to read and write stream for CZResponse. ").append(e2.toString());
            // A read failure discards any partial body and code, so the reply reports -1 and an
            // empty body string.
            byteArray = null;
            responseCode = -1;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e3) {
                    new StringBuilder().append("Unable to close InputStream. ").append(e3.toString());
                }
            }
        }
        return new CZResponse(byteArray, responseCode);
    }

    @NonNull
    public ResponseCode getStatus() {
        return this.status;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    @NonNull
    public String getBodyString() {
        return this.body == null ? "" : CharsetUtils.decodeBytes(this.body, CharsetUtils.utf8Charset);
    }

    /**
     * Tries the body as an object, then as an array wrapped under "objects", then falls back to an
     * empty object. "[1,2]" becomes {"objects":[1,2]}, and an empty body gives {}.
     */
    @NonNull
    public JSONObject getBodyJson() {
        String bodyString = getBodyString();
        try {
            return new JSONObject(bodyString);
        } catch (JSONException e) {
            try {
                return new JSONObject().put("objects", new JSONArray(bodyString));
            } catch (JSONException e2) {
                return new JSONObject();
            }
        }
    }

    public String toString() {
        return "Status Code: " + this.statusCode + ", Data: " + getBodyString();
    }
}
