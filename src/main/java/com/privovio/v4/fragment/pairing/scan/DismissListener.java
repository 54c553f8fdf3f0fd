/*
 * Closes the scan flow by calling onDone on the fragment's change listener once a dialog is
 * dismissed.
 */
package com.privovio.v4.fragment.pairing.scan;

import android.content.DialogInterface;

class DismissListener
        implements DialogInterface.OnDismissListener
{

    final ScanCodeFragment fragment;

    DismissListener(ScanCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.getFragmentChangeListener().onDone();
    }

}
