/*
 * Reacts to the panel's expand and collapse events. On open it fades the header's secondary texts,
 * tertiary text and status icon out, and on close it fades them back in. When keepTextVisible is
 * set it skips the fade and just keeps the secondary text visible. It also switches descendant
 * focusability so children can take focus only while the panel is open. The actual visibility
 * changes are left to HideAnimationListener and ShowAnimationListener, which it attaches to each
 * animation set.
 */
package com.privovio.v4.widget.settingspanel;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.view.ViewHelper;
import com.privovio.v4.utils.animation.AnimationListenerAdapter;
import com.privovio.v4.utils.animation.AnimatorSetBase;
import com.privovio.v4.utils.animation.BaseAnimator;
import com.privovio.v4.utils.animation.PropertyAnimator;
import com.privovio.v4.widget.ExpandCollapseListener;

import java.util.ArrayList;
import java.util.List;

class SettingsAnimator implements ExpandCollapseListener {

    final SettingsPanel panel;

    SettingsAnimator(SettingsPanel settingsPanel) {
        this.panel = settingsPanel;
    }

    @Override
    public void onOpen() {
        // Open panels let children take focus; onClose blocks it again.
        panel.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        if (panel.keepTextVisible) {
            SettingsPanel.setVisibilityIfPresent(panel.secondaryText,
                    View.VISIBLE);
        } else {
            // Fades out at once with no delay; the views are hidden only after the fade ends.
            animateAlpha(1, 0, 0, new HideAnimationListener(this));
        }
    }

    @Override
    public void onClose() {
        panel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (panel.keepTextVisible) {
            SettingsPanel.setVisibilityIfPresent(panel.secondaryText,
                    View.VISIBLE);
        } else {
            // Timed so the fade-in ends with the close animation: with a 500 ms panel duration the
            // fade waits 300 ms and runs 200 ms; durations of 200 ms or less clamp the delay to 0.
            long delay = Math.max(0L, panel.getAnimationDuration() - 200L);
            animateAlpha(0, 1, delay, new ShowAnimationListener(this));
        }
    }

    /**
     * Fades the secondary texts, tertiary text and status icon from startAlpha
     * to endAlpha and reports the animation events to the listener.
     */
    private void animateAlpha(float startAlpha, float endAlpha,
            long startDelay,
            @Nullable AnimationListenerAdapter listener) {
        AnimatorSetBase set = AnimatorSetBase.create();
        List<BaseAnimator> anims = new ArrayList<>();
        if (panel.secondaryText != null) {
            // Each view is set to the start alpha before animating, so the fade always begins from
            // a known value even if an earlier fade was cut short.
            ViewHelper.setAlpha(panel.secondaryText, startAlpha);
            anims.add(PropertyAnimator.create(panel.secondaryText,
                    "alpha", endAlpha));
        }
        if (panel.tertiaryText != null) {
            ViewHelper.setAlpha(panel.tertiaryText, startAlpha);
            anims.add(PropertyAnimator.create(panel.tertiaryText,
                    "alpha", endAlpha));
        }
        if (panel.secondaryText2 != null) {
            ViewHelper.setAlpha(panel.secondaryText2, startAlpha);
            anims.add(PropertyAnimator.create(panel.secondaryText2,
                    "alpha", endAlpha));
        }
        if (panel.statusIcon != null) {
            ViewHelper.setAlpha(panel.statusIcon, startAlpha);
            anims.add(PropertyAnimator.create(panel.statusIcon,
                    "alpha", endAlpha));
        }
        // Views missing from the chosen header layout are simply left out of the set.
        set.playTogether(anims);
        // Fades run at most 200 ms, or the whole panel duration if it is shorter.
        set.withDuration(Math.min(200L, panel.getAnimationDuration()));
        set.setStartDelay(startDelay);
        set.addListener(listener);
        set.start();

    }

}
