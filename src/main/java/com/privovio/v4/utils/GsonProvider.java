package com.privovio.v4.utils;

import com.google.gson.Gson;

/**
 * Holds a single lazily created instance shared by the whole process.
 */
public class GsonProvider {
    private static Gson gson;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
