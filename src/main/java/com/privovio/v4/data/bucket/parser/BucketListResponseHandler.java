/*
 * Turns a cloud response whose JSON holds an "objects" array into CacheEntry values. It picks a
 * parser for each object from its "object_key" through BucketParserLookup and, unless told not to,
 * caches the raw object through SnapshotManager. As an ErrorListener it resets its list and
 * failure flag on each callback, then refills the list only when the status is 200. The list is a
 * synchronized wrapper and the flag is volatile, and getBuckets hands out the live list rather
 * than a copy.
 */
package com.privovio.v4.data.bucket.parser;

import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.cloud.service.ErrorListener;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.service.ResponseCode;
import com.privovio.v4.snapshot.SnapshotManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BucketListResponseHandler implements ErrorListener {

    private final List<CacheEntry> buckets = Collections.synchronizedList(new ArrayList<CacheEntry>());

    private volatile boolean failed;

    /**
     * Caching is on by default.
     */
    public static List<CacheEntry> parseBuckets(JSONObject json) throws BucketParsingException {
        return parseBuckets(json, true);
    }

    public static List<CacheEntry> parseBuckets(JSONObject json, boolean cache) throws BucketParsingException {

        // loop through objects
        JSONArray data;

        List<CacheEntry> values = new ArrayList<CacheEntry>();

        try {
            data = json.getJSONArray("objects");

            new StringBuilder("JSON for parseBuckets(): \n").append(data.toString());

        } catch (JSONException e) {
            new StringBuilder("Unable to parse buckets from CZ. Invalid JSON: ").append(json);

            // A missing or non-array "objects" field yields an empty list rather than an
            // exception.
            return values;
        }

        for (int i = 0; i < data.length(); ++i) {
            // grab the next object
            JSONObject object = data.optJSONObject(i);
            // grab key value
            String key = object.optString("object_key");
            // find parser
            BucketParser parser = BucketParserLookup.lookupParser(key);

            // Keys with no matching parser are skipped. A parser that returns null throws from
            // parse, which aborts the whole loop and discards the entries gathered so far.
            if (parser != null) {
                // parse the object
                CacheEntry newEntry = parser.parse(parser.getKey(), object);

                values.add(newEntry);

                // cache it
                if (cache) {
                    // The cache is keyed by the full object_key and holds the raw JSON, written
                    // only after the parse succeeded.
                    SnapshotManager.cacheObject(key, object);
                }

                newEntry.toString();
            }
        }

        return values;
    }

    public List<CacheEntry> getBuckets() {
        return buckets;
    }

    public boolean isFailed() {
        return failed;
    }

    public void clear() {
        buckets.clear();
        failed = false;
    }

    @Override
    public void onError(CZResponse response) {
        // Cleared first so that a non-200 response leaves an empty list and failed set to false.
        clear();

        if (response.getStatus() == ResponseCode.SUCCESS_200) {

            try {
                List<CacheEntry> parsedEntries = parseBuckets(response.getBodyJson());
                buckets.addAll(parsedEntries);

            } catch (BucketParsingException ignored) {
                // Nothing from this response is kept on failure, since addAll runs only after
                // parseBuckets returns.
                failed = true;
            }
        }
    }
}
