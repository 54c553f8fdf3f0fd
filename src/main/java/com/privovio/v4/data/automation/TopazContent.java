package com.privovio.v4.data.automation;

import android.support.annotation.NonNull;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;
import com.privovio.v4.data.cloud.state.AlertLevel;
import com.privovio.v4.data.cloud.state.BatteryLife;
import com.privovio.v4.data.cloud.state.OnOffMode;
import com.privovio.v4.data.cloud.state.PowerSource;
import com.privovio.v4.utils.SyncedClock;

import java.util.UUID;

/**
 * Cache entry of the TOPAZ category. Equality goes by key alone, so two copies of one key with
 * different fields compare equal.
 */
public class TopazContent extends CacheEntry {

    private BatteryLife codec;

    private long duration;

    private long startTime;

    private long endTime;

    private long counter;

    private int level;

    private float rate;

    private float speed;

    private boolean enabled;

    private boolean favorite;

    private boolean pinned;

    private boolean loaded;

    private boolean dirty;

    private boolean ready;

    private boolean verified;

    private boolean muted;

    private boolean cached;

    private boolean exported;

    private boolean downloaded;

    private boolean shuffled;

    private boolean looping;

    private boolean autoplay;

    private boolean sealed;

    private AlertLevel alertLevel;

    private AlertLevel warningLevel;

    private AlertLevel criticalLevel;

    private PowerSource powerSource;

    private String resourceId;

    private UUID sourceUuid;
    private UUID targetUuid;

    private String checksum;
    private String signature;
    private String revision;

    private String label;
    private String title;
    private String artist;
    private String genre;
    private String album;
    private String comment;

    private String expiryTime;
    private OnOffMode mode;

    /**
     * Fields stay at Java defaults (false, 0, null). Use create() for an entry with the defaults
     * filled in.
     */
    public TopazContent(long version, long timestamp, @NonNull String key) {
        super(key);
        setVersion(version);
        setTimestamp(timestamp);
    }

    /**
     * Builds a new entry with version and timestamp 0. Alerts are NONE, power is UNKNOWN, text
     * fields are empty and nine flags start true.
     */
    public static TopazContent create(@NonNull String key) {
        TopazContent topaz = new TopazContent(0, 0, key);

        topaz.setAlertLevel(AlertLevel.NONE);
        topaz.setWarningLevel(AlertLevel.NONE);
        topaz.setCriticalLevel(AlertLevel.NONE);
        topaz.setPowerSource(PowerSource.UNKNOWN);
        topaz.setLabel("");
        topaz.setTitle("");
        topaz.setArtist("");
        topaz.setComment("");
        topaz.setGenre("");
        topaz.setAlbum("");
        topaz.setRevision("");
        // Sets an absolute time in seconds, not a length: the synced clock plus 86400 (60 * 60 *
        // 24). The (long) cast makes the multiply run in long.
        topaz.setDuration(SyncedClock.currentTimeSeconds() + (long) (60 * 60) * 24); //1 day
        topaz.setCodec(BatteryLife.UNKNOWN);
        topaz.setFavorite(true);
        topaz.setDownloaded(true);
        topaz.setCached(true);
        topaz.setPinned(true);
        topaz.setShuffled(true);
        topaz.setAutoplay(true);
        topaz.setExported(true);
        topaz.setSealed(true);
        topaz.setLooping(true);
        // Left unset, so still null: signature, resourceId, both UUIDs, expiryTime and mode. Level
        // stays 0, below the 1..3 that setLevel keeps. Enabled, loaded, dirty, ready, verified and
        // muted stay false.
        topaz.setChecksum("");

        return topaz;
    }

    @NonNull
    public static TopazContent get(@NonNull String key) {
        // Looks the entry up by key in the shared DataCache.
        return DataCache.getTopaz(key);
    }

