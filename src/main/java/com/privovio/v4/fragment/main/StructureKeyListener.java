/*
 * Turns the dialog's Back key into the animated collapse of the switcher; every other key is left
 * to the dialog.
 */
package com.privovio.v4.fragment.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

/* package */ class StructureKeyListener implements DialogInterface.OnKeyListener {
    private final StructureSwitcherFragment fragment;

    /* package */ StructureKeyListener(StructureSwitcherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent
            event) {
        boolean handled = false;
        // Key-down and key-up both arrive here, but collapse() ignores the second call while the
        // first animation runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.collapse();
            handled = true;
        }
        return handled;
    }
}
