/*
 * Handles the response to a data request made during pairing, retrying up to five times one second
 * apart before moving on to polling. On success it resets the fragment's pendingState counter,
 * copies the parser's buckets into DataCache unless the parser failed, and starts polling. The
 * counter lives on the fragment, and each retry reposts the fragment's PairingStepTask on
 * mainHandler.
 */
package com.privovio.v4.fragment.pairing;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.service.ResponseCode;
import com.privovio.v4.data.cloud.service.ResultListener;

import java.util.List;

class BigGetResponseListener implements ResultListener {
    final PairingFragment fragment;

    BigGetResponseListener(PairingFragment fragment) { this.fragment = fragment;}

    @Override
    public void onResult(CZResponse response) {
        if (response.getStatus() == ResponseCode.SUCCESS_200) {
            new StringBuilder("Big Get request succeeded. DataModel updated from thread ").append(Thread.currentThread().getName()).append(".");
            // The counter is reset so that a later request starts its attempt count from zero.
            this.fragment.pendingState = 0;
            if (!this.fragment.parser.isFailed()) {
                // If the parser failed, this copy is skipped but polling still starts.
                List<CacheEntry> entries = this.fragment.parser.getBuckets();
                for (CacheEntry entry : entries) {
                    DataCache.addItem(entry);
                }
                DataCache.updateItems(entries);
            }
            this.fragment.controller.sendPollStart();
        } else if (++this.fragment.pendingState <= 5) {
            new StringBuilder("Big Get request failed... trying again in 1000 ms. Attempt ")
                    .append(this.fragment.pendingState)
                    .append(" of 5");
            // The task is created once and reused, so every retry posts the same runnable.
            if (this.fragment.pollRunnable == null) {
                this.fragment.pollRunnable = new PairingStepTask(this.fragment);
            }
            this.fragment.mainHandler.postDelayed(this.fragment.pollRunnable, 1000L);
        } else {
            // Once the retries run out, the counter is reset and polling starts anyway.
            this.fragment.pendingState = 0;
            this.fragment.controller.sendPollStart();
        }
    }
}
