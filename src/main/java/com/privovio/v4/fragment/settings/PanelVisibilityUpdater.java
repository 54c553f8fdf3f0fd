/*
 * Runnable posted by BaseSettingsFragment.updatePanelsVisibility, with hideAll true when exactly
 * one SettingsPanel is visible. In that case the visible panels lose their indicator, and every
 * non-maximized panel stops toggling and taking clicks. Otherwise every non-maximized panel is
 * made toggleable and clickable again.
 */
package com.privovio.v4.fragment.settings;

import android.view.View;
import android.view.ViewGroup;

import com.privovio.v4.widget.settingspanel.SettingsPanel;

class PanelVisibilityUpdater implements Runnable {

    final BaseSettingsFragment owner;
    final ViewGroup container;
    final boolean hideAll;

    PanelVisibilityUpdater(BaseSettingsFragment owner, ViewGroup container, boolean hideAll) {
        this.owner = owner;
        this.container = container;
        this.hideAll = hideAll;
    }


    @Override
    public void run() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // A maximized panel never toggles, so it keeps the click listener its fragment set.
            if (!(child instanceof SettingsPanel) || ((SettingsPanel) child).isMaximized()) {
                continue;
            }

            SettingsPanel panel = (SettingsPanel) child;
            if (hideAll) {
                if (panel.getVisibility() != View.GONE) {
                    panel.setIndicatorVisible(false);
                }
            }

            // Toggle and clickability are set on GONE panels too, so a panel that later becomes
            // visible already matches the others.
            panel.setToggleOnClick(!hideAll);
            panel.setClickable(!hideAll);
        }
    }
}
