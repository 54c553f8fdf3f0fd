package com.privovio.v4.data.automation;

import android.support.annotation.NonNull;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Cache entry of the TOPAZ_RESOURCE category, holding UUIDs and resource names.
 */
public final class ResourceItem extends CacheEntry  {

    private ArrayList<UUID> uuids;

    private List<String> resourceNames;

    public ResourceItem(long version, long timestamp, @NonNull String key) {
        super(key);
        this.uuids = new ArrayList<>();
        setVersion(version);
        setTimestamp(timestamp);
    }

    public static ResourceItem get(@NonNull String key){
        return DataCache.getResourceItem(key);
    }

    /**
     * A linear scan. addUuid does not check for duplicates.
     */
    public boolean hasUuid(UUID uuid) {
        return this.uuids.contains(uuid);
    }

    public void addUuid(UUID uuid) {
        this.uuids.add(uuid);
    }

    public void setResourceNames(String[] resourceNames) {
        // Arrays.asList gives a fixed-size list backed by the given array, so later writes to that
        // array show through.
        this.resourceNames = Arrays.asList(resourceNames);
    }

    public String[] getResourceNames() {
        // Returns an empty array before any names are set. Otherwise it returns a fresh array on
        // each call.
        if (this.resourceNames == null) return new String[0];
        return this.resourceNames.toArray(new String[0]);
    }


    @Override
    @NonNull
    public ApiCategory getCategory() {
        return ApiCategory.TOPAZ_RESOURCE;
    }
}
