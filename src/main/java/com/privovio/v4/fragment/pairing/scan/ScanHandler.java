/*
 * Runs the fragment's delayed messages on the handler's thread. Code 100 delivers the scan result,
 * code 101 restores the prompt, and any other code goes to the default Handler.
 */
package com.privovio.v4.fragment.pairing.scan;

import android.os.Handler;
import android.os.Message;

class ScanHandler
        extends Handler
{

    final ScanCodeFragment fragment;

    ScanHandler(ScanCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Posted 1500 ms after a pairing code is accepted. onStop removes it, and onStart then
            // delivers the result.
            case 100:
                fragment.deliverResult();
                break;
            case 101:
                fragment.showPrompt();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

}
