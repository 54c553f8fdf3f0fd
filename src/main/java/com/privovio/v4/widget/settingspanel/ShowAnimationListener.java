/*
 * Makes the faded header views visible as the closing fade-in starts, so the alpha animation
 * SettingsAnimator runs is seen from its first frame rather than popping in at the end.
 */
package com.privovio.v4.widget.settingspanel;

import android.text.TextUtils;
import android.view.View;

import com.privovio.v4.utils.animation.Animator2;
import com.privovio.v4.utils.animation.AnimationListenerAdapter;

/**
 * Turns on visibility of views in panel when the fade-in animation starts as
 * the panel is closed.
 */
class ShowAnimationListener extends AnimationListenerAdapter {

    final SettingsAnimator owner;

    ShowAnimationListener(SettingsAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator2 animation) {
        SettingsPanel.setVisibilityIfPresent(owner.panel.secondaryText,
                View.VISIBLE);
        SettingsPanel.setVisibilityIfPresent(owner.panel.tertiaryText,
                View.VISIBLE);
        SettingsPanel.setVisibilityIfPresent(owner.panel.statusIcon,
                View.VISIBLE);
        // The second secondary line is shown only if it has text, matching how
        // setSecondaryTextLines keeps it GONE for one-line or null text.
        if (owner.panel.secondaryText2 != null) {
            final boolean isEmpty = TextUtils.isEmpty(owner.panel.secondaryText2.getText());
            owner.panel.secondaryText2.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }
}
