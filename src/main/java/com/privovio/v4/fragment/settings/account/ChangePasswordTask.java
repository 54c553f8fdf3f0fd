/*
 * Sends the password change to the API off the UI thread as an AsyncFragment. Before the work
 * starts, it hides the keyboard and shows the fragment's spinner. The background step passes the
 * app's current user account and the two passwords to the request builder, and returns the
 * CZResponse that the fragment's accept receives.
 */
package com.privovio.v4.fragment.settings.account;

import android.view.View;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.fragment.AsyncFragment;
import com.privovio.v4.utils.KeyboardUtils;

/**
 * This task calls the API to change the password
 */
class ChangePasswordTask extends AsyncFragment<String, Void, CZResponse> {

    final ChangePasswordFragment changePasswordFragment;

    ChangePasswordTask(ChangePasswordFragment changePasswordFragment) {
        this.changePasswordFragment = changePasswordFragment;
    }

    @Override
    protected void onPreExecute() {
        KeyboardUtils.hideKeyboard(changePasswordFragment.getFocusedView());
        changePasswordFragment.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    protected CZResponse doInBackground(String... params) {
        // Expects the order used in onEditorAction: old password first, then new. Fewer than two
        // params throws ArrayIndexOutOfBoundsException.
        String oldPassword = params[0];
        String newPassword = params[1];

        return ApiRequest.forPasswordChange(Main.instance.getUserAccount(), oldPassword, newPassword, null).getResponse();
    }

}
