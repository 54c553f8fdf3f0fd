/*
 * Base for the per-category parsers: lookup stores a key on the parser, and parse runs the
 * subclass's parseBucket. A null result becomes a BucketParsingException that is logged to
 * Crashlytics and thrown. The parsers shown each share one instance, so the stored key is whatever
 * the latest lookup set.
 */
package com.privovio.v4.data.bucket.parser;

import com.crashlytics.android.Crashlytics;
import com.privovio.v4.data.automation.CacheEntry;

import org.json.JSONObject;

public abstract class BucketParser {

    private String key;

    public final String getKey() {
        return key;
    }

    protected final void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns the integer before the first dot, so "3.2" gives 3, while an empty or non-numeric
     * leading part gives 1.
     */
    protected static int parseVersion(String version) {
        int revision = 1;
        String[] parts = version.split("\\.");

        try {
            revision = Integer.parseInt(parts[0]);
        } catch (NumberFormatException e) {
            new StringBuilder("Unable to parse version from: \"").append(version).append("\".");
        }

        return revision;
    }

    public final CacheEntry parse(String key, JSONObject value) throws BucketParsingException {
        CacheEntry entry;

        new StringBuilder("NL:").append(getClass().getSimpleName());

        new StringBuilder("Parsing bucket with key = ")
                .append(key).append(" and JSON = ").append(value);

        entry = parseBucket(key, value);

        if (entry == null) {
            BucketParsingException e = new BucketParsingException(this);
            Crashlytics.logException(e);
            throw e;
        }

        return entry;
    }

    /**
     * Return null when the JSON cannot form an entry; parse treats that as failure.
     */
    protected abstract CacheEntry parseBucket(String key, JSONObject value);
}
