/*
 * Receives the bound NestService from Main once it is available.
 */
package com.caltanix.android.framework;

import com.privovio.v4.data.cloud.service.NestService;

public interface ServiceCallback {
  public void onServiceAvailable(NestService service);
}
