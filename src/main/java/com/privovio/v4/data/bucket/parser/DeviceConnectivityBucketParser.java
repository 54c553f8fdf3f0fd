/*
 * Builds a connection record (last connection time, last IP, online flag) from a bucket's "value"
 * object. It is a WidgetTrack for the WIDGET_TRACK category and a plain Track otherwise. One
 * shared instance serves all categories, and its bucketType is whatever the most recent
 * getInstance call passed.
 */
package com.privovio.v4.data.bucket.parser;

import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.Track;
import com.privovio.v4.data.automation.WidgetTrack;

import org.json.JSONObject;

public class DeviceConnectivityBucketParser extends BucketParser {

    private static DeviceConnectivityBucketParser instance = null;
    private ApiCategory bucketType;

    private DeviceConnectivityBucketParser() {
    }

    /**
     * Every call overwrites bucketType on the shared instance, so the type used by parseBucket is
     * the one from the latest call. A null type makes the switch in createBucket throw.
     */
    public static DeviceConnectivityBucketParser getInstance(ApiCategory type) {
        if (instance == null) {
            instance = new DeviceConnectivityBucketParser();
        }

        instance.bucketType = type;

        return instance;
    }

    @Override
    protected CacheEntry parseBucket(String key, JSONObject json) {
        // parse entity revision
        final long revision = json.optLong("object_revision");
        // Absent revision or timestamp read as 0.
        final long timestamp = json.optLong("object_timestamp");

        // parse track
        JSONObject value = json.optJSONObject("value");

        // Without a "value" object no entry is built, and parse throws.
        if (null == value) {
            return null;
        }

        Track track = createBucket(revision, timestamp, key);

        track.setLastConnection(value.optLong("last_connection"));
        track.setLastIp(value.optString("last_ip"));
        track.setOnline(value.optBoolean("online"));

        return track;
    }

    private Track createBucket(long revision, long timestamp, String key) {
        Track track;

        // Only WIDGET_TRACK gets the WidgetTrack subtype; every other category falls to the
        // default Track.
        switch (bucketType) {
            case WIDGET_TRACK:
                track = new WidgetTrack(revision, timestamp, key);
                break;
            default:
                track = new Track(revision, timestamp, key);
                break;
        }

        return track;
    }
}
