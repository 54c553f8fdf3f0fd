package com.privovio.v4.fragment.signin;

import android.view.View;

/**
 * Forwards every tap to the listener cast from getActivity().
 */
class MoreInfoClickListener implements View.OnClickListener {
    final TermsOfServiceFragment owner;

    MoreInfoClickListener(TermsOfServiceFragment termsOfServiceFragment) {
        this.owner = termsOfServiceFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.getListener().onMoreInfo();
    }
}
