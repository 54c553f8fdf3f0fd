/*
 * Applies the subscription outcomes posted by SubscribeHandler, switching on the same message
 * codes. A bucket list is written into DataCache and followed by a new subscription request, so
 * successful updates keep the subscription running in a loop; a completion also resubscribes. A
 * failure response or a parse failure code is broadcast through ResponseBroadcaster and stops the
 * owning SubscriptionThread. The one exception is an error response that SubscriptionThread counts
 * as an access error, which resubscribes instead.
 */
package com.privovio.v4.data.cloud.service;

import android.os.Handler;
import android.os.Message;

import com.privovio.v4.data.account.AccountHelper;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.CacheEntry;

import java.util.List;

public class SubscribeResultHandler extends Handler {

    final SubscribeHandler owner;

    protected SubscribeResultHandler(SubscribeHandler owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                List<CacheEntry> beans = (List) msg.obj;
                new StringBuilder("Subscription update received: ").append(beans);
                for (CacheEntry bean : beans) {
                    DataCache.addItem(bean);
                }
                // Stale entries are pruned after the new items are added and before updateItems
                // receives the list.
                DataCache.pruneStaleEntries();
                DataCache.updateItems(beans);
                this.owner.service.requestSubscription();
                return;
            case 1:
                CZResponse response = (CZResponse) msg.obj;
                new StringBuilder("Subscription failure! ").append(response.getStatus());
                if (AccountHelper.isError(response) && SubscriptionThread.isAccessError(response)) {
                    this.owner.service.requestSubscription();
                    return;
                }
                ResponseBroadcaster.getInstance().dispatch(response.getStatus());
                this.owner.service.quit();
                return;
            case 2:
                this.owner.service.requestSubscription();
                return;
            case 3:
                ResponseCode responseCode = (ResponseCode) msg.obj;
                new StringBuilder("Subscription failure! ").append(responseCode);
                ResponseBroadcaster.getInstance().dispatch(responseCode);
                this.owner.service.quit();
                return;
            default:
                return;
        }
    }
}
