/*
 * Maps the sound file name sent in a push payload's aps.sound to a raw resource and builds an
 * android.resource uri for it. Names that match no constant fall back to NONE, whose zero resource
 * id gives a null uri.
 */
package com.privovio.v4.gcm;

import android.content.Context;
import android.net.Uri;

import com.caltanix.android.R;

public enum NotificationSound {

    NOTIFY_PROTECT("notify_protect.wav", R.raw.notify_protect),
    NONE;

    private final String soundFileName;
    private final int resourceId;

    NotificationSound(final String soundFileName, final int resourceId) {
        this.soundFileName = soundFileName;
        this.resourceId = resourceId;
    }

    NotificationSound() {
        this.soundFileName = "";
        this.resourceId = 0;
    }

    public Uri getUri(final Context context) {
        if (this.resourceId == 0) {
            return null;
        }

        return Uri.parse("android.resource://" + context.getPackageName() + "/" + this.resourceId);
    }

    public static final NotificationSound fromSoundFileName(final String soundFileName) {
        for (final NotificationSound bcs : NotificationSound.values()) {
            if (bcs.soundFileName.equals(soundFileName)) {
                return bcs;
            }
        }

        return NONE;
    }
}
