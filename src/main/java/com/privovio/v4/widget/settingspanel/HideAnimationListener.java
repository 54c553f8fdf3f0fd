/*
 * Finishes the fade-out that SettingsAnimator starts when the panel opens. Once the fade ends, it
 * takes the faded header views out of view, so they no longer take focus or space.
 */
package com.privovio.v4.widget.settingspanel;

import android.view.View;

import com.privovio.v4.utils.animation.Animator2;
import com.privovio.v4.utils.animation.AnimationListenerAdapter;

/**
 * Kills the visibility of views in panel after animations complete when panel
 * is opened.
 */
class HideAnimationListener extends AnimationListenerAdapter {

    final SettingsAnimator owner;

    HideAnimationListener(SettingsAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator2 animation) {
        // Secondary text goes INVISIBLE so it keeps its line height, as setMaximized does; the
        // other views go GONE.
        SettingsPanel.setVisibilityIfPresent(owner.panel.secondaryText,
                View.INVISIBLE);
        SettingsPanel.setVisibilityIfPresent(owner.panel.tertiaryText,
                View.GONE);
        SettingsPanel.setVisibilityIfPresent(owner.panel.statusIcon, View.GONE);
        SettingsPanel.setVisibilityIfPresent(owner.panel.secondaryText2, View.GONE);
    }
}
