/*
 * Base activity that ties app-wide services to the Android lifecycle. On create it registers a
 * local "logout" receiver. If DataCache has no users it sends the user to login; otherwise it
 * starts traversals. Start and stop connect and disconnect the component and add and remove a
 * response listener. Pause and resume toggle the connectivity receiver, and resume also
 * re-requests the tier when the account's weave token has expired, registers with GCM, installs a
 * service callback and restarts traversals. Animators that subclasses register are held weakly and
 * cancelled on destroy.
 */
package com.privovio.v4.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.caltanix.android.framework.Main;
import com.caltanix.android.utils.ApplicationCallbackManager;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.Tier;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.ResponseBroadcaster;
import com.privovio.v4.data.cloud.service.ResponseListener;
import com.privovio.v4.gcm.GcmRegistrar;
import com.privovio.v4.snapshot.ShakeDetector;
import com.privovio.v4.utils.CollectionUtils;
import com.privovio.v4.utils.Traversal;
import com.privovio.v4.utils.animation.BaseAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NestFragmentActivity extends BaseActivity {
    /**
     * A constant false, so the shake-detection branches in onPause, onResume and onActivityResult
     * do not run.
     */
    static final boolean shakeDetectionEnabled = false;
    /**
     * Static, so it is shared by every instance in the process: once any instance requests the
     * tier, onResume in every instance skips the request, and no code in this class sets it back.
     */
    static boolean weaveTokenRequested = false;
    /**
     * Holds weak references so registering an animator does not keep it alive; the list stays null
     * until registerAnimator calls ensureAnimatorList.
     */
    List<WeakReference<BaseAnimator>> animators;
    ShakeDetector shakeDetector;
    private BroadcastReceiver connectivityReceiver;
    private boolean paused;
    private BroadcastReceiver logoutReceiver;
    private ResponseListener serviceListener;
    private boolean stopped;
    private ShakeReceiver shakeReceiver;

    public NestFragmentActivity() {
        paused = false;
        stopped = false;
        // Each receiver and listener is created once per instance, so the same object can be
        // registered and later unregistered.
        logoutReceiver = new LogoutReceiver(this);
        serviceListener = new LoginFailureListener(this);
        connectivityReceiver = new ConnectivityReceiver2(this);
    }

    /**
     * Goes through LocalBroadcastManager, so it reaches only receivers in this app's process, such
     * as each instance's logoutReceiver registered in onCreate.
     */
    public static void sendLogoutBroadcast(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("logout"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationCallbackManager.getInstance().connectComponent(getComponentName());
        stopped = false;
        // This listener is added here and removed in onStop, so login-failure handling runs only
        // while the activity is started.
        ResponseBroadcaster.getInstance().addListener(serviceListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationCallbackManager.getInstance().disconnectComponent(getComponentName());
        stopped = true;
        ResponseBroadcaster.getInstance().removeListener(serviceListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the no-user check, so the receiver is in place even when onCreate
        // returns early; onDestroy unregisters it in both cases.
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, new IntentFilter("logout"));
        // With no cached users, the login screen gets the traversals from this intent, and
        // onCreate returns without starting traversals here.
        if (!DataCache.hasUsers()) {
            new StringBuilder("launching login screen from onCreate because no data was found from: ").append(getClass().getName());
            LoginActivity.launchWithTraversal(this, Traversal.getTraversals(getIntent()));
            return;
        }
        Traversal.startTraversalsFrom(this);
    }

    protected boolean shouldObserveData() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancels the registered animators before the superclass is torn down.
        onExpand();
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
    }

    public void unregisterConnectivityReceiver() {
        if (shouldUseConnectivityReceiver()) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the exception is caught here so that case does not crash.
            try {
                unregisterReceiver(connectivityReceiver);
            } catch (IllegalArgumentException e) {
                new StringBuilder("Attempted to unregister ").append(connectivityReceiver).append(" that was not registered.");
            }
        }
    }

    public void registerConnectivityReceiver() {
        // Registered in onResume and unregistered in onPause, so connectivity changes arrive only
        // while resumed; a subclass can opt out by overriding shouldUseConnectivityReceiver.
        if (shouldUseConnectivityReceiver()) {
            registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        unregisterConnectivityReceiver();
        if (shakeDetectionEnabled) {
            shakeDetector.stop();
            LocalBroadcastManager.getInstance(this).unregisterReceiver(shakeReceiver);
        }
    }

    private void tryPopBackStackImmediate() {
        Tier tier = AccountPrefs.getTier();
        String token = AccountPrefs.getToken();
        // The static flag is set before the request is enqueued, so a later resume that still sees
        // an expired token does not enqueue a second request.
        weaveTokenRequested = true;
        Main.instance.enqueueRequest(ApiRequest.forTierGet(tier, token, new AccountLoadCallback(this, tier)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        UserAccount account = Main.instance.getUserAccount();
        // Requests the tier only for a present account whose weave token has expired, and only
        // while no request has been made yet.
        if (!(account == null || !account.isExpired() || weaveTokenRequested)) {
            new StringBuilder("is weave token valid: ").append(!account.isExpired());
            tryPopBackStackImmediate();
        }
        // Runs on every resume that has an account, whether or not the token was expired.
        if (account != null) {
            GcmRegistrar.register(account, this);
        }
        registerConnectivityReceiver();
        // The service callback is installed unless a subclass overrides shouldObserveData to
        // return false.
        if (shouldObserveData()) {
            Main.instance.setServiceCallback(new NestServiceStartListener(this));
        }
        // Uses getIntent(), which onNewIntent keeps updated, so traversals start from the latest
        // delivered intent.
        Traversal.startTraversals(this, getIntent());
        if (shakeDetectionEnabled) {
            shakeDetector = new ShakeDetector(this);
            shakeDetector.start();
            shakeReceiver = new ShakeReceiver(this);
            LocalBroadcastManager.getInstance(this).registerReceiver(shakeReceiver, new IntentFilter("com.privovio.v4.snapshot.ShakeDetector.ACTION_SHAKE_EVENT"));
        }
    }

    protected void registerAnimator(BaseAnimator animator) {
        ensureAnimatorList();
        animators.add(new WeakReference(animator));
        // onExpand later calls removeAllListeners, which drops this adapter along with any other
        // listeners.
        animator.addListener(new TransitionAnimationAdapter(this, animator));
    }

    private void ensureAnimatorList() {
        if (animators == null) {
            // The initial capacity is 2; the list grows past that as needed.
            animators = new ArrayList(2);
        }
    }

    private void onExpand() {
        if (!CollectionUtils.isEmpty(animators)) {
            new StringBuilder("Beginning to cancel all registered Animators. Count = ").append(animators.size());
            // A referent may already have been collected, so it is checked for null before its
            // listeners are removed and it is cancelled.
            for (WeakReference<BaseAnimator> animatorRef : animators) {
                if (animatorRef != null) {
                    BaseAnimator animator = animatorRef.get();
                    if (animator != null) {
                        animator.removeAllListeners();
                        animator.cancel();
                    }
                }
            }
            // Clearing the list means a second call cancels nothing.
            animators.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shakeDetectionEnabled is false, so this block does not run. If it ran, it would set soft
        // input mode 35 and restore the saved mode through SoftInputModeRunnable after 1000 ms.
        if (1 == requestCode && shakeDetectionEnabled) {
            int originalSoftInputMode = getWindow().getAttributes().softInputMode;
            getWindow().setSoftInputMode(35);
            new Handler().postDelayed(new SoftInputModeRunnable(this, originalSoftInputMode), 1000);
        }
    }

    protected boolean shouldUseConnectivityReceiver() {
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent() calls, such as traversals in
        // onResume, see this one.
        setIntent(intent);
    }
}
