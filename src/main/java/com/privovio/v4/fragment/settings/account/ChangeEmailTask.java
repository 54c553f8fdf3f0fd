/*
 * Sends the email change to the API off the UI thread as an AsyncFragment. Before the work starts,
 * it shows the fragment's spinner and hides the keyboard through the fragment's package-private
 * members. The background step builds the request from the stored tier, user id and token plus the
 * two parameters, and returns the CZResponse that accept receives.
 */
package com.privovio.v4.fragment.settings.account;

import android.view.View;

import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.fragment.AsyncFragment;
import com.privovio.v4.utils.KeyboardUtils;

/**
 * This task calls the API to change the email address
 */
class ChangeEmailTask extends AsyncFragment<String, Void, CZResponse> {

    /**
     * Gives access to progressView and getFocusedView, which are package-private in
     * ChangeEmailFragment.
     */
    final ChangeEmailFragment changeEmailFragment;

    ChangeEmailTask(ChangeEmailFragment changeEmailFragment) {
        this.changeEmailFragment = changeEmailFragment;
    }

    @Override
    protected void onPreExecute() {
        changeEmailFragment.progressView.setVisibility(View.VISIBLE);
        KeyboardUtils.hideKeyboard(changeEmailFragment.getFocusedView());
    }

    @Override
    protected CZResponse doInBackground(String... params) {
        // Expects exactly the order used in submitEmailChange: new address first, then current
        // password. Fewer than two params throws ArrayIndexOutOfBoundsException.
        String newAddress = params[0];
        String currentPassword = params[1];
        return ApiRequest.forEmailChange(
                AccountPrefs.getTier(),
                AccountPrefs.getUserId(),
                AccountPrefs.getToken(),
                newAddress,
                currentPassword,
                null)
                .getResponse();
    }

}
