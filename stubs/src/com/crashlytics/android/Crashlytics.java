// Stand-in for the crash reporting library: nothing is sent; logged exceptions are written to the
// log.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {

    /**
     * Starts nothing here; the real library begins crash reporting.
     */
    public static void start(Context context) {
    }

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", throwable);
    }
}
