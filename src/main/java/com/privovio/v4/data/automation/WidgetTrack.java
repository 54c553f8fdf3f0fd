/*
 * A Track of the WIDGET_TRACK category that reports the inherited online flag, except for keys
 * with one fixed prefix.
 */
package com.privovio.v4.data.automation;

import com.privovio.v4.data.bucket.parser.ApiCategory;

public class WidgetTrack extends Track {

    /**
     * Builds at version and timestamp zero and runs Track's initialize on it before returning.
     */
    public static WidgetTrack create(String key) {
        WidgetTrack track = new WidgetTrack(0, 0, key);
        initialize(track);
        return track;
    }

    public WidgetTrack(long version, long timestamp, String key) {
        super(version, timestamp, key);
    }

    @Override
    public boolean isOnline() {
        boolean rval = online;

        // Keys starting with this prefix always report online, whatever the online flag holds.
        if (getKey().startsWith("18B430AA")) {
            rval = true;
        }

        return(rval);
    }

    @Override
    public ApiCategory getCategory() {
        return ApiCategory.WIDGET_TRACK;
    }

}
