/*
 * Maps a push's loc-key to a MessageType and produces the title and summary text shown for that
 * notification. fromLocKey picks the category. getTitle reads the alert JSON, and getMessage looks
 * the message up in the message center, using a new empty Message when either the center or the
 * message is missing.
 */
package com.caltanix.android.notification;

import android.content.Context;

import com.privovio.v4.data.automation.Message;
import com.privovio.v4.data.automation.MessageCenter;
import com.privovio.v4.data.cloud.state.MessageType;
import com.privovio.v4.fragment.clientupgrade.MessageUtils;

import org.json.JSONObject;

/**
 * What a push announces, as the "loc-key" of its alert names it: a message center message of that
 * type ("protect_smoke_alarm"). UNKNOWN for a key this app does not know.
 */
public final class NotificationCategory {

    public static final NotificationCategory UNKNOWN = new NotificationCategory(MessageType.UNKNOWN);

    private final MessageType type;

    private NotificationCategory(MessageType type) {
        this.type = type;
    }

    public static NotificationCategory fromLocKey(String locKey) {
        MessageType type = MessageType.fromValue(locKey);
        // Every unrecognized key returns the one shared UNKNOWN instance, so callers can compare
        // categories with ==.
        return type == MessageType.UNKNOWN ? UNKNOWN : new NotificationCategory(type);
    }

    /**
     * The alert's own "title"; the message type's title where it gives none.
     */
    public String getTitle(Context context, JSONObject alert) {
        // A title in the alert wins over the type's own title. The type's title is computed
        // against a new empty Message.
        return alert.has("title") ? alert.optString("title")
                : type.getDisplayInfo(context, new Message()).getTitle();
    }

    /**
     * The subject line of the announced message, from the message center once it holds it.
     */
    public String getMessage(Context context, String messageId) {
        MessageCenter center = MessageUtils.getMessageCenter();
        Message message = center == null ? null : center.getMessage(messageId);
        return type.getSummary(context, message == null ? new Message() : message);
    }
}
