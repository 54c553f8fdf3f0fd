// Stand-in for the crash reporting library: logged exceptions are recorded in memory
// (getLoggedExceptions) and nothing is sent.
package com.crashlytics.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics {
    private static final List<Throwable> logged = new ArrayList<Throwable>();

    // Starting (once per process; under Robolectric once per test) begins a new record.
    public static synchronized void start(Context context) {
        logged.clear();
    }

    public static synchronized void logException(Throwable throwable) {
        logged.add(throwable);
    }

    public static synchronized List<Throwable> getLoggedExceptions() {
        return new ArrayList<Throwable>(logged);
    }
}
