/*
 * Holds a label for one structure id under the STRUCTURE_METADATA category, the category for which
 * Structure.accepts marks a structure inactive.
 */
package com.privovio.v4.data.automation;

import com.privovio.v4.data.bucket.parser.ApiCategory;

public class StructureMetadata extends CacheEntry
{
    private String label;

    /**
     * There is no create method here, so the label stays null until setLabel.
     */
    public StructureMetadata(long v, long ts, String key)
    {
        super(key);
        setVersion(v);
        setTimestamp(ts);
    }

    /** The key is the structure id. */
    public String getStructureId()
    {
        return getKey();
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    @Override
    public ApiCategory getCategory()
    {
        return ApiCategory.STRUCTURE_METADATA;
    }
}
