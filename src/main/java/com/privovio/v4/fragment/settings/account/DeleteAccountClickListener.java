/*
 * One listener serves both buttons of the delete-account screen and chooses by view id. The top
 * button passes the DeleteAccountConfirmFragment class name to changeTitle, and the bottom button
 * calls onDone. Any other id does nothing.
 */
package com.privovio.v4.fragment.settings.account;

import android.view.View;

import com.caltanix.android.R;

class DeleteAccountClickListener implements View.OnClickListener {

    final DeleteAccountFragment deleteAccountFragment;

    DeleteAccountClickListener(DeleteAccountFragment deleteAccountFragment) {
        this.deleteAccountFragment = deleteAccountFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_button:
                deleteAccountFragment.getFragmentChangeListener().changeTitle(DeleteAccountConfirmFragment.class.getName());
                break;
            case R.id.bottom_button:
                deleteAccountFragment.getFragmentChangeListener().onDone();
                break;
        }
    }

}
