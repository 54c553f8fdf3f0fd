/*
 * Names the bucket categories of the cloud service by key prefix, resolves a bucket key to its
 * category, and hands out the parser for each category's JSON. fromKey cuts a key at its first dot
 * and looks up the prefix through fromKeyPrefix, while matches makes the same test from the
 * category's side. The static groups collect the categories that share one kind of id, so a caller
 * can build or drop every bucket key for a user, a structure, a thermostat or an alarm. The group
 * getters return copies, so a caller may change the array it gets without touching the shared one.
 */
package com.privovio.v4.data.bucket.parser;

/**
 * The bucket categories of the cloud service. A bucket key is "prefix.id", e.g. "device.09AA01",
 * and the prefix picks the parser for the bucket's JSON.
 */
public enum ApiCategory {
    USER("user"),
    TRACK("track"),
    WIDGET_TRACK("widget_track"),
    DEVICE("device"),
    SHARED("shared"),
    WHERE("where"),
    TOPAZ("topaz"),
    TUNEUPS("tuneups"),
    UTILITY("utility"),
    SCHEDULE("schedule"),
    STRUCTURE("structure"),
    STRUCTURE_METADATA("structure_metadata"),
    STRUCTURE_HISTORY("structure_history"),
    ENERGY_LATEST("energy_latest"),
    USER_SETTINGS("user_settings"),
    MESSAGE_CENTER("message_center"),
    DEMAND_RESPONSE("demand_response"),
    TOPAZ_RESOURCE("topaz_resource"),
    DELAYED_TOPAZ("delayed_topaz");

    // Keyed by the user id, the structure id, a thermostat's serial and an alarm's serial.
    private static final ApiCategory[] USER_CATEGORIES = {USER, USER_SETTINGS, MESSAGE_CENTER};
    private static final ApiCategory[] STRUCTURE_CATEGORIES = {STRUCTURE, WHERE, UTILITY};
    private static final ApiCategory[] DIAMOND_CATEGORIES = {DEVICE, SHARED, SCHEDULE, TRACK, TUNEUPS, ENERGY_LATEST, DEMAND_RESPONSE};
    private static final ApiCategory[] TOPAZ_CATEGORIES = {TOPAZ, WIDGET_TRACK};

    /**
     * Must be unique among the constants, since fromKeyPrefix returns the first match.
     */
    private final String prefix;

    ApiCategory(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * The shared parser for this category's buckets; for the two track categories the call also
     * tells the connectivity parser which kind of track to build.
     */
    public BucketParser getParser() {
        // Each case returns the parser's shared instance. A new constant needs a case here, or
        // callers receive null from the default.
        switch (this) {
            case USER:
                return StructureParser.getInstance();
            case TRACK:
            case WIDGET_TRACK:
                return DeviceConnectivityBucketParser.getInstance(this);
            case DEVICE:
                return ThermostatParser.getInstance();
            case SHARED:
                return ThermostatBucketParser.getInstance();
            case WHERE:
                return WheresParser.getInstance();
            case TOPAZ:
                return SmokeDetectorBucketParser.getInstance();
            case TUNEUPS:
                return SeasonalSavingsParser.getInstance();
            case UTILITY:
                return PartnerParser.getInstance();
            case SCHEDULE:
                return ScheduleBucketParser.getInstance();
            case STRUCTURE:
                return StructureBucketParser.getInstance();
            case STRUCTURE_METADATA:
                return StructureHistoryBucketParser.getInstance();
            case STRUCTURE_HISTORY:
                return GenericBucketParser.getInstance();
            case ENERGY_LATEST:
                return RecentUsageParser.getInstance();
            case USER_SETTINGS:
                return AccountParser.getInstance();
            case MESSAGE_CENTER:
                return MessageBucketParser.getInstance();
            case DEMAND_RESPONSE:
                return DemandResponseParser.getInstance();
            case TOPAZ_RESOURCE:
                return WheresBucketParser.getInstance();
            case DELAYED_TOPAZ:
                return BucketMapParser.getInstance();
            default:
                return null;
        }
    }

    /**
     * True when the key is this category's prefix or a bucket key under it ("device" or
     * "device.09AA01" for DEVICE).
     */
    public boolean matches(String key) {
        // Requiring the dot keeps one prefix from claiming a longer one: "structure_history.1"
        // does not match STRUCTURE, because it starts with neither "structure" alone nor
        // "structure.".
        return key != null && (key.equals(prefix) || key.startsWith(prefix + "."));
    }

    /** The category with exactly this prefix, or null. */
    public static ApiCategory fromKeyPrefix(String prefix) {
        // This is a linear scan of the constants. A null prefix gives null, since equals(null) is
        // false for every constant.
        for (ApiCategory category : values()) {
            if (category.prefix.equals(prefix)) {
                return category;
            }
        }
        return null;
    }

    /** The category of a prefix or of a whole bucket key (the part before the first dot), or null. */
    public static ApiCategory fromKey(String key) {
        if (key == null) {
            return null;
        }
        // Only the first dot counts, so "device.09AA01.x" gives "device"; a key with no dot is
        // taken whole as a prefix.
        int dot = key.indexOf('.');
        return fromKeyPrefix(dot < 0 ? key : key.substring(0, dot));
    }

    public static ApiCategory[] getUserCategories() {
        // clone gives the caller its own array, so the static group cannot be changed from
        // outside.
        return USER_CATEGORIES.clone();
    }

    public static ApiCategory[] getStructureCategories() {
        return STRUCTURE_CATEGORIES.clone();
    }

    public static ApiCategory[] getDiamondCategories() {
        return DIAMOND_CATEGORIES.clone();
    }

    /** What a thermostat's serial keys; the cache drops all of them when the thermostat goes. */
    public static ApiCategory[] getDeviceCategories() {
        // Returns the same categories as the diamond group, in a fresh copy.
        return getDiamondCategories();
    }

    public static ApiCategory[] getTopazCategories() {
        return TOPAZ_CATEGORIES.clone();
    }
}
