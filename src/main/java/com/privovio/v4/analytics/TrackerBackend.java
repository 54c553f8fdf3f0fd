/*
 * Contract between AnalyticsTracker and a concrete analytics service: initialize comes first, then
 * user, event, screen and activity lifecycle calls are forwarded as received.
 */
package com.privovio.v4.analytics;

import android.app.Activity;
import android.content.Context;

interface TrackerBackend {
    void initialize(Context context, String propertyId, boolean inDebugMode);

    void setUser(String user, String structureId);

    void trackEvent(AnalyticsEvent event, EventProperties properties);

    void trackEventWithLabel(AnalyticsEvent event, String label);

    void setScreenName(String screenName);

    void onActivityStart(Activity activity);

    void onActivityStop(Activity activity);
}
