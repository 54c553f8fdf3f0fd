/*
 * Holds an InputMethodManager taken from the given context. It shows the soft keyboard when an
 * activity is first created and hides it on request.
 */
package com.privovio.v4.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardController {

    InputMethodManager inputMethodManager;

    public KeyboardController(Context context) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void showKeyboardOnCreate(Activity activity, Bundle savedInstanceState, View softInputView) {
        // Skipped when restoring from saved state or in phone landscape. Otherwise the view is
        // focused first, and the keyboard toggle runs 200 ms later through KeyboardShowTask.
        if (savedInstanceState == null && !ViewUtils.isPhoneLandscape((Context) activity)) {
            softInputView.requestFocus(); // Focus the input view
            softInputView.postDelayed(new KeyboardShowTask(this), 200);
        }
    }

    public void hideKeyboardOnFocusLoss(Activity activity, boolean shouldHide, View softInputView) {
        // Hides the keyboard when requested and the view is present
        if (shouldHide && softInputView != null) {
            // Uses the view's application window token, so hiding needs the view to be attached.
            IBinder windowToken = softInputView.getApplicationWindowToken();
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}
