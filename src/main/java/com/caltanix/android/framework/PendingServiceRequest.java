/*
 * ServiceCallback that Main.sendRequest registers while the service is unbound. It carries the
 * tier, user id, token and listener read at request time. Once the service is available, it
 * replays them as one resetAccount call.
 */
package com.caltanix.android.framework;

import com.privovio.v4.data.account.Tier;
import com.privovio.v4.data.cloud.service.NestService;
import com.privovio.v4.data.cloud.service.ResultListener;

class PendingServiceRequest implements ServiceCallback {
  final Main main;
  final Tier tier;
  final String userId;
  final String authToken;
  final ResultListener callback;

  PendingServiceRequest(Main main, Tier tier, final String username, final String authToken, ResultListener callback) {
    this.main = main;
    this.tier = tier;
    this.userId = username;
    this.authToken = authToken;
    this.callback = callback;
  }

  @Override
  public void onServiceAvailable(NestService nestService) {
    nestService.resetAccount(tier, userId, authToken, callback);
  }
}
