/*
 * ServiceConnection that Main passes to bindService. On connect it stores the service on Main,
 * sends every queued request in FIFO order, then hands the service to Main's current
 * ServiceCallback. On disconnect it clears the field, so Main's next request binds again.
 */
package com.caltanix.android.framework;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.privovio.v4.data.cloud.service.ServiceBinder;

class NestServiceConnection implements ServiceConnection {
  final Main main;
  private final String tag;

  NestServiceConnection(Main main) {
    this.main = main;
    tag = getClass().getSimpleName();
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    main.nestService = ((ServiceBinder) service).getService();

    while (main.pendingRequests.peek() != null) {
      new StringBuilder("Processing queued service request: ").append((Object) main.pendingRequests.peek());
      main.nestService.handleRequest(main.pendingRequests.poll());
    }

    Main.dispatchService(main, main.nestService);
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    main.nestService = null;
  }
}
