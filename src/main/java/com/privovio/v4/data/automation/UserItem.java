/*
 * Holds one user's cached entry, keyed by user id: a name, which is also read back as the email,
 * and the set of structure keys the user belongs to. get and its five aliases read the entry from
 * DataCache. accepts lets a STRUCTURE change remove a member key.
 */
package com.privovio.v4.data.automation;

import android.support.annotation.NonNull;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;

import java.util.LinkedHashSet;
import java.util.Set;

public class UserItem extends CacheEntry {

    /**
     * LinkedHashSet keeps insertion order and drops duplicates, so the arrays come out in the
     * order the keys were first added.
     */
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
        return DataCache.getUser(key);
    }

    public static UserItem load(String userId) {
        return get(userId);
    }

    public static UserItem find(String userId) {
        return get(userId);
    }

    public static UserItem fromId(String userId) {
        return get(userId);
    }

    public static UserItem forKey(String userId) {
        return get(userId);
    }

    public static UserItem forUserId(String userId) {
        return get(userId);
    }

    /** The key is the user id. */
    public String getUserId() {
        return getKey();
    }

    public String getId() {
        return getKey();
    }

    public String[] toArray() {
        // Builds a fresh array sized to the set. For example, members {a, b} give [a, b], and an
        // empty set gives a length-0 array.
        final String[] array = new String[this.members.size()];
        this.members.toArray(array);
        return array;
    }

    public String[] getStructureKeys() {
        // getStructureKeys and getStructureIds both return the same array content as toArray.
        return toArray();
    }

    public String[] getStructureIds() {
        return toArray();
    }

    public boolean addStructure(@NonNull String memberKey) {
        // Returns false when the key is already present, leaving the set unchanged.
        return this.members.add(memberKey);
    }

    public boolean removeMember(@NonNull String memberKey) {
        return this.members.remove(memberKey);
    }

    public String getName() {
        return this.name;
    }

    /** The user bucket's name is the account's email address. */
    public String getEmail() {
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

    @Override
    public boolean accepts(@NonNull ApiCategory category, @NonNull String memberKey) {
        // Removal happens as a side effect. The result is true only when the category is STRUCTURE
        // and the key was present, so repeating the call returns false. For other categories the
        // set is not touched.
        return category == ApiCategory.STRUCTURE && this.members.remove(memberKey);
    }
}