    @Override
    @NonNull
    public ApiCategory getCategory() {
        return ApiCategory.TOPAZ;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(final String revision) {
        this.revision = revision;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(final String checksum) {
        this.checksum = checksum;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(final String signature) {
        this.signature = signature;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(final boolean muted) {
        this.muted = muted;
    }

    public UUID getSourceUuid() {
        return sourceUuid;
    }

    public void setSourceUuid(final UUID sourceUuid) {
        this.sourceUuid = sourceUuid;
    }

    public void setCounter(final long counter) {
        this.counter = counter;
    }

    public long getCounter() {
        return this.counter;
    }

    public UUID getTargetUuid() {
        return targetUuid;
    }

    public void setTargetUuid(final UUID targetUuid) {
        this.targetUuid = targetUuid;
    }

    /**
     * Stored as the raw string. It is never parsed here.
     */
    public void setExpiryTime(final String optionalExpiryTime) {
        this.expiryTime = optionalExpiryTime;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(final String resourceId) {
        this.resourceId = resourceId;
    }

    public AlertLevel getAlertLevel() {
        return alertLevel;
    }

    public void setAlertLevel(AlertLevel alertLevel) {
        this.alertLevel = alertLevel;
    }

    /**
     * Maps the numeric level through AlertLevel.fromLevel. The same holds for the int overloads of
     * the warning and critical levels.
     */
    public void setAlertLevel(int alertLevel) {
        this.alertLevel = AlertLevel.fromLevel(alertLevel);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setWarningLevel(int warningLevel) {
        this.warningLevel = AlertLevel.fromLevel(warningLevel);
    }

    public void setWarningLevel(AlertLevel warningLevel) {
        this.warningLevel = warningLevel;
    }

    public OnOffMode getMode() {
        return mode;
    }

    public void setMode(OnOffMode mode) {
        this.mode = mode;
    }

    /**
     * Two flags collapse into one OnOffMode via fromFlags, so only the combined value is stored.
     */
    public void setMode(boolean enabled, boolean priority) {
        this.setMode(OnOffMode.fromFlags(enabled, priority));
    }

    public AlertLevel getCriticalLevel() {
        return criticalLevel;
    }

    public void setCriticalLevel(int criticalLevel) {
        this.criticalLevel = AlertLevel.fromLevel(criticalLevel);
    }

    public void setCriticalLevel(AlertLevel criticalLevel) {
        this.criticalLevel = criticalLevel;
    }

    public boolean isLooping() {
        return looping;
    }

    // Keeps the larger of the two values within 1..3.
    public void setLevel(final int minimum, final int maximum) {
        // Examples: (2, 1) gives 2, (0, 5) gives 3, (-4, 0) gives 1. The order of the arguments
        // does not matter.
        final int valid = Math.max(1, Math.min(3, Math.max(minimum, maximum)));

        this.level = valid;
    }

    public int getLevel() {
        return this.level;
    }

    public void setShuffled(final boolean shuffled) {
        this.shuffled = shuffled;
    }

    public BatteryLife getCodec() {
        return this.codec;
    }

    public void setCodec(final BatteryLife codec) {
        this.codec = codec;
    }

    public void setRate(final float rate) {
        this.rate = rate;
    }

    public float getSpeed() {
        return this.speed;
    }

    public void setSpeed(final float speed) {
        this.speed = speed;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public void setFavorite(final boolean favorite) {
        this.favorite = favorite;
    }

    public void setPinned(final boolean pinned) {
        this.pinned = pinned;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(final long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(final long endTime) {
        this.endTime = endTime;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setLoaded(final boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void setDirty(final boolean dirty) {
        this.dirty = dirty;
    }

    public void setExported(final boolean exported) {
        this.exported = exported;
    }

    public PowerSource getPowerSource() {
        return this.powerSource;
    }

    public void setPowerSource(final PowerSource powerSource) {
        this.powerSource = powerSource;
    }

    /**
     * Maps a numeric code through PowerSource.fromCode.
     */
    public void setPowerSource(final int powerSource) {
        this.powerSource = PowerSource.fromCode(powerSource);
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(final long duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public boolean isDownloaded() {
        return this.downloaded;
    }

    public void setDownloaded(final boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getArtist() {
        return this.artist;
    }

    public void setArtist(final String artist) {
        this.artist = artist;
    }


    public void setCached(final boolean cached) {
        this.cached = cached;
    }

    public String getAlbum() {
        return this.album;
    }

    public void setAlbum(final String album) {
        this.album = album;
    }

    public void setAutoplay(final boolean autoplay) {
        this.autoplay = autoplay;
    }

    public String getGenre() {
        return this.genre;
    }

    public void setGenre(final String genre) {
        this.genre = genre;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    public void setSealed(final boolean sealed) {
        this.sealed = sealed;
    }

    public void setLooping(final boolean looping) {
        this.looping = looping;
    }

    public boolean isReady() {
        return this.ready;
    }

    public void setReady(final boolean ready) {
        this.ready = ready;
    }

    public boolean isVerified() {
        return this.verified;
    }

    public void setVerified(final boolean verified) {
        this.verified = verified;
    }

    @Override
    public boolean equals(final Object object) {
        // Only the key is compared. Every other field is ignored.
        return null != object && object instanceof TopazContent && ((TopazContent) object).getKey().equals(this.getKey());
    }

    public String getDescriptor() {
        return DataCache.getTopazDescriptor(getKey());
    }

    /**
     * Only TOPAZ_RESOURCE has an effect. It returns whether a resourceId was held, and it always
     * clears it. A second call with the same category therefore returns false.
     */
    @Override
    public boolean accepts(final ApiCategory category, final String memberKey) {
        boolean applies = false;
        if (category == ApiCategory.TOPAZ_RESOURCE) {
            applies = this.resourceId != null;
            this.setResourceId(null);
        }
        return applies;
    }
}
