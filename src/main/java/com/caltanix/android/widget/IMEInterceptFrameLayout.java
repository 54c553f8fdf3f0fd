/*
 * Catches the back key before the input method handles it and reports it through a callback. While
 * a listener is set, every back key event is consumed here, but onDone fires only on the first
 * one, since backNotified is set and never cleared in this class.
 */
package com.caltanix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.caltanix.android.Callback;

public class IMEInterceptFrameLayout extends FrameLayout {

    /**
     * Set after the first notification, so later back presses are consumed without calling the
     * listener again.
     */
    private boolean backNotified = false;
    private Callback imeListener;

    public IMEInterceptFrameLayout(Context context) {
        super(context);
    }

    public IMEInterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImeListener(Callback imeListener) {
        this.imeListener = imeListener;
    }

    private void notifyBackPressed() {
        if (imeListener != null && !backNotified) {
            imeListener.onDone();
            backNotified = true;
        }
    }
    
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        boolean handled = false;
        // With no listener, the key goes through normal pre-IME dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && imeListener != null) {
            notifyBackPressed();
            handled = true;
        } else {
            handled = super.dispatchKeyEventPreIme(event);
        }
        return handled;
    }
}
