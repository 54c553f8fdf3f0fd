/*
 * Restarts the input method on a view when run, holding the view only weakly; if the view has been
 * garbage collected by then, the run does nothing.
 */
package com.privovio.v4.fragment.settings.loader;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.privovio.v4.utils.KeyboardUtils;

import java.lang.ref.WeakReference;

class RestartInputRunnable implements Runnable {

    private final InputMethodManager inputMethodManager;
    private final WeakReference<View> viewRef;

    RestartInputRunnable(Context context, View view) {
        // The input method manager is fetched at construction, so run needs no context.
        this.inputMethodManager = KeyboardUtils.getInputMethodManager(context);
        this.viewRef = new WeakReference<View>(view);
    }

    @Override
    public void run() {
        final View view = viewRef.get();
        if (view != null) {
            inputMethodManager.restartInput(view);
        }
    }
}
