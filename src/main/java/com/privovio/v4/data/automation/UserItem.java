package com.privovio.v4.data.automation;

import android.support.annotation.NonNull;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Cache entry of the USER category, holding member keys in insertion order.
 */
public class UserItem extends CacheEntry {

    private Set<String> members;
    private String name;

    public UserItem(long version, long timestamp, @NonNull String key) {
        super(key);
        this.members = new LinkedHashSet<String>();
        setVersion(version);
        setTimestamp(timestamp);
    }

    @NonNull
    public static UserItem get(String key) {
        return DataCache.getUserItem(key);
    }

    /**
     * Returns a fresh array in insertion order.
     */
    public String[] toArray() {
        final String[] array = new String[this.members.size()];
        this.members.toArray(array);
        return array;
    }

    /**
     * Returns false for a duplicate, and the set stays unchanged.
     */
    public boolean addMember(@NonNull String memberKey) {
        return this.members.add(memberKey);
    }

    public boolean removeMember(@NonNull String memberKey) {
        return this.members.remove(memberKey);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    @NonNull
    public ApiCategory getCategory() {
        return ApiCategory.USER;
    }

    /**
     * Only STRUCTURE applies. The member is removed, and true is returned only if it was present.
     */
    @Override
    public boolean accepts(@NonNull ApiCategory category, @NonNull String memberKey) {
        return category == ApiCategory.STRUCTURE && this.members.remove(memberKey);
    }
}
