/*
 * Runtime-retained class annotation holding a screen name, which ScreenTracker reads by reflection
 * to report a screen view.
 */
package com.privovio.v4.analytics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ScreenName {
    public String value();
}
