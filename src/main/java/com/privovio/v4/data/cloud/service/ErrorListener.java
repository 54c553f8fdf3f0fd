/*
 * Callback taking a CZResponse, stored by ApiRequest as its failure listener.
 */
package com.privovio.v4.data.cloud.service;

import android.support.annotation.NonNull;

public interface ErrorListener {
    void onError(@NonNull CZResponse serviceResponse);
}
