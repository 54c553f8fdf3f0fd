/*
 * Application singleton that handles startup and access to the bound NestService. onCreate
 * publishes the static instance, chains CrashHandler in front of the previous default handler,
 * loads fonts and registers listeners. While the service is unbound, sendRequest parks work in a
 * ServiceCallback and enqueueRequest parks it in pendingRequests; NestServiceConnection runs both
 * once connected. Component connect and disconnect reports start or cancel the delayed
 * KeepAliveRunnable.
 */
package com.caltanix.android.framework;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;

import com.crashlytics.android.Crashlytics;
import com.caltanix.android.utils.ApplicationCallbackListener;
import com.caltanix.android.utils.ApplicationCallbackManager;
import com.caltanix.android.utils.DateUtils;
import com.privovio.v4.analytics.AnalyticsEvent;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.data.DataChangeNotifier;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.account.DeviceUpdateListener;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.account.ThermostatListener;
import com.privovio.v4.data.account.Tier;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.data.cloud.service.NestService;
import com.privovio.v4.data.cloud.service.Request;
import com.privovio.v4.data.cloud.service.ResultListener;
import com.privovio.v4.snapshot.SnapshotManager;
import com.privovio.v4.utils.SyncedClock;
import com.privovio.v4.utils.accessibility.AccessibilityFocusManager;
import com.privovio.v4.utils.locale.Localizer;

import java.util.LinkedList;
import java.util.Queue;

public class Main extends Application implements ApplicationCallbackListener, ThermostatListener, DeviceUpdateListener {

  /**
   * Assigned first thing in onCreate. CrashHandler, LocaleUtils and openAppStore read it, so they
   * need onCreate to have run.
   */
  public static Main instance = null;

  /**
   * Non-null only between onServiceConnected and onServiceDisconnected. Each request checks it to
   * choose between a direct call and deferral.
   */
  NestService nestService;
  /**
   * Holds one callback only: each setServiceCallback replaces the previous one, so only the latest
   * deferred work runs on connect.
   */
  private ServiceCallback serviceCallback;
  private NestServiceConnection serviceConnection = new NestServiceConnection(this);

  private Configuration previousConfiguration;

  private Handler handler = new Handler();
  private Runnable keepAliveTask = new KeepAliveRunnable(this);

  private UserAccount userAccount = null;
  private final Object lock = new Object();

  /**
   * FIFO of requests made while unbound. NestServiceConnection polls them in order before it
   * notifies the callback.
   */
  Queue<Request> pendingRequests = new LinkedList<Request>();

  // Lets NestServiceConnection reach the private callback notifier.
  static void dispatchService(Main main, NestService nestService) {
    main.notifyServiceCallback(nestService);
  }

  public static void openAppStore(Context context) {
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(instance.getAmazonStoreUrl()));
      intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch(ActivityNotFoundException e) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(instance.getPlayStoreUrl()));
      intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  public String getPlayStoreUrl() {
    return "market://details?id=com.caltanix.android";
  }

  public String getAmazonStoreUrl() {return "amzn://apps/android?p=com.caltanix.android";}

  @Override
  public void onCreate() {
    instance = this;
    super.onCreate();
    ApplicationCallbackManager.getInstance().addListener(this);

    // Wraps the existing default handler, so CrashHandler can reset state and then pass the
    // exception on.
    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));

    Resource.CustomFonts.loadFonts(this);

    SyncedClock.syncWithNtp();

    // Copied so that later changes to the live configuration object cannot alter the baseline that
    // onConfigurationChanged compares against.
    previousConfiguration = new Configuration(getResources().getConfiguration());
    DateUtils.configure(this);

    DataCache.addTopazDeviceListener(this);
    DataCache.addDiamondListener(this);
    DataChangeNotifier.notifyListeners();
    Crashlytics.start(this);
    AnalyticsTracker.getInstance().startTracking(this, "UA-00000000-0", false);
    if (AccessibilityFocusManager.isAccessibilityEnabled(this)) {
      AnalyticsTracker.getInstance().trackEvent(AnalyticsEvent.create("Application", "AccessibilityActive"));
    }
    Localizer.setup(this);
  }

  public UserAccount getUserAccount() {
    synchronized (lock) {
      return userAccount;
    }
  }

  public void setUserAccount(UserAccount userAccount) {
    synchronized (lock) {
      this.userAccount = userAccount;
    }
  }

  public NestService getNestService() {
    return nestService;
  }

  private void notifyServiceCallback(NestService nestService) {
    if (serviceCallback != null)
      serviceCallback.onServiceAvailable(nestService);
  }

  /**
   * If the service is bound, the callback fires at once. Otherwise bindService with
   * BIND_AUTO_CREATE starts binding, and NestServiceConnection calls the callback when connected.
   * A null callback only triggers the bind.
   */
  public void setServiceCallback(ServiceCallback callback) {
    serviceCallback = callback;
    if (nestService == null) {
      bindService(new Intent(this, NestService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    } else {
      notifyServiceCallback(nestService);
    }
  }

  /**
   * Credentials are read from AccountPrefs now, so a deferred reset uses the values current at
   * call time, not at connect time.
   */
  public void sendRequest(ResultListener resultListener) {
    Tier tier = AccountPrefs.getTier();
    String username = AccountPrefs.getUserId();
    String authToken =  AccountPrefs.getToken();

    if (nestService != null)
      nestService.resetAccount(tier, username, authToken, resultListener);
    else
      setServiceCallback(new PendingServiceRequest(this, tier, username, authToken, resultListener));
  }

  public void enqueueRequest(Request request) {
    if(nestService!=null)
      nestService.handleRequest(request);
    else {
      // The null callback starts the bind and discards any PendingServiceRequest still waiting.
      // The queued request is sent when the connection drains pendingRequests.
      setServiceCallback(null);
      pendingRequests.offer(request);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Only a locale change, or no stored locale, reconfigures DateUtils; other configuration
    // changes pass through untouched.
    if (previousConfiguration.locale == null || !previousConfiguration.locale.equals(newConfig.locale)) {
      new StringBuilder("Locale changed to ").append(newConfig.locale).append(", updating DateTimeUtilities.");
      previousConfiguration = new Configuration(newConfig);
      DateUtils.configure(this);
    }
  }

  @Override
  public void onAllDisconnected() {
    SnapshotManager.startSaveService(this);
    // After 2.5 s with no component connected, KeepAliveRunnable stops any active subscription.
    // onFirstConnected cancels it if it hasn't run yet.
    handler.postDelayed(keepAliveTask, 2500L);
    AnalyticsTracker.getInstance().resetOneTimeEvents();
  }

  @Override
  public void onFirstConnected() {
    // Cancels a keep-alive task still pending from onAllDisconnected. It has no effect if the task
    // already ran or none was posted.
    handler.removeCallbacks(keepAliveTask);
  }

  @Override
  public void onDiamondChanged(ThermostatInfo info) {
    AnalyticsTracker.getInstance().reportThermostatOffline(info);
  }

  @Override
  public void onTopazDeviceChanged(DeviceInfo info) {
    AnalyticsTracker.getInstance().reportProtectOffline(info);
  }
}
