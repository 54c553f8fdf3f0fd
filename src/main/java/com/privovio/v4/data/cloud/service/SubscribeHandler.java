/*
 * Runs subscription requests on the looper it is given and hands each outcome to a
 * SubscribeResultHandler through numbered messages. handleMessage takes a SubscribeRequest, sends
 * it synchronously through SubscriptionThread and retries internal failures a few times. It then
 * sorts the response into a parsed bucket list (what 0), a raw response (1), a completion after an
 * account refresh (2) or a parse failure code (3). The quitting flag and retryCount of the owning
 * SubscriptionThread are read and changed here, and the result handler reaches that thread through
 * this object's service field.
 */
package com.privovio.v4.data.cloud.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privovio.v4.data.account.AccountHelper;
import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.bucket.parser.BucketListResponseHandler;
import com.privovio.v4.data.bucket.parser.BucketParsingException;

import java.util.List;

import org.json.JSONObject;

public class SubscribeHandler extends Handler {

    /**
     * Built by the no-argument Handler constructor during field initialization, so results are
     * delivered on the looper of the thread that creates this SubscribeHandler, not on the looper
     * passed in, and that thread must have a looper.
     */
    private Handler handler = new SubscribeResultHandler(this);
    final SubscriptionThread service;

    public SubscribeHandler(SubscriptionThread service, Looper looper) {
        super(looper);
        this.service = service;
    }

    private void parseAndDispatch(CZResponse response) {
        JSONObject json = response.getBodyJson();
        List<CacheEntry> beans;
        try {
            beans = BucketListResponseHandler.parseBuckets(json);
            for (CacheEntry bean : beans) {
                new StringBuilder("Updated bucket received: ").append(bean);
            }
            this.handler.sendMessage(this.handler.obtainMessage(0, beans));
        } catch (BucketParsingException e) {
            // A parse failure sends only the PARSE_EXCEPTION code, not the response.
            this.handler.sendMessage(this.handler.obtainMessage(3, ResponseCode.PARSE_EXCEPTION));
        }
    }

    private void dispatchResult(CZResponse response) {
        this.handler.sendMessage(this.handler.obtainMessage(1, response));
    }

    private void dispatchCompletion() {
        this.handler.sendMessage(this.handler.obtainMessage(2));
    }

    @Override
    public void handleMessage(Message msg) {
        // Checked again after the blocking send, because quit may be requested while the request
        // is in flight; if either check finds quitting set, the message is dropped without any
        // dispatch.
        if (!this.service.quitting) {
            new StringBuilder("Sending subscribe request from ").append(Thread.currentThread().getName());
            SubscribeRequest request = (SubscribeRequest) msg.obj;
            CZResponse response = SubscriptionThread.sendSubscription(request);
            ResponseCode responseCode = response.getStatus();
            if (!this.service.quitting) {
                // retryCount rises only on INTERNAL_FAILURE because of the short-circuit. Failures
                // one to three are re-posted to this handler after 2000 ms with the same request;
                // a fourth brings the count to 4, skips the retry and falls through as an ordinary
                // failure.
                if (responseCode == ResponseCode.INTERNAL_FAILURE && ++this.service.retryCount <= 3) {
                    String.format("Internal Failure on subscribe -- probably lost internet connectivity. Resubscribing in %d ms. Attempt %d of %d.", new Object[]{Integer.valueOf(2000), Integer.valueOf(this.service.retryCount), Integer.valueOf(3)});
                    sendMessageDelayed(obtainMessage(0, request), 2000);
                    return;
                }
                // Every outcome that is not retried resets the counter, so the three retries apply
                // to each run of consecutive internal failures.
                this.service.retryCount = 0;
                if (responseCode == ResponseCode.SUCCESS_200) {
                    // A 200 response can still carry a reinit state or an error, so both are
                    // checked before parsing; a successful account refresh becomes a completion,
                    // and otherwise the response is passed on as a failure.
                    if (AccountHelper.isReinitState(response)) {
                        if (AccountHelper.refreshAccount()) {
                            dispatchCompletion();
                        } else {
                            dispatchResult(response);
                        }
                    } else if (AccountHelper.isError(response)) {
                        dispatchResult(response);
                    } else {
                        parseAndDispatch(response);
                    }
                } else {
                    dispatchResult(response);
                }
            }
        }
    }
}
