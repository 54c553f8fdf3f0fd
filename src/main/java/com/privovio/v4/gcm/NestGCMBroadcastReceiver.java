/*
 * Receives GCM broadcasts and hands them to GCMIntentService by returning that class's fully
 * qualified name when the library asks which service to start.
 */
package com.privovio.v4.gcm;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class NestGCMBroadcastReceiver extends GCMBroadcastReceiver {

    // Name of the service that handles GCM intents.
    @Override
    protected String getGCMIntentServiceClassName(final Context context) {
        new StringBuilder("GCM Service name: ").append(GCMIntentService.class.getName());
        return GCMIntentService.class.getName();
    }
}
