/*
 * Scans one camera preview frame for QR codes in the background and reports to an
 * ImageScanCallback in onPostExecute. The constructor copies the frame into a static buffer that a
 * static scanner image wraps; both are reallocated only when the frame length or size changes. The
 * static scanner is configured once, with QR enabled after the listed symbologies are disabled.
 * Because these statics are shared, one scan at a time is expected, and the fragment's single
 * scanTask keeps to that.
 */
package com.privovio.v4.fragment.pairing.scan;

import android.os.AsyncTask;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

public class ScanImageTask
        extends AsyncTask<Void, Void, Boolean> {

    // Static so that the scanner, image and buffer are reused between scans rather than reallocated for every image.
    static volatile ImageScanner sharedScanner = createScanner();

    static volatile Image sharedImage;
    static volatile byte[] sharedBuffer;

    private ImageScanCallback listener;

    public static ImageScanner createScanner() {
        ImageScanner scanner = new ImageScanner();
        scanner.setConfig(0, Config.X_DENSITY, 1);
        scanner.setConfig(0, Config.Y_DENSITY, 1);

        // Symbologies to turn off before enabling QR codes.
        int[] symbologies = {0, 38, 128, 39, 93, 34, 35, 13, 8, 25, 10, 14, 1, 57, 12, 9};

        // Each listed symbology is disabled first, so the QR enable that follows is the last
        // setting applied.
        for (int symbology : symbologies) {
            scanner.setConfig(symbology, Config.ENABLE, 0);
        }

        scanner.setConfig(Symbol.QRCODE, Config.ENABLE, 1);

        return scanner;
    }

    public ScanImageTask(ImageScanCallback listener, byte[] data, int x, int y) {
        // The buffer, scanner and image are ensured before the copy, so the buffer length equals
        // data.length when arraycopy runs.
        ensureBuffer(data.length);
        ensureScanner();
        ensureImage(x, y);

        System.arraycopy(data, 0, sharedBuffer, 0, data.length);
        sharedImage.setData(sharedBuffer);
        this.listener = listener;
    }

    private void ensureScanner() {
        // Should really never be null...
        if (sharedScanner == null) {
            sharedScanner = createScanner();
        }
    }

    private void ensureImage(int x, int y) {
        // Rebuilt only when the frame size changes. For example, 640x480 frames reuse one image
        // until a 1280x720 frame arrives.
        if (sharedImage == null || sharedImage.getWidth() != x || sharedImage.getHeight() != y) {
            sharedImage = new Image(x, y, "Y800");
        }
    }

    private void ensureBuffer(int size) {
        if (sharedBuffer == null || sharedBuffer.length != size) {
            sharedBuffer = new byte[size];
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // A non-zero result from scanImage is reported as success.
        return sharedScanner.scanImage(sharedImage) != 0;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        reportResult(result);
    }

    protected void reportResult(Boolean result) {
        new StringBuilder("Image Scan completed with result: ").append(result);

        // Results are read from the shared scanner. Cancelled tasks and tasks without a listener
        // report nothing.
        if (listener != null && !isCancelled()) {
            listener.onScanComplete(result, sharedScanner.getResults());
        }
    }

}
