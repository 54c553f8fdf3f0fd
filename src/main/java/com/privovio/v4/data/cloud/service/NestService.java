package com.privovio.v4.data.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.Tier;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.snapshot.SnapshotManager;

import java.util.HashMap;
import java.util.Map;

public class NestService extends Service {
    private ServiceBinder binder = new ServiceBinder(this);

    private SubscriptionThread subscriptionThread;
    RequestThread requestThread = new RequestThread("Request Thread");

    private Map<String, Runnable> pendingCallbacks = new HashMap<String, Runnable>();
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * service.
     */
    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind (Intent intent){
        if (subscriptionThread != null) {
            subscriptionThread.quit();
        }
        requestThread.quit();
        // Returning false means onRebind is not called when clients bind again, even though both
        // threads were quit here.
        return false;
    }

    @Override
    public void onDestroy() {
        if (subscriptionThread != null) {
            subscriptionThread.quit();
        }
        requestThread.quit();
    }

    public boolean isSubscribed() {
        return subscriptionThread != null && !subscriptionThread.isQuitting();
    }

    /**
     * Any running subscription thread is quit first, so at most one is ever active.
     */
    public void startSubscription() {
        if (subscriptionThread != null) {
            subscriptionThread.quit();
            subscriptionThread = null;
        }

        new StringBuilder("Starting subscription thread from thread: ").append(Thread.currentThread().getName())
                .append(".");

        subscriptionThread = new SubscriptionThread("Subscription Thread");
        subscriptionThread.requestSubscription();
    }

    public void stopSubscription() {
        if (subscriptionThread != null) {
            subscriptionThread.quit();
            subscriptionThread = null;
        }
    }

    public void handleRequest(Request request) {
        new StringBuilder("NestService received an ").append(request.getType()).append(" request for processing: ").append(request);

        requestThread.send(request);
    }

    /**
     * Enqueues a new request after the specified millis of delay.
     * New request will be delayed again if a request with the same key is received during this.
     * @param key A string that would uniquely identify this request. Subsequent requests sent
     *            with the same key within the delay period will be delayed again. Only the last
     *            request would be processed.
     * @param request The request object to enqueue.
     * @param delay The delay, in milliseconds, past which the request will be processed.
     */
    public void scheduleRequest(String key, ObjectRequest request, long delay) {
        // Cancelling the earlier runnable for the same key means only the latest request for that
        // key is sent, and the delay restarts.
        if (pendingCallbacks.containsKey(key)) {
            handler.removeCallbacks(pendingCallbacks.get(key));
        }

        Runnable r = new SendRequestRunnable(this, request);
        pendingCallbacks.put(key, r);

        handler.postDelayed(r, delay);

        // Update all the objects for immediate UI feedback
        DataCache.updateItems(request.getObjects());
    }

    /**
     * Enqueues a new request after 1500ms of delay.
     * New request will be delayed again if a request with the same key is received during this.
     * @param key A string that would uniquely identify this request. Subsequent requests sent
     *            with the same key within the delay period will be delayed again. Only the last
     *            request would be processed.
     * @param request The request object to enqueue.
     */
    public void scheduleRequest(String key, ObjectRequest request) {
        // Debounces by 1500 ms.
        scheduleRequest(key, request, 1500);
    }

    public void resetAccount(final Tier tier, final String userId, final String token, final ResultListener listener) {
        // Built from the credentials passed in, before the login is cleared. The one-argument
        // overload reads them from AccountPrefs before the clearing below runs.
        ApiRequest request = ApiRequest.forNotificationUnregister(tier, userId, token, this, new SuccessCallback(this, tier, token, listener));

        WeatherUpdater.refreshAll();
        DataCache.clearAll();
        AccountPrefs.clearLogin();

        Main.instance.setUserAccount((UserAccount) null);
        SnapshotManager.clearSavedSession();

        // The unregister request goes out only after all local account state is gone.
        handleRequest(request);
    }

    public void resetAccount(ResultListener listener) {
        resetAccount(AccountPrefs.getTier(), AccountPrefs.getUserId(), AccountPrefs.getToken(), listener);
    }
}
