/*
 * Collects a structure's product history: for each product type it keeps one HistoryGroup, which
 * holds time ranges by id and applies events. fromJson builds it from a schema 1.0 document, first
 * loading every product range and then replaying events, each tagged by a "type.id" product
 * string. Types that HistoryGroupType does not know are dropped.
 */
package com.privovio.v4.data.automation;

import com.privovio.v4.data.bucket.parser.ApiCategory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StructureHistory extends CacheEntry
{
    /**
     * Keyed by the type part of the product string, with one group per type shared by all ids of
     * that type.
     */
    private Map<String, HistoryGroup> productHistories;

    public StructureHistory(long v, long ts, String key)
    {
        super(key);
        this.productHistories = new HashMap<>();
        setVersion(v);
        setTimestamp(ts);
    }

    public static StructureHistory create(String key)
    {
        return new StructureHistory(0, 0, key);
    }

    /** The key is the structure id. */
    public String getStructureId()
    {
        return getKey();
    }

    public String getStructureKey()
    {
        return getKey();
    }

    public void addRange(String type, String id, long start, long end)
    {
        HistoryGroup product = getProductHistory(type);
        if (product == null)
        {
            HistoryGroupType product_type = HistoryGroupType.fromKey(type);
            if (product_type == HistoryGroupType.UNKNOWN)
            {
                return;
            }
            // The group is created with the first id seen for its type, though it later holds
            // ranges for other ids too.
            product = product_type.createGroup(id);
        }
        product.addRange(id, start, end);
        // Storing after every call registers a newly created group; for an existing group it just
        // stores the same object again.
        productHistories.put(type, product);
    }

    public HistoryGroup getProductHistory(String product)
    {
        // Returns null for a type with no group yet, which addRange uses to decide whether to
        // create one.
        HistoryGroup result = productHistories.get(product);
        if (result == null)
        {
            return null;
        }
        else
        {
            return result;
        }
    }

    public void addEvent(String type, String deviceKey, JSONObject entry)
    {
        HistoryGroup product = productHistories.get(type);
        if (product == null)
        {
            HistoryGroupType product_type = HistoryGroupType.fromKey(type);
            if (product_type == HistoryGroupType.UNKNOWN)
            {
                return;
            }
            product = product_type.createGroup(deviceKey);
        }
        product.applyEvent(deviceKey, entry);
        productHistories.put(type, product);
    }

    @Override
    public ApiCategory getCategory()
    {
        return ApiCategory.STRUCTURE_HISTORY;
    }

    public static StructureHistory fromJson(String structureId, JSONObject historyJSON)
    {
        StructureHistory result = StructureHistory.create(structureId);
        String version = historyJSON.optString("schema_version");
        // Any version other than exactly "1.0", including a missing one, yields an empty history
        // with version and timestamp 0.
        if (!"1.0".equals(version))
        {
            return result;
        }
        JSONArray allproductsJSON = historyJSON.optJSONArray("products");
        if (allproductsJSON != null)
        {
            for (int i = 0; i < allproductsJSON.length(); ++i)
            {
                JSONObject product = allproductsJSON.optJSONObject(i);
                // A product such as "x.y" splits into type "x" and id "y"; parts after a second
                // dot are ignored, and strings with no dot are skipped.
                String[] productnamearray = product.optString("product").split("\\.");
                if (productnamearray.length > 1)
                {
                    result.addRange(productnamearray[0], productnamearray[1], product.optLong("start"), product.optLong("end"));
                }
            }
            // Events are read only when a products array exists, and only after every range, so
            // events apply to groups that already hold their ranges.
            JSONArray alleventsjson = historyJSON.optJSONArray("events");
            if (alleventsjson != null)
            {
                for (int i = 0; i < alleventsjson.length(); ++i)
                {
                    JSONObject product = alleventsjson.optJSONObject(i);
                    String[] productnamearray = product.optString("product").split("\\.");
                    if (productnamearray.length > 1)
                    {
                        result.addEvent(productnamearray[0], productnamearray[1], product);
                    }
                }
            }
        }
        return result;
    }
}
