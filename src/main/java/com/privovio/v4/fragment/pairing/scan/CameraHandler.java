/*
 * Keeps autofocus repeating on the thread that created the handler. A CAMERA_AUTO_FOCUS message
 * starts autoFocus on the shared camera, with the owning CameraPreview as the callback, and that
 * callback's onAutoFocus posts the next message. A RuntimeException from autoFocus ends the loop
 * until something posts the message again.
 */
package com.privovio.v4.fragment.pairing.scan;

import android.os.Handler;
import android.os.Message;

class CameraHandler extends Handler {

    static final int CAMERA_AUTO_FOCUS = 101;

    static final int AUTO_FOCUS_INTERVAL_MS = 1000;

    final CameraPreview owner;

    CameraHandler(CameraPreview owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case CAMERA_AUTO_FOCUS:
                if (CameraPreview.camera != null) {
                    try {
                        CameraPreview.camera.autoFocus(this.owner);
                    } catch (RuntimeException e) {
                        // Ignored.
                    }
                }
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
