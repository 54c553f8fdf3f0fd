/*
 * When the dialog it is attached to is dismissed, asks the login activity to pop its back stack
 * immediately.
 */
package com.privovio.v4.activity;

import android.content.DialogInterface;

class LoginDismissListener implements DialogInterface.OnDismissListener {
    final LoginActivity activity;

    LoginDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.tryPopBackStackImmediate();
    }
}
