// Stand-in for the push library's registrar: registering makes a token here and hands it to the
// app's receiver as the push service would, and sendMessage hands on a push; nothing leaves the phone.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.UUID;

public final class GCMRegistrar {
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String PREFERENCES = "gcm_registrar";
    private static final String REGISTRATION_ID = "registration_id";

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
        // Only the API level is checked here; the real method also throws when the Google Services
        // Framework package is not installed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            throw new UnsupportedOperationException("Push needs API level 8 or later");
        }
    }

    // The app must declare a receiver for both push actions.
    public static void checkManifest(Context context) {
        // Only receivers are checked here; the real method also requires the app's C2D_MESSAGE
        // permission and receivers guarded by the SEND permission.
        for (String action : new String[] {ACTION_REGISTRATION, ACTION_RECEIVE}) {
            Intent intent = new Intent(action).setPackage(context.getPackageName());
            if (context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
                throw new IllegalStateException("No receiver for " + action + " in the manifest");
            }
        }
    }

    public static void register(Context context, String... senderIds) {
        if (senderIds.length == 0) {
            throw new IllegalArgumentException("No sender id");
        }
        context.sendBroadcast(new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName())
                .putExtra(REGISTRATION_ID, UUID.randomUUID().toString()));
    }

    public static void unregister(Context context) {
        context.sendBroadcast(new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName())
                .putExtra("unregistered", context.getPackageName()));
    }

    // "" until the app's service has received a registration.
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(REGISTRATION_ID, "");
    }

    // The push service's side, for tests: hands a push with these extras to the app's receiver.
    public static void sendMessage(Context context, Bundle extras) {
        context.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(context.getPackageName()).putExtras(extras));
    }

    static void setRegistrationId(Context context, String registrationId) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(REGISTRATION_ID, registrationId).apply();
    }
}
