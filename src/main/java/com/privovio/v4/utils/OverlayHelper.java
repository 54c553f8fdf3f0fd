/*
 * Shows one-time help overlays. shouldShowOverlay checks a per-key boolean preference. showOverlay
 * adds a HelpOverlayFragment to a container and then records the key as shown, so later checks
 * return false. showOverlay does not check on its own, so callers should ask shouldShowOverlay
 * first.
 */
package com.privovio.v4.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.caltanix.android.R;
import com.privovio.v4.fragment.HelpOverlayFragment;

public final class OverlayHelper {

    public static boolean shouldShowOverlay(OverlayKey key) {
        // A null key yields false. A key never stored defaults to false, so it still shows.
        return key != null && !PreferenceUtils.getBoolean(key.getKey(), false);
    }

    public static void showOverlay(FragmentActivity activity, int color,
                                   int strokeColor, int overlayContainerId,
                                   OverlayKey overlayKey) {
        showOverlayFragment(activity, color, strokeColor, overlayContainerId, overlayKey);
    }

    private static void markOverlayShown(OverlayKey key) {
        PreferenceUtils.putBoolean(key.getKey(), true);
    }

    private static void showOverlayFragment(FragmentActivity activity, int overlayColor,
                                            int strokeColor, int overlayContainerId,
                                            OverlayKey key) {
        String fragmentTag = key.getName();
        Fragment fragment = HelpOverlayFragment.newInstance(overlayColor, strokeColor);

        FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in_fast,
                R.anim.fade_out_fast,
                R.anim.fade_in_fast,
                R.anim.fade_out_fast);
        // The enum name serves as both the fragment tag and the back stack name, so pressing back
        // removes the overlay.
        transaction.add(overlayContainerId, fragment, fragmentTag);
        transaction.addToBackStack(fragmentTag);
        // Lets the commit proceed even after the activity's state is saved; in that case the
        // overlay may not survive a restore.
        transaction.commitAllowingStateLoss();

        // Recorded right after the commit is queued, so the key counts as shown even before the
        // fragment appears.
        markOverlayShown(key);
    }
}
