package com.caltanix.android.framework;

/**
 * Posted by Main.onAllDisconnected. It stops the service's subscription only when one is active.
 */
class KeepAliveRunnable implements Runnable {

  final Main main;

  KeepAliveRunnable(Main main) {
    this.main = main;
  }

  @Override
  public void run() {
    if (main.nestService != null && main.nestService.isSubscribed())
      main.nestService.stopSubscription();
  }
}
