/*
 * Builds and sends the snapshot email. shareSnapshot writes the pending snapshot JSON to the
 * Download folder and attaches it, then starts a LogcatEmailTask. That task writes and attaches
 * the log and calls sendEmail on the UI thread. sendEmail opens a chooser for any app handling
 * ACTION_SEND_MULTIPLE.
 */
package com.privovio.v4.snapshot;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.privovio.v4.data.account.AccountPrefs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Email user with snapshot and logcat attached.
 */
public class SnapshotEmailSender {
    private static final String[] NO_RECIPIENTS = new String[]{};
    /**
     * Package-visible so LogcatEmailTask can pass it to sendEmail; this class only ever adds to
     * it.
     */
    final ArrayList<Uri> attachments;
    private Activity activity;

    public SnapshotEmailSender(Activity activity) {
        this.activity = activity;
        attachments = new ArrayList<>();
    }

    /**
     * Begin to send the email with attached snapshot and logcat
     */
    public void shareSnapshot() {

        StorageFiles.lastFileName = "snapshot.nest-snap";
        File snapshotFile = writeTextFile(StorageFiles.lastFileName,
                SnapshotManager.buildPendingJson().toString());
        // A null file means the write failed, and the email then goes without the snapshot.
        if (snapshotFile != null) {
            addAttachment(snapshotFile);
        }

        // Begin log capture, call back to sendEmail()
        new LogcatEmailTask(this).execute();
    }

    void addAttachment(File file) {

        Uri fileUri = Uri.fromFile(file);
        attachments.add(fileUri);
    }

    /**
     * Writes into StorageFiles.downloadDir and returns the file only when it exists afterwards.
     * When storage is not writable, writeFile returns false without writing, so null comes back
     * unless an older file of that name remains. An IOException also gives null.
     */
    final File writeTextFile(String fileName, String content) {

        File file;
        try {
            StorageFiles storageFiles = new StorageFiles(this.activity);
            storageFiles.writeFile(fileName, content, true);
            file = new File(StorageFiles.downloadDir, fileName);
            if (!file.exists()) {
                file = null;
            }
        } catch (IOException e) {
            new StringBuilder("Unable to create text file ")
                    .append(fileName)
                    .append(". ")
                    .append(e.toString());
            file = null;
        }
        return file;
    }

    void sendEmail(ArrayList<Uri> attachments) {

        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("text/plain");
        // An empty recipient list leaves the address for the user to fill in within the mail app.
        intent.putExtra(Intent.EXTRA_EMAIL, NO_RECIPIENTS);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Snapshot - " + AccountPrefs.getLoggedInUser());
        intent.putExtra(Intent.EXTRA_TEXT, buildEmailBody());
        // The parameter supplies the attached files; LogcatEmailTask passes the sender's own list
        // here.
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);

        new StringBuilder("Showing Email intent with ")
                .append(this.attachments.size())
                .append(" attachments.");
        // The chooser lets the user pick the app; request code 1 is returned to the activity's
        // onActivityResult.
        this.activity.startActivityForResult(Intent.createChooser(intent, "Send Mail"), 1);
    }

    private String buildEmailBody() {

        // The body lists the login, user ID, tier name and a fixed build line, one per line.
        StringBuilder builder = new StringBuilder(300);
        builder.append("Login: ")
                .append(AccountPrefs.getLoggedInUser())
                .append("\n");

        builder.append("User ID: ")
                .append(AccountPrefs.getUserId())
                .append("\n");

        builder.append("Tier: ")
                .append(AccountPrefs.getTier().getName())
                .append("\n");

        builder.append("Build Version: 4.5.0.6");

        return builder.toString();
    }
}
