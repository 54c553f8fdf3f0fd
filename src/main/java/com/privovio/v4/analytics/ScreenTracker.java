/*
 * Reports a screen view using the ScreenName value on an object's class; objects whose class lacks
 * the annotation report nothing.
 */
package com.privovio.v4.analytics;

public final class ScreenTracker {
    public static void trackAnnotatedScreen(Object obj) {
        // obj must be non-null, since its class is read directly.
        if (obj.getClass().isAnnotationPresent(ScreenName.class)) {
            ScreenName screenName = obj.getClass().getAnnotation(ScreenName.class);
            AnalyticsTracker.getInstance().trackScreen(screenName.value());
        }
    }

}
