/*
 * Callback taking a CZResponse, stored by ApiRequest as its result listener.
 */
package com.privovio.v4.data.cloud.service;

import android.support.annotation.NonNull;

public interface ResultListener {
    void onResult(@NonNull CZResponse serviceResponse);
}
