/*
 * Google Analytics implementation of the backend. Events become event hits whose label is either
 * the properties JSON or a plain string, and screen names become screen-view hits. initialize
 * creates the shared analytics instance and tracker, so every other method needs it to have run
 * first, or the tracker fields are still null.
 */
package com.privovio.v4.analytics;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.privovio.v4.utils.AndroidUtils;

/**
 * Implementation of TrackerBackend that uses Google Analytics.
 */
final class GoogleAnalyticsTracker implements TrackerBackend {

    private Tracker tracker;
    private GoogleAnalytics analyticsInstance;

    @Override
    public void setUser(String userId, String structureId) {
        tracker.set("&uid", userId);
        // The user id goes into the "&uid" field while the structure id is set as the client id,
        // so hits are grouped per structure.
        tracker.setClientId(structureId);
    }

    @Override
    public void trackEvent(AnalyticsEvent event, EventProperties eventProperties) {
        new StringBuilder().append("Tracking Event ").append(event).append(" with EventProps ")
              .append(eventProperties);
        // Without properties the hit carries no label at all rather than an empty one.
        String label = eventProperties == null ? null : eventProperties.toString();
        sendHit(event, label);
    }

    @Override
    public void trackEventWithLabel(AnalyticsEvent event, String label) {
        new StringBuilder().append("Tracking Event ").append(event).append(" with label ")
              .append(label);
        sendHit(event, label);
    }

    private void sendHit(AnalyticsEvent event, String label) {
        HitBuilders.EventBuilder hitParams = new HitBuilders.EventBuilder();

        hitParams.setCategory(event.getCategory());
        hitParams.setAction(event.getAction());
        // The value is only set when present, as for timed events coming from the tracker.
        if (event.getValue() != null) {
            hitParams.setValue(event.getValue().longValue());
        }
        if (label != null) {
            hitParams.setLabel(label);
        }

        tracker.send(hitParams.build());
    }

    @Override
    public void setScreenName(String screenName) {
        // Setting the screen name on the tracker keeps it for later hits sent through the same
        // tracker, not only this screen view.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onActivityStart(Activity activity) {
        new StringBuilder().append("Reporting Activity started ").append(activity);
        analyticsInstance.reportActivityStart(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
        new StringBuilder().append("Reporting Activity stopped ").append(activity);
        analyticsInstance.reportActivityStop(activity);
    }

    @Override
    public void initialize(Context context, String trackerId, boolean inDebugMode) {
        analyticsInstance = GoogleAnalytics.getInstance(context.getApplicationContext());
        // In debug mode dry run builds hits without sending them.
        analyticsInstance.setDryRun(inDebugMode);

        // Queued hits are dispatched every 600 seconds rather than immediately.
        analyticsInstance.setLocalDispatchPeriod(600);

        // Create Tracker
        tracker = analyticsInstance.newTracker(trackerId);
        // A session ends after 300 seconds of inactivity, and with automatic activity tracking
        // off, screen views come only from setScreenName.
        tracker.setSessionTimeout(300L);
        tracker.enableAutoActivityTracking(false);

        tracker.setAppInstallerId(AndroidUtils.getInstallerPackage(context, "com.caltanix.android"));
    }
}
