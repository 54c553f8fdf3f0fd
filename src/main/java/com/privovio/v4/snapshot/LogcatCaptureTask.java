/*
 * Runs "logcat -d" on the AsyncTask worker thread, reads the dumped log line by line into one
 * buffer, and passes it to the subclass's onLogcatCaptured on the UI thread via onPostExecute.
 */
package com.privovio.v4.snapshot;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Capture logcat in the background; subclasses specify what to do with the output.
 */
abstract class LogcatCaptureTask extends AsyncTask<Void, Void, StringBuffer> {

    @Override
    protected StringBuffer doInBackground(Void... params) {
        return captureLogcat(params);
    }

    @Override
    protected void onPostExecute(StringBuffer output) {
        onLogcatCaptured(output);
    }

    protected StringBuffer captureLogcat(Void... params) {

        StringBuffer logcatOutput = null;
        InputStream in;

        try {
            // Sized for a large dump up front and grows if needed. Because it is allocated before
            // exec, an IOException later returns whatever lines were read so far, possibly none.
            logcatOutput = new StringBuffer(200000);
            // The -d flag makes logcat dump the current log and exit, so readLine eventually
            // returns null and the loop ends.
            final Process logcatProcess = Runtime.getRuntime().exec("logcat -d");
            in = logcatProcess.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = reader.readLine();
            while (line != null) {
                logcatOutput.append(line);
                logcatOutput.append("\n");
                line = reader.readLine();
            }
        } catch (IOException ex) {
            new StringBuilder("IOException when capturing Logcat: ")
                    .append(ex.toString());
            ex.printStackTrace();
        }
        return logcatOutput;
    }

    protected abstract void onLogcatCaptured(StringBuffer logcatOutput);
}
