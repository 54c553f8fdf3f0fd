/*
 * Receives GCM callbacks: a new registration id is sent to the service for the signed-in user, and
 * each push message's "payload" extra is parsed as JSON and turned into a notification. The
 * payload is read as an aps object holding alert and sound. When aps.alert is an object with a
 * loc-key that maps to a category other than UNKNOWN, the category supplies the title and message
 * and the notification opens the message center with the "mid" value. When no category is found,
 * aps.alert is shown as plain text and opens MainActivity. A payload that isn't valid JSON shows
 * nothing.
 */
package com.privovio.v4.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;
import com.caltanix.android.notification.NotificationCategory;
import com.caltanix.android.notification.NotificationHelper;
import com.caltanix.android.framework.Main;
import com.privovio.v4.activity.MainActivity;
import com.privovio.v4.activity.MessagesActivity;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.data.automation.UserSettings;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.state.SupportedLocale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NestGCMBroadcastReceiver names this class as the service that handles GCM intents.
 */
public class GCMIntentService extends GCMBaseIntentService {

    public GCMIntentService() {
        // Uses the same sender id string as GcmRegistrar.register, so change both together.
        super("YOUR_GCM_SENDER_ID");
    }

    // Sends the registration id to the service for the current user.
    @Override
    protected void onRegistered(final Context context, final String registrationId) {
        // With no user or no stored settings the id isn't sent here; a later GcmRegistrar.register
        // call finds the stored id and sends it.
        final UserAccount userAccount = Main.instance.getUserAccount();

        if (userAccount != null) {
            final UserSettings settings = UserSettings.get(userAccount.getUserId());

            if (settings != null) {
                final SupportedLocale locale = settings.getLocale();
                // With a null listener the result never sets GcmRegistrar.registered, so the next
                // register call sends the id again.
                Main.instance.enqueueRequest(ApiRequest.forNotificationRegistration(userAccount, locale, registrationId, context, null));
            }
        }
    }

    // Receives a GCM error id; every case is ignored.
    @Override
    protected void onError(final Context context, final String errorId) {
        if ("SERVICE_NOT_AVAILABLE".equals(errorId)) {

        } else if ("ACCOUNT_MISSING".equals(errorId)) {

        } else if ("AUTHENTICATION_FAILED".equals(errorId)) {

        } else if ("INVALID_SENDER".equals(errorId) ||
                "PHONE_REGISTRATION_ERROR".equals(errorId) ||
                "INVALID_PARAMETERS".equals(errorId)) {
        }
    }

    // Handles an incoming push message.
    @Override
    protected void onMessage(final Context context, final Intent intent) {
        final Bundle bundle = intent.getExtras();
        new StringBuilder("Bundle: ").append(bundle.toString());
        // A missing "payload" extra is dropped without showing a notification.
        final String payload = bundle.getString("payload");
        if (payload != null) {
            this.showNotification(context, payload);
        }
    }

    // The library has already dropped the id; nothing else is kept for it here.
    @Override
    protected void onUnregistered(final Context context, final String registrationId) {
    }

    private void showNotification(final Context context, final String payload) {
        try {
            final JSONObject payloadJson = new JSONObject(payload);
            // parseCategory is null unless aps.alert is an object with a loc-key, so an alert
            // given as a plain string takes the first branch below.
            final NotificationCategory category = parseCategory(payloadJson);
            final String messageId = getMessageId(payloadJson);
            // A missing aps.sound, or a name that matches no NotificationSound, gives a null uri,
            // which is passed on as it is.
            final Uri soundUri = getSoundUri(payloadJson);

            if (category == null || messageId == null) {
                // without a category and message id the alert text is shown as-is
                final String alertMessage = getAlertString(payloadJson);
                if (alertMessage != null) {
                    // Tapping this notification opens MainActivity; the intent uses request code 0
                    // and no flags.
                    NotificationHelper.showNotification(
                            context,
                            alertMessage,
                            PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0),
                            soundUri
                    );
                }
            } else if (category != NotificationCategory.UNKNOWN) {
                // show category specific notifications
                final JSONObject alertObject = getAlertObject(payloadJson);

                // A category of UNKNOWN shows nothing. This path needs aps.alert to be an object:
                // the title comes from it and the message from the message id, which the
                // notification opens in the message center.
                if (alertObject != null) {
                    // FLAG_UPDATE_CURRENT makes an earlier pending intent with the same target and
                    // request code 0 carry this message id instead of the old one; FLAG_IMMUTABLE
                    // stops the receiver from changing the intent.
                    NotificationHelper.showNotification(
                            context,
                            category.getTitle(context, alertObject),
                            category.getMessage(context, messageId),
                            PendingIntent.getActivity(context, 0, MessagesActivity.createIntent(context)
                                    .putExtra("default message", messageId), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE),
                            soundUri
                    );
                }
            }
        } catch (final JSONException e) {
            // noop
        }
    }

    /**
     * A JSONException from a missing aps or aps.sound becomes a null uri; an unknown name maps to
     * NONE, whose uri is also null.
     */
    private Uri getSoundUri(final JSONObject payloadJson) {
        try {
            final NotificationSound notificationSound = NotificationSound.fromSoundFileName(payloadJson.getJSONObject("aps").getString("sound"));
            return notificationSound.getUri(this);
        } catch (final JSONException e) {
            return null;
        }
    }

    /**
     * org.json's optString returns an empty string, not null, when "mid" is absent.
     */
    private String getMessageId(final JSONObject jsonObject) {
        return jsonObject.optString("mid");
    }

    /**
     * Null when the payload has no aps key or aps isn't an object.
     */
    private JSONObject getApsObject(final JSONObject jsonObject) {
        try {
            return jsonObject.getJSONObject("aps");
        } catch (final JSONException e) {
            return null;
        }
    }

    /**
     * Reads aps.alert for the plain-text notification; null when aps or alert is missing.
     */
    private String getAlertString(final JSONObject jsonObject) {
        try {
            final JSONObject aps = getApsObject(jsonObject);
            return aps != null ? aps.getString("alert") : null;
        } catch (final JSONException e) {
            new StringBuilder("Could not parse alert string from: ").append(jsonObject.toString());
            return null;
        }

    }

    /**
     * Null when aps is missing or aps.alert isn't a JSON object, as with a plain-string alert.
     */
    private JSONObject getAlertObject(final JSONObject jsonObject) {
        try {
            final JSONObject aps = getApsObject(jsonObject);
            return aps != null ? aps.getJSONObject("alert") : null;
        } catch (final JSONException e) {
            new StringBuilder("Could not parse alert JSON from: ").append(jsonObject.toString());
        }

        return null;
    }

    /**
     * Only a missing or non-object aps is caught here; the alert checks happen in
     * parseCategoryFromAlert.
     */
    private NotificationCategory parseCategory(final JSONObject payload) {
        try {
            return parseCategoryFromAlert(payload.getJSONObject("aps"));
        } catch (final JSONException e) {
            return null;
        }

    }

    /**
     * Takes the aps object. Returns null when alert is absent, isn't an object or has no loc-key;
     * otherwise returns whatever NotificationCategory.fromLocKey gives for that key.
     */
    private NotificationCategory parseCategoryFromAlert(final JSONObject payload) {
        try {
            new StringBuilder("initial payload: ").append(payload);
            final JSONObject alert = payload.optJSONObject("alert");

            if (alert != null) {
                final String locKey = alert.getString("loc-key");
                return NotificationCategory.fromLocKey(locKey);
            }
        } catch (final JSONException e) {
            // noop
        }

        return null;
    }
}
