/*
 * Final step of the snapshot email: writes the captured log to logcat.txt through the owning
 * sender, attaches it when the file exists, and always sends the email, with or without the log.
 */
package com.privovio.v4.snapshot;

import java.io.File;

/**
 * Capture logcat and writes it to a file, as well as collecting all the attachments and
 * calls sendEmail() from SnapshotEmailSender.
 */
class LogcatEmailTask extends LogcatCaptureTask {

    final SnapshotEmailSender owner;

    LogcatEmailTask(SnapshotEmailSender owner) {
        this.owner = owner;
    }

    @Override
    protected void onLogcatCaptured(StringBuffer logcatOutput) {

        if (logcatOutput != null) {
            File logcatFile = owner.writeTextFile("logcat.txt", logcatOutput.toString());
            if (logcatFile != null) {
                owner.addAttachment(logcatFile);
            }
        }

        // The sender's list already holds the snapshot file added in shareSnapshot.
        owner.sendEmail(owner.attachments);
    }
}
