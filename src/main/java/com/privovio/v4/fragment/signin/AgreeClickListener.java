package com.privovio.v4.fragment.signin;

import android.view.View;

/**
 * Forwards every tap to the listener cast from getActivity().
 */
class AgreeClickListener implements View.OnClickListener {
    final TermsOfServiceFragment owner;

    AgreeClickListener(TermsOfServiceFragment termsOfServiceFragment) {
        this.owner = termsOfServiceFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.getListener().onAgree();
    }
}
