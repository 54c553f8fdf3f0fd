/*
 * A queued request's type picks its handler branch, and its ready reply may be null.
 */
package com.privovio.v4.data.cloud.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface Request {
    @NonNull
    RequestType getType();

    @Nullable
    CZResponse getResponse();
}
