/*
 * Declares an empty public class, which NotificationHelper accepts as a varargs parameter.
 */
package com.caltanix.android.notification;

public class NotificationAction {
}
