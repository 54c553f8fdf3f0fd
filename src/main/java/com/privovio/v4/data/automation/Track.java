package com.privovio.v4.data.automation;

import android.support.annotation.NonNull;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;
import com.privovio.v4.utils.SyncedClock;

public class Track extends CacheEntry {

    private String trackLabel;

    protected boolean fake;

    private long durationMs;


    public Track(long version, long timestamp, @NonNull String key) {
        super(key);
        setVersion(version);
        setTimestamp(timestamp);
    }

    /**
     * Sets the default values: an empty label, fake set to true, and durationMs set to the current
     * synced time in milliseconds.
     */
    protected static void initialize(@NonNull Track track) {
        track.setTrackLabel("");
        track.setFake(true);
        track.setDurationMs(SyncedClock.currentTimeMillis());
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
        return DataCache.getTrack(key);
    }

    @Override
    @NonNull
    public ApiCategory getCategory() {
        return ApiCategory.TRACK;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public void setTrackLabel(String trackLabel){
        this.trackLabel = trackLabel;
    }

    public boolean isFake(){
        // A key that starts with "fake" counts as fake even after setFake(false).
        return this.getKey().startsWith("fake") || fake ;
    }

    public void setFake(boolean fake){
        this.fake = fake;
    }

}
