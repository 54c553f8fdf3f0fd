/*
 * Uncaught-exception handler installed by Main.onCreate. It clears DrawerStateManager preferences
 * and the saved snapshot session, and re-enables SubscriptionThread. It then forwards the same
 * thread and throwable to whatever handler was the default before it. It reads Main.instance, so
 * onCreate must have run.
 */
package com.caltanix.android.framework;

import com.privovio.v4.data.cloud.service.SubscriptionThread;
import com.privovio.v4.snapshot.SnapshotManager;
import com.privovio.v4.utils.DrawerStateManager;

// Resets saved state, then hands the exception to the previous handler
class CrashHandler implements Thread.UncaughtExceptionHandler {
  private Thread.UncaughtExceptionHandler defaultHandler;

  public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
    this.defaultHandler = defaultHandler;
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    DrawerStateManager.clearPreferences(Main.instance.getBaseContext());
    SnapshotManager.clearSavedSession();
    SubscriptionThread.setEnabled(true);
    defaultHandler.uncaughtException(t, e);
  }
};
