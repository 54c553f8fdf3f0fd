package com.privovio.v4.data.automation;

import android.support.annotation.NonNull;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;
import com.privovio.v4.utils.SyncedClock;

public class Track extends CacheEntry {

    private String lastIp;

    protected boolean online;

    private long lastConnection;


    public Track(long version, long timestamp, @NonNull String key) {
        super(key);
        setVersion(version);
        setTimestamp(timestamp);
    }

    /**
     * Sets the default values: an empty last IP, online set to true, and lastConnection set to the
     * current synced time in milliseconds.
     */
    protected static void initialize(@NonNull Track track) {
        track.setLastIp("");
        track.setOnline(true);
        track.setLastConnection(SyncedClock.getCurrentTimeMillis());
    }

    /**
     * New track with version and timestamp 0, filled in by initialize.
     */
    @NonNull
    public static Track create(@NonNull String key) {
        Track track = new Track(0, 0, key);
        Track.initialize(track);
        return track;
    }

    @NonNull
    public static Track get(@NonNull String key) {
        return DataCache.getTrackModel(key);
    }

    public static Track find(String key) {
        return get(key);
    }

    public static Track fromKey(String key) {
        return get(key);
    }

    @Override
    @NonNull
    public ApiCategory getCategory() {
        return ApiCategory.TRACK;
    }

    /** The key is the device's serial number. */
    public String getDeviceId() {
        return getKey();
    }

    public String getSerialNumber() {
        return getKey();
    }

    public long getLastConnection() {
        return lastConnection;
    }

    public void setLastConnection(long lastConnection) {
        this.lastConnection = lastConnection;
    }

    public void setLastIp(String lastIp){
        this.lastIp = lastIp;
    }

    public boolean isOnline(){
        // A key that starts with "fake" counts as online even after setOnline(false).
        return this.getKey().startsWith("fake") || online ;
    }

    public boolean isActive() {
        return isOnline();
    }

    public void setOnline(boolean online){
        this.online = online;
    }

}
