package com.privovio.v4.data.automation;

import com.privovio.v4.data.bucket.parser.ApiCategory;

/**
 * Base for cached records. Identity is the key alone. Version and timestamp stay 0 until set.
 */
public abstract class CacheEntry
{

    private final String key;
    private long version;
    private long timestamp;

    public CacheEntry(String key)
    {
        this.key = key;
    }

    public String getKey()
    {
        return key;
    }

    public long getVersion()
    {
        return version;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setVersion(long version)
    {
        this.version = version;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public abstract ApiCategory getCategory();

    public String getQualifiedKey()
    {
        // Joins the category prefix and the key with a dot, so prefix P and key K give "P.K".
        return getCategory().getPrefix() + "." + getKey();
    }

    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append(padLeft(getCategory().name(), 18));
        buf.append(" | ");
        buf.append("Key = ");
        buf.append(key);
        buf.append(", Version = ");
        buf.append(version);
        buf.append(", Timestamp = ");
        buf.append(timestamp);
        return buf.toString();
    }

    @Override
    public boolean equals(Object o)
    {
        // Only keys are compared, so two entries with the same key are equal even if their version
        // or category differs.
        return o instanceof CacheEntry
               && this.key.equals(((CacheEntry) o).getKey());
    }

    @Override
    public int hashCode()
    {
        // Equal entries share a key, so they share this hash as well.
        return key.hashCode();
    }

    private static String padLeft(String input, int num)
    {
        // Builds a format like "%1$18s", which right-aligns the input in a field of that width.
        // Longer input is kept whole, not cut.
        String s = "%1$";
        s += num;
        s += "s";
        return String.format(s, input);
    }

    /**
     * By default this entry accepts nothing. Subclasses override this to
     * react to an entry of the given category and key.
     *
     * @param category the category of the entry
     * @param key      the key
     * @return true if the entry accepted the given category and key
     */
    public boolean accepts(ApiCategory category, String key)
    {
        return false;
    }
}
