/*
 * Runnable, posted by KeyboardController, that toggles the soft keyboard through the controller's
 * shared InputMethodManager field.
 */
package com.privovio.v4.utils;

import android.view.inputmethod.InputMethodManager;

class KeyboardShowTask implements Runnable {

    final KeyboardController controller;

    KeyboardShowTask(KeyboardController controller) {
        this.controller = controller;
    }

    public void run() {
        controller.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 1);
    }
}
