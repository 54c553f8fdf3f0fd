/*
 * Callback that receives each status dispatched by ResponseBroadcaster.
 */
package com.privovio.v4.data.cloud.service;

import android.support.annotation.NonNull;

public interface ResponseListener {
    void onStatus(@NonNull ResponseCode responseCode);
}
