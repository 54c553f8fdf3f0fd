package com.privovio.v4.fragment.signin;

import android.view.View;

/**
 * Forwards every tap to the listener cast from getActivity().
 */
class LogoutClickListener implements View.OnClickListener {
    final TermsOfServiceFragment owner;

    LogoutClickListener(TermsOfServiceFragment termsOfServiceFragment) {
        this.owner = termsOfServiceFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.getListener().onLogout();
    }
}
