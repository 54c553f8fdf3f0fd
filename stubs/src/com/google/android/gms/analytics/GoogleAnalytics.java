// Stand-in for the analytics library's entry point: its trackers record every hit in memory
// (getHits) and nothing is ever sent.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;
    final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    // One instance per application (under Robolectric a new one with each test's Application).
    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new GoogleAnalytics(application);
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    // Nothing is dispatched, so dry run, the dispatch period and activity reports change nothing.
    public void setDryRun(boolean dryRun) {
    }

    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
    }

    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }

    // Every hit sent through this instance's trackers, oldest first.
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<Map<String, String>>(hits);
    }
}
