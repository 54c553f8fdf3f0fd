/*
 * Maps each key to a pair of values in a HashMap; registering a key again replaces its pair.
 */
package com.caltanix.annotations.savestate;

import java.util.HashMap;
import java.util.Map;

class PairRegistry<K, V1, V2> {
    private final Map<K, Pair<V1, V2>> entries;

    public PairRegistry() {
        entries = new HashMap<K, Pair<V1, V2>>();
    }

    public final void register(K key, V1 value1, V2 value2) {
        entries.put(key, new Pair<V1, V2>(value1, value2));
    }

    public final boolean contains(K key) {
        return entries.containsKey(key);
    }

    /**
     * An unregistered key makes entries.get return null and this line throw NullPointerException,
     * so callers check contains first.
     */
    public final V1 first(K key) {
        return entries.get(key).first;
    }

    public final V2 second(K key) {
        return entries.get(key).second;
    }
}
