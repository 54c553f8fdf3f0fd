package com.privovio.v4.data.automation;

import android.support.annotation.NonNull;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Cache entry of the TOPAZ_RESOURCE category, holding where UUIDs and supported locales.
 */
public final class ResourceItem extends CacheEntry  {

    private ArrayList<UUID> uuids;

    private List<String> supportedLocales;

    public ResourceItem(long version, long timestamp, @NonNull String key) {
        super(key);
        this.uuids = new ArrayList<>();
        setVersion(version);
        setTimestamp(timestamp);
    }

    public static ResourceItem get(@NonNull String key){
        return DataCache.getTopazResource(key);
    }

    /**
     * A linear scan. addUuid does not check for duplicates.
     */
    public boolean containsWhere(UUID uuid) {
        return this.uuids.contains(uuid);
    }

    public void addUuid(UUID uuid) {
        this.uuids.add(uuid);
    }

    public void setSupportedLocales(String[] supportedLocales) {
        // Arrays.asList gives a fixed-size list backed by the given array, so later writes to that
        // array show through.
        this.supportedLocales = Arrays.asList(supportedLocales);
    }

    public String[] getSupportedLocales() {
        // Returns an empty array before any locales are set. Otherwise it returns a fresh array on
        // each call.
        if (this.supportedLocales == null) return new String[0];
        return this.supportedLocales.toArray(new String[0]);
    }


    @Override
    @NonNull
    public ApiCategory getCategory() {
        return ApiCategory.TOPAZ_RESOURCE;
    }
}
