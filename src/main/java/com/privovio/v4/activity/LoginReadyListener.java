/*
 * After the login container is laid out, aligns the fragment with the house and then unregisters
 * itself so the alignment runs once.
 */
package com.privovio.v4.activity;

import android.view.ViewTreeObserver;

import com.privovio.v4.utils.ViewUtils;

class LoginReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final LoginActivity activity;

    LoginReadyListener(LoginActivity loginactivity) {
        super();
        activity = loginactivity;
    }

    @Override
    public void onGlobalLayout()
    {
        activity.alignFragmentWithHouse();
        ViewUtils.removeGlobalLayoutListener(activity.loginContainer, this);
    }

}
