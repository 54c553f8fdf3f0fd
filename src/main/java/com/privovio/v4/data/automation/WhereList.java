/*
 * Keeps the ordered list of wheres for one structure, whose id is the cache key. addWhere skips a
 * where already equal by id, removeWhere drops one matching entry, and the lookups scan by id from
 * the front. toJson writes the list as a wheres array of where_id and name objects.
 */
package com.privovio.v4.data.automation;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhereList extends CacheEntry {
    private ArrayList<Where> wheres;

    public WhereList(long version, long timestamp, String key) {
        super(key);
        setVersion(version);
        setTimestamp(timestamp);
        wheres = new ArrayList<>();
    }

    public static WhereList create(String key) {
        return new WhereList(0, 0, key);
    }

    public static WhereList loadFromJson(String jsonKey) {
        return DataCache.getWhere(jsonKey);
    }

    @Override
    public ApiCategory getCategory() {
        return ApiCategory.WHERE;
    }

    /** The key is the id of the structure whose wheres these are. */
    public String getStructureId() {
        return getKey();
    }

    public String getId() {
        return getKey();
    }

    public void addWhere(Where where) {
        // contains uses Where.equals, so a second where with the same id is ignored even if its
        // name differs.
        if (!wheres.contains(where))
            wheres.add(where);
    }

    public void removeWhere(UUID whereId) {
        // Walks from the end and stops at the first hit, so with duplicate ids only the last is
        // removed; an absent id leaves the list unchanged.
        for (int x = wheres.size() - 1; x >= 0; x--) {
            Where where = wheres.get(x);
            if (where.getWhereId().equals(whereId)) {
                wheres.remove(x);
                break;
            }
        }
    }

    /**
     * Returns the list itself, so additions made through it bypass the duplicate check in
     * addWhere.
     */
    public ArrayList<Where> getWheres() {
        return wheres;
    }

    /**
     * Any JSONException makes the whole result null rather than a partial object.
     */
    public JSONObject toJson() {
        JSONObject jsonNode = new JSONObject();
        JSONArray arrayNode = new JSONArray();
        try {
            for (Where where : wheres) {
                JSONObject wheresNode = new JSONObject();
                wheresNode.put("where_id", where.getWhereId().toString());
                wheresNode.put("name", where.getName());
                arrayNode.put(wheresNode);
            }
            jsonNode.put("wheres", arrayNode);
        } catch (JSONException e) {
            jsonNode = null;
        }

        return jsonNode;
    }

    public boolean hasWhere(UUID whereId) {
        return indexOfWhere(whereId) != -1;
    }

    public int indexOfWhere(UUID whereId) {
        for (int x = 0; x < wheres.size(); x++) {
            Where where = wheres.get(x);
            if (where.getWhereId().equals(whereId)) {
                return x;
            }
        }
        return -1;
    }

    /**
     * Gives the empty string when no where has the id.
     */
    public String getWhereName(UUID whereId) {
        int position = indexOfWhere(whereId);
        return position != -1 ? wheres.get(position).getName()
                : "";
    }
}
