/*
 * Builds and posts a notification through NotificationCompat and the system NotificationManager.
 * The short overload takes the app_name string as the title and passes everything to the full
 * overload. That overload sets the text, big-text style, lights, auto-cancel, tap intent, an icon
 * picked by SDK level and either the given sound or the defaults flag, and then builds the
 * Notification. On Lollipop and later it sets color and visibility on the built object, and then
 * posts it under the fixed id 42.
 */
package com.caltanix.android.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.caltanix.android.R;

public final class NotificationHelper {

    public static void showNotification(Context context, String message, PendingIntent intent, Uri sound, NotificationAction... actions) {
        showNotification(context, context.getString(R.string.app_name), message, intent, sound, actions);
    }

    public static void showNotification(Context context, String title, String message, PendingIntent intent, Uri sound, NotificationAction... actions) {
        // Lights blink 500 ms on and 1500 ms off; the small icon is notification_icon_small from
        // Honeycomb on and ic_launcher below that.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setLights(context.getResources().getColor(R.color.button_blue), 500, 1500)
                .setAutoCancel(true)
                .setDefaults(2)
                .setContentIntent(intent)
                .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? R.drawable.notification_icon_small : R.drawable.ic_launcher);

        // A null sound is allowed; the builder then takes setDefaults(1) instead.
        if (sound != null) {
            builder.setSound(sound);
        } else {
            // setDefaults assigns rather than adds to the value, so this 1 replaces the 2 set
            // earlier whenever sound is null.
            builder.setDefaults(1);
        }

        Notification notification = builder.build();

        // accent color and lock screen visibility are only available from Lollipop on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Set on the built Notification object itself, which is why this has to run after
            // build().
            notification.color = context.getResources().getColor(R.color.nest_blue);
            notification.visibility = Notification.VISIBILITY_PUBLIC;
        }

        NotificationManager notificationManager = getNotificationManager(context);
        // The id is always 42, so a new call replaces any notification this class posted that is
        // still showing.
        notificationManager.notify(42, notification);
    }

    /**
     * Public so that other code can get the same manager, for example to cancel id 42.
     */
    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
