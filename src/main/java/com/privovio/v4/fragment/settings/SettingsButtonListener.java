/*
 * Asks whether a header arrow button may move left or right; BaseSettingsFragment answers false
 * for both.
 */
package com.privovio.v4.fragment.settings;

import android.widget.ImageButton;

public interface SettingsButtonListener {

    boolean canGoLeft(ImageButton button);

    boolean canGoRight(ImageButton button);
}
