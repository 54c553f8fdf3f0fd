/*
 * Opens LoginActivity from the settings fragment's activity when the logout alert it is attached
 * to is dismissed. AccountSettingsFragment2 attaches it only after a confirmed logout.
 */
package com.privovio.v4.fragment.settings.account;

import android.content.DialogInterface;

import com.privovio.v4.activity.LoginActivity;

class LogoutDismissListener implements DialogInterface.OnDismissListener {

    final AccountSettingsFragment2 accountSettingsFragment;

    LogoutDismissListener(AccountSettingsFragment2 accountSettingsFragment) {
        this.accountSettingsFragment = accountSettingsFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LoginActivity.launch(accountSettingsFragment.getActivity());
    }
}
