/*
 * Static helpers that show or hide the soft keyboard for a view. The first call lazily caches one
 * InputMethodManager, which every later call reuses. The IfHardwareAbsent variants gate on
 * ViewUtils.isPhoneLandscape: they hide only in phone landscape and show only otherwise.
 */
package com.privovio.v4.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    private static InputMethodManager inputMethodManager;

    public static void showKeyboard(View activatorView) {
        ensureInputMethodManager(activatorView);
        // toggleSoftInput flips the current keyboard state, so calling it while the keyboard is
        // already shown can hide it.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 1);
    }

    public static void hideKeyboardWithFlags(View activatorView, int flags) {
        ensureInputMethodManager(activatorView);
        inputMethodManager.hideSoftInputFromWindow(activatorView.getWindowToken(), flags);
    }

    public static void hideKeyboard(View activatorView) {
        hideKeyboardWithFlags(activatorView, 0);
    }

    public static void hideKeyboardIfHardwareAbsent(View activatorView) {
        if (ViewUtils.isPhoneLandscape(activatorView.getContext())) {
            hideKeyboard(activatorView);
        }
    }

    public static void showKeyboardIfHardwareAbsent(View activatorView) {
        if (!ViewUtils.isPhoneLandscape(activatorView.getContext())) {
            showKeyboard(activatorView);
        }
    }

    public static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private static void ensureInputMethodManager(View activatorView) {
        if (inputMethodManager == null) {
            Context context = activatorView.getContext();
            // Fetched from the application context, so the static cache keeps no reference to the
            // view's own context.
            inputMethodManager = getInputMethodManager(context.getApplicationContext());
        }
    }
}
