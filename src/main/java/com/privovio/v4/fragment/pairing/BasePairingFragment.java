package com.privovio.v4.fragment.pairing;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;

import com.privovio.v4.activity.TopazPairingActivity;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.fragment.settings.SettingFlagSource;
import com.privovio.v4.fragment.settings.SettingsButtonListener;
import com.privovio.v4.widget.alerts.AlertClickListener;
import com.privovio.v4.widget.alerts.AlertFactory;
import com.privovio.v4.widget.alerts.NestAlert;

/**
 * The base class for use in the pairing fragment stack.
 *
 * @see AlertClickListener
 * @see com.privovio.v4.activity.TopazPairingActivity
 * @see PairingCompletable
 * @see SettingFlagSource
 * @see SettingsButtonListener
 */
public abstract class BasePairingFragment extends BaseSettingsFragment implements SettingFlagSource, SettingsButtonListener, AlertClickListener {

    public boolean canNavigateBack() {
        PairingCompletable pairingCompletable = getPairingActivity();
        //noinspection SimplifiableIfStatement
        if (pairingCompletable != null) {
            // Back navigation is allowed only once pairing is complete. Activities without
            // PairingCompletable never block it.
            return pairingCompletable.isPairingComplete();
        } else {
            return true;
        }
    }

    public boolean allowsDismiss() {
        return true;
    }

    @Override
    public boolean isFlagEnabled() {
        // Asking this may show the exit alert as a side effect. The back-stack count is checked
        // only when no alert was shown, and the result is always false while allowsDismiss returns
        // true.
        return !allowsDismiss() && (showExitDialog() || getChildFragmentManager().getBackStackEntryCount() > 0);
    }

    @Override
    public boolean canGoRight(ImageButton nextButton) {
        return false;
    }

    @Override
    public boolean canGoLeft(ImageButton backButton) {
        // Dismissable fragments leave the back button untouched.
        if (allowsDismiss()) {
            return false;
        }

        // Hide the back button; only pop-backs are used for navigation here.
        backButton.setVisibility(View.INVISIBLE);
        return true;
    }

    private PairingCompletable getPairingActivity() {
        if (getActivity() instanceof PairingCompletable) {
            return (PairingCompletable) getActivity();
        }

        return null;
    }

    @Override
    protected void onSettingsVisible() {

    }

    @Override
    public void onAlertSelected(NestAlert alert, int identifier) {
        // 10 is the identifier passed to topazExitSetupAlert in showExitDialog. Only that choice
        // marks the activity cancelled and shows ReachabilityAlert.
        if (identifier == 10) {
            final FragmentActivity activity = getActivity();
            if (activity instanceof TopazPairingActivity) {
                ((TopazPairingActivity) activity).setCancelled(true);
            }

            ReachabilityAlert.show(this);
        }
    }

    /**
     * Show an alert to exit from the setup process.
     *
     * @return  True if the alert was shown to the user, false otherwise.
     */
    private boolean showExitDialog() {
        if (!canNavigateBack()) {
            // Show a warning about cancelling the setup process.
            AlertFactory.topazExitSetupAlert(getActivity(),
                                             10,
                                             11).show(getFragmentManager(), "dialog");
            return true;
        }

        return false;
    }
}
