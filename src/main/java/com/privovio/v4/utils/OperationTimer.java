package com.privovio.v4.utils;

import android.os.SystemClock;

/**
 * A utility class for recording the time taken for an arbitrary operation.
 * Stopping the timer returns the time recorded since the operation was started.
 */
public class OperationTimer {

    /**
     * Static fields mean only one operation is timed at a time. start overwrites any running
     * operation.
     */
    static String operationName;
    static long startMillis;

    public static void start(String operationName) {
        startMillis = SystemClock.elapsedRealtime();
        OperationTimer.operationName = operationName;
    }

    public static long stop() {
        long elapsed = SystemClock.elapsedRealtime() - startMillis;
        String.format("Evaluated result for operation %s as %d ms.",
                operationName, elapsed);
        return elapsed;
    }
}
