/*
 * Listens for the end of the overlay fade, then hides the fragment's overlay and starts camera
 * autofocus through the fragment's package-visible fields.
 */
package com.privovio.v4.fragment.pairing.scan;

import android.view.View;

import com.privovio.v4.utils.animation.AnimationListenerAdapter;
import com.privovio.v4.utils.animation.Animator2;

class AlphaAnimationListener
        extends AnimationListenerAdapter
{

    final ScanCodeFragment fragment;

    AlphaAnimationListener(ScanCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator2 animation) {
        fragment.overlay.setVisibility(View.GONE);
        fragment.camera.startAutofocus();
    }

}
