/*
 * Turns the key-up of either Enter key into a call to onEnterPressed, whose result decides whether
 * the event is consumed. Other keys and key-down events are left unconsumed.
 */
package com.privovio.v4.utils;

import android.view.KeyEvent;
import android.view.View;

public abstract class EnterKeyListener implements View.OnKeyListener {

    public abstract boolean onEnterPressed();

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean eventConsumed = false;
        // Acting only on ACTION_UP makes each press fire once rather than on both down and up.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    eventConsumed = onEnterPressed();
                    break;
            }
        }
        return eventConsumed;
    }
}
