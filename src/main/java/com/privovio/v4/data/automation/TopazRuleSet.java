/*
 * Collects content items for one cached entry of the DELAYED_TOPAZ category, indexed in a HashMap
 * by each item's own key. Adding an item whose key is already present replaces the earlier one,
 * and getItem returns null for a key never added.
 */
package com.privovio.v4.data.automation;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;

import java.util.HashMap;
import java.util.Map;

public class TopazRuleSet extends CacheEntry {

    private Map<String, TopazContent> items;

    public TopazRuleSet(String key) {
        super(key);
        items = new HashMap<>();
    }

    public TopazRuleSet(long version, long timestamp, String key) {
        this(key);
        setVersion(version);
        setTimestamp(timestamp);
    }

    /**
     * Looks the set up in DataCache by serial.
     */
    public static TopazRuleSet parse(String serial) {
        return DataCache.getDelayedTopaz(serial);
    }

    @Override
    public ApiCategory getCategory() {
        return ApiCategory.DELAYED_TOPAZ;
    }

    public void addItem(TopazContent content)
    {
        items.put(content.getKey(), content);
    }

    public TopazContent getItem(String key)
    {
        return items.get(key);
    }
}
