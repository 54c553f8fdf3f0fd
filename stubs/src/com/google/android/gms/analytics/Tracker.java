// Stand-in for the analytics library's tracker: each hit, with the tracker's own fields, is recorded
// by its GoogleAnalytics instance; nothing is sent.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new HashMap<String, String>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        fields.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void setClientId(String clientId) {
        set("&cid", clientId);
    }

    public void setAppInstallerId(String installerId) {
        set("&aiid", installerId);
    }

    // Sessions and automatic screen hits have no meaning without sending, so these change nothing.
    public void setSessionTimeout(long sessionTimeoutSeconds) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(fields);
        hit.putAll(params);
        synchronized (analytics) {
            analytics.hits.add(hit);
        }
    }
}
