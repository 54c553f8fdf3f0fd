/*
 * Wraps external-storage access for the snapshot feature. The constructor samples the storage
 * state once into canRead and canWrite. writeFile and deleteFile work in the shared Download
 * folder when those flags allow, and readText reads a whole text stream from either an app asset
 * or a content URI.
 */
package com.privovio.v4.snapshot;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Contains functions for file operations and storage state.
 */
public class StorageFiles {

    /**
     * Set once in the constructor; this instance never sees later changes to the storage state.
     */
    public boolean canRead = false;
    public boolean canWrite = false;
    public String storageState;

    Context context;

    // The shared Download folder (/sdcard/Download on a phone).
    public final static File downloadDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    /**
     * Static and public, so it is shared by every instance; SnapshotEmailSender sets it to the
     * snapshot's file name.
     */
    public static String lastFileName = null;

    public StorageFiles(Context context) {
        this.context = context;
        storageState = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            // Can read and write the media
            canWrite = true;
            canRead = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState)) {
            // Can only read the media
            canRead = true;
            canWrite = false;
        } else {
            // Can't read or write
            canWrite = false;
            canRead = false;
        }
    }

    /**
     * Write a file to external storage
     */
    public boolean writeFile(String filename, String content, Boolean downloadFolder)
            throws IOException {
        // Unwritable storage gives false with no exception, so callers must check the result or
        // the file.
        if (!canWrite)
            return false;

        // Creates the Download folder if missing, then deletes any existing file of that name so
        // the write starts from an empty file.
        downloadDir.mkdirs();
        // Erase the file
        deleteFile(filename);

        BufferedWriter bufferedWriter;
        // With downloadFolder false, the name is opened as given, relative to the process's
        // working directory when it is not absolute.
        if (downloadFolder)
            bufferedWriter = new BufferedWriter(new FileWriter(new File(downloadDir + File.separator + filename)));
        else
            bufferedWriter = new BufferedWriter(new FileWriter(new File(filename)));
        bufferedWriter.write(content);
        bufferedWriter.close();
        return true;
    }

    /**
     * Read a text file from a Uri. An empty file gives an empty string.
     *
     * @param rawUri asset or content Uri
     * @return contents of file
     */
    public String readText(Uri rawUri) throws IOException {
        InputStream input;
        // Asset URIs such as those from DemoDataHelper.demoDataUri have the path /data/<name>; the
        // leading slash is stripped because AssetManager paths are relative.
        if ("file".equals(rawUri.getScheme()) && "android_asset".equals(rawUri.getAuthority()))
            input = context.getAssets().open(rawUri.getPath().substring(1));
        else
            input = context.getContentResolver().openInputStream(rawUri);

        Scanner scanner = new Scanner(input);
        try {
            // The \A delimiter matches only at the start of input, so the whole stream is one
            // token; an empty stream has no token and gives "".
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } finally {
            scanner.close();
        }
    }

    public boolean deleteFile(String filename) {
        if (!canRead)
            return false;

        // Always looks in the Download folder and needs only read access; File.delete returns
        // false when the file is absent.
        File file = new File(downloadDir + File.separator + filename);
        return file.delete();
    }
}
