/*
 * Non-cancelable dialog that waits for a reachability check before finishing its host activity. On
 * first creation it cleans up pairing networks, notes the start time and runs a
 * ReachabilityChecker. A ReachabilityReceiver on the local broadcast manager then calls
 * finishIfReachable when the state changes. finishIfReachable keeps the dialog up for at least 750
 * ms after the start, re-enables the subscription, and then finishes the activity. If no activity
 * is attached at that point, it sets a flag so the next onAttach finishes it. The retained
 * instance keeps these fields across activity recreation.
 */
package com.privovio.v4.fragment.pairing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.cloud.service.NestService;
import com.privovio.v4.data.cloud.service.SubscriptionThread;
import com.privovio.v4.utils.ReachabilityChecker;
import com.privovio.v4.utils.SyncedClock;
import com.privovio.v4.utils.WifiUtils;
import com.privovio.v4.widget.alerts.AlertFactory;
import com.privovio.v4.widget.alerts.NestAlert;

public class ReachabilityAlert extends NestAlert {

    /**
     * Set only on first creation. Because the instance is retained, the 750 ms minimum counts from
     * the original start.
     */
    private long startTimeMillis;

    // Doesn't leak because will be cleared once the fragment is no longer attached to an activity
    private Activity hostActivity;

    /**
     * Records that a finish came due while no activity was attached, so onAttach can finish the
     * next one.
     */
    private boolean finishOnReady = false;

    public static void show(Fragment host) {
        NestAlert alert = AlertFactory.pairingRestoreAlert(host.getActivity());
        // Retained so the timing and the pending-finish flag outlive activity recreation. Not
        // cancelable, so it cannot be cancelled by back or outside touches.
        alert.setRetainInstance(true);
        alert.setCancelable(false);
        alert.show(host.getFragmentManager(), "dialog");
    }

    /**
     * Re-runs finishIfReachable once the delay from getRemainingDelay has passed.
     */
    private Runnable reachabilityCheck = new ReachabilityRunnable(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;

        // Completes a finish that was deferred while the dialog had no activity.
        if (finishOnReady) {
            activity.finish();
        }
    }

    @Override
    public void onDetach() {
        hostActivity = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when restoring from saved state, so the network cleanup, the start time and the
        // check run only on first creation.
        if (savedInstanceState == null) {
            WifiUtils.cleanUpPairingNetworks();
            startTimeMillis = SyncedClock.getCurrentTimeMillis();

            final ReachabilityChecker reachabilityChecker =
                    new ReachabilityChecker("http://www.reachability.example", 500L, 20000L);
            reachabilityChecker.execute();
        }

        // Finish once the reachability check reports a state change
        Context context = getActivity();
        Context appContext = context.getApplicationContext();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(appContext);
        IntentFilter activityLaunchedFilter = ReachabilityChecker.getIntentFilter();
        BroadcastReceiver receiver = new ReachabilityReceiver(this, appContext);
        // Registered on the application context, so the registration is not tied to one activity.
        // The receiver unregisters itself on its first matching broadcast.
        manager.registerReceiver(receiver, activityLaunchedFilter);
    }

    /*package*/ final void finishIfReachable() {
        // For example, if the broadcast arrives 300 ms after the start, delay is 450 and this same
        // method is posted to run again then. At 900 ms, delay is -150 and the method goes on
        // immediately.
        long delay = getRemainingDelay();
        if (delay > 0) {
            new Handler().postDelayed(reachabilityCheck, delay);
            return;
        }

        // Turns subscriptions back on, then starts one only if the service exists and is not
        // already subscribed.
        SubscriptionThread.setEnabled(true);
        NestService service = Main.instance.getNestService();
        if (service != null && !service.isSubscribed()) {
            service.startSubscription();
        }

        // With no attached activity, the finish is deferred to onAttach through finishOnReady.
        if (hostActivity == null) {
            finishOnReady = true;
        } else {
            hostActivity.finish();
        }
    }

    // Time left until at least 750 ms have passed since the check started
    private long getRemainingDelay() {
        // The result turns negative once more than 750 ms have passed.
        return 750 - (SyncedClock.getCurrentTimeMillis() - startTimeMillis);
    }
}
