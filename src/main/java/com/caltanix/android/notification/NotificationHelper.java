package com.caltanix.android.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.an;
import android.support.v4.app.ao;

import com.caltanix.android.R;

public final class NotificationHelper {

    /**
     * Every call posts under the same fixed id, so each new message replaces the previous
     * notification.
     */
    public static void showNotification(Context context, String message, PendingIntent intent, Uri sound, NotificationAction... actions) {
        // Platforms older than Honeycomb get the launcher icon instead of the small notification
        // icon.
        ao builder = new ao(context)
                .a(context.getString(R.string.app_name))
                .b(message)
                .a(new an().a(message))
                .a(context.getResources().getColor(R.color.button_blue), 500, 1500)
                .a(true)
                .b(2)
                .a(intent)
                .a(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? R.drawable.notification_icon_small : R.drawable.ic_launcher);

        // A null sound is allowed; the builder then takes b(1) instead.
        if (sound != null) {
            builder.a(sound);
        } else {
            builder.b(1);
        }

        Notification notification = builder.a();

        // accent color and lock screen visibility are only available from Lollipop on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.color = context.getResources().getColor(R.color.nest_blue);
            notification.visibility = Notification.VISIBILITY_PUBLIC;
        }

        NotificationManager notificationManager = getNotificationManager(context);
        notificationManager.notify(42, notification);
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
