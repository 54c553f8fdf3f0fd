/*
 * Starts GCM registration and keeps one static flag recording whether the service has accepted the
 * current registration id. register either asks GCM for an id, which later arrives through
 * GCMIntentService.onRegistered, or, when an id is stored but not yet accepted, sends it with a
 * RegistrationCallback that sets the flag. unregister clears the flag so the next register sends
 * again.
 */
package com.privovio.v4.gcm;

import android.content.Context;

import com.caltanix.android.framework.Main;
import com.google.android.gcm.GCMRegistrar;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.data.automation.UserSettings;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.state.SupportedLocale;

public class GcmRegistrar {

    /**
     * Written by RegistrationCallback and by unregister; it is package-private so the callback can
     * set it.
     */
    static boolean registered = false;

    public static void register(final UserAccount userAccount, final Context context) {
        try {
            // Failures from these checks are caught below, and registration is skipped for this
            // call.
            GCMRegistrar.checkDevice(context);
            GCMRegistrar.checkManifest(context);

            final String regId = GCMRegistrar.getRegistrationId(context);

            // An empty id means none is stored yet; the new id arrives asynchronously, so nothing
            // is sent to the service here.
            if (regId.equals("")) {
                GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
            } else if (!registered && userAccount != null) {
                final UserSettings settings = UserSettings.get(userAccount.getUserId());

                if (settings != null) {
                    final SupportedLocale locale = settings.getLocale();
                    Main.instance.enqueueRequest(ApiRequest.forNotificationRegistration(userAccount, locale, regId, context, new RegistrationCallback()));
                } else {
                    String.format("Unable to find UserSettings for user %s", userAccount.getUserId());
                }
            }
        } catch (final UnsupportedOperationException e) {
            new StringBuilder("unsupported operation: ").append(e.getMessage());
        } catch (final IllegalStateException ISE) {
            new StringBuilder("Illegal state exception: ").append(ISE.getMessage());
        } catch (final SecurityException SE) {
        }
    }

    public static void unregister(final Context context) {
        GCMRegistrar.unregister(context);
        registered = false;
    }
}
