/*
 * One-shot layout listener: on the first global layout pass it sets the activity's fragment top
 * margin to 0, then unregisters itself from loginContainer. It must be registered on
 * loginContainer for that removal to match.
 */
package com.privovio.v4.activity;

import android.view.ViewTreeObserver;

import com.privovio.v4.utils.ViewUtils;

class LoginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LoginActivity activity;

    LoginLayoutListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.setFragmentTopMargin(0);
        ViewUtils.removeGlobalLayoutListener(activity.loginContainer, this);
    }
}
