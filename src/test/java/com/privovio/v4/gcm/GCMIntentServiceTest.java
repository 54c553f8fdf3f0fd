/*
 * Runs the push flow end to end under Robolectric. Starting MainActivity makes the app's receiver
 * start GCMIntentService, which the test then runs by hand, once to register and once for each
 * pushed message. runStartedService remembers every intent it has run, so each call picks up a
 * start that was not handled before. Notifications are read from the shadow NotificationManager,
 * and their content intents are followed to see which screen they open. The @After step passes
 * both activities to ProtectHomeFragmentTest.leave.
 */
package com.privovio.v4.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caltanix.android.R;
import com.caltanix.android.testing.StandInCloud;
import com.google.android.gcm.GCMRegistrar;
import com.privovio.v4.activity.MessagesActivity;
import com.privovio.v4.activity.MainActivity;
import com.privovio.v4.fragment.protect.ProtectHomeFragmentTest;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push from the start: the app registers when its screen resumes, a pushed alarm message shows
 * its notification, and the notification opens the message in the message center.
 */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    private MainActivity main;
    private MessagesActivity messages;
    /**
     * Intents already handed to the service. Intent keeps Object's equals, so a start counts as
     * new unless it is the same instance, and add returns false for one already run.
     */
    private final Set<Intent> ran = new HashSet<Intent>();

    @After
    public void leaveTheApp() {
        ProtectHomeFragmentTest.leave(main, messages);
    }

    /** Hands the intent that the app's receiver started on to GCMIntentService, as the system would. */
    private void runStartedService(final Application app) {
        // A one-element array, so the anonymous Condition can hand back the intent it found.
        final Intent[] started = new Intent[1];
        StandInCloud.waitUntil("the receiver to start GCMIntentService", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // Scans every service start so far and takes the first GCMIntentService start that
                // is not yet in ran.
                for (Intent intent : shadowOf(app).getAllStartedServices()) {
                    if (GCMIntentService.class.getName().equals(intent.getComponent().getClassName()) && ran.add(intent)) {
                        started[0] = intent;
                        return true;
                    }
                }
                return false;
            }
        });
        // Creates the service and calls handleIntent directly, so the intent is handled before
        // this method returns.
        Robolectric.buildIntentService(GCMIntentService.class, started[0]).create().handleIntent();
    }

    @Test
    public void registersAndShowsAPushedMessage() throws Exception {
        main = StandInCloud.startMain();
        Application app = RuntimeEnvironment.getApplication();
        runStartedService(app);
        // The first run handles the registration, after which a registration id must be stored.
        assertFalse(GCMRegistrar.getRegistrationId(app).isEmpty());

        Bundle push = new Bundle();
        // An alert with a localization key and a message id. The title and text asserted below
        // come from that key, and the message id is what the notification opens.
        push.putString("payload", "{\"aps\": {\"alert\": {\"loc-key\": \"protect_smoke_alarm_clear\"}}, \"mid\": \"m-1\"}");
        GCMRegistrar.sendMessage(app, push);
        runStartedService(app);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Smoke cleared", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Smoke levels have returned to normal.", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // Tapping it opens the message center on that message.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        messages = Robolectric.buildActivity(MessagesActivity.class, open).setup().get();
        StandInCloud.waitUntil("the pushed message's detail", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // Holds once the message container view is gone and the pushed message's text is
                // found in the window.
                return messages.findViewById(R.id.message_container_view) == null && ProtectHomeFragmentTest.findText(
                        messages.getWindow().getDecorView(), "Smoke levels have returned to normal.") != null;
            }
        });

        // A plain alert text, with no category, is shown as it is and opens the main screen.
        push.putString("payload", "{\"aps\": {\"alert\": \"Test your alarms today\"}}");
        GCMRegistrar.sendMessage(app, push);
        runStartedService(app);
        notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Test your alarms today", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aPushWithoutAPayloadShowsNoNotification() throws Exception {
        main = StandInCloud.startMain();
        Application app = RuntimeEnvironment.getApplication();
        runStartedService(app);

        Bundle push = new Bundle();
        // The push carries only a "from" entry, with no payload, so the service must post nothing.
        push.putString("from", "YOUR_GCM_SENDER_ID");
        GCMRegistrar.sendMessage(app, push);
        runStartedService(app);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
