/*
 * Binder handed to bound clients so they can reach the service object directly through getService.
 */
package com.privovio.v4.data.cloud.service;

import android.os.Binder;
import android.support.annotation.NonNull;

public class ServiceBinder extends Binder {
    final NestService service;

    public ServiceBinder(@NonNull NestService service) {
        this.service = service;
    }

    @NonNull
    public NestService getService() {
        return this.service;
    }
}
