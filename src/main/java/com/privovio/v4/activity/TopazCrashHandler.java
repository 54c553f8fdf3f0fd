/*
 * Handles uncaught exceptions for the pairing activity. It removes pairing networks and, when the
 * activity and its session logger still exist, logs and submits a crash event. It then passes the
 * exception to the default handler captured at construction, or kills the process when there was
 * none.
 */
package com.privovio.v4.activity;

import android.os.Process;

import com.privovio.v4.utils.WifiUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

class TopazCrashHandler implements Thread.UncaughtExceptionHandler
{
    private final Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Held weakly so the handler does not keep a finished activity in memory.
     */
    private final WeakReference<TopazPairingActivity> mActivityRef;

    TopazCrashHandler(TopazPairingActivity activtiy)
    {
        this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.mActivityRef = new WeakReference<>(activtiy);
    }

    void restoreDefaultHandler() {
        Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        new StringBuilder("Uncaught Exception! ").append(ex);
        // Any failure during cleanup or logging is caught, so the handoff below still happens.
        try {
            WifiUtils.cleanUpPairingNetworks();
            final TopazPairingActivity activity = mActivityRef.get();
            if(activity != null) {
                if (activity.sessionLogger != null) {
                    Map<String, String> data = new HashMap<>(1);
                    data.put("error_msg", String.valueOf(ex));
                    activity.sessionLogger.logEvent("Application crashed!", data);
                    activity.submitSessionLog(false);
                }
            }
        } catch (Throwable throwable) {
            ex = throwable;
        }

        // The previous handler is reinstalled before delegating, so any exception thrown from here
        // on is not routed back into this handler.
        restoreDefaultHandler();

        if (mDefaultHandler != null)
        {
            mDefaultHandler.uncaughtException(thread, ex);
        }
        else
        {
            Process.killProcess(Process.myPid());
        }
    }

}
