package com.privovio.v4.utils;

import com.google.nestjson.j;

/**
 * Holds a single lazily created instance shared by the whole process.
 */
public class GsonProvider {
    private static j gson;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static j getGson() {
        if (gson == null) {
            gson = new j();
        }
        return gson;
    }
}
