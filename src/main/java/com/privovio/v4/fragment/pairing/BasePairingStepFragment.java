/*
 * Base for pairing step screens that decides whether leaving setup needs a confirmation.
 * canProceed reads completion from the host activity when it implements PairingCompletable, and
 * isFlagEnabled and canGoLeft first consult skipsExitConfirm, which a subclass overrides to return
 * false to turn the guard on. With the guard on, isFlagEnabled shows the exit alert whenever
 * pairing is incomplete. Picking that alert's identifier 10 marks a TopazPairingActivity as
 * cancelled and then calls ReachabilityAlert.show.
 */
package com.privovio.v4.fragment.pairing;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;

import com.privovio.v4.activity.TopazPairingActivity;
import com.privovio.v4.fragment.settings.SettingFlagSource;
import com.privovio.v4.fragment.settings.SettingsButtonListener;
import com.privovio.v4.fragment.settings.SettingsPickerFragment;
import com.privovio.v4.fragment.settings.TitleProvider;
import com.privovio.v4.widget.alerts.AlertClickListener;
import com.privovio.v4.widget.alerts.AlertFactory;
import com.privovio.v4.widget.alerts.NestAlert;

public abstract class BasePairingStepFragment extends SettingsPickerFragment implements SettingFlagSource,
                                                                                        SettingsButtonListener,
                                                                                        TitleProvider,
                                                                                        AlertClickListener {

    private static final String TAG2 = BasePairingStepFragment.class.getSimpleName();

    /**
     * Final so every step uses the same rule: with no activity, or one that is not a
     * PairingCompletable, instanceof is false and the step counts as able to proceed.
     */
    public final boolean canProceed() {
        PairingCompletable completable = getPairingActivity();
        //noinspection SimplifiableIfStatement
        if (completable != null) {
            return completable.isPairingComplete();
        } else {
            return true;
        }
    }

    private PairingCompletable getPairingActivity() {
        if (getActivity() instanceof PairingCompletable) {
            return (PairingCompletable) getActivity();
        }
        return null;
    }

    /**
     * The default of true keeps the exit guard off; isFlagEnabled and canGoLeft both return false
     * until a subclass returns false here.
     */
    public boolean skipsExitConfirm() {
        return true;
    }

    @Override
    public boolean isFlagEnabled() {
        // Querying the flag has a side effect: with the guard on and pairing incomplete, it shows
        // the exit alert and reports true.
        return skipsExitConfirm() ? false : showExitDialog();
    }

    @Override
    public boolean canGoLeft(ImageButton backButton) {
        if (skipsExitConfirm()) {
            return false;
        }

        // Hide the back button; only pop-backs are used for navigation here.
        backButton.setVisibility(View.INVISIBLE);
        return true;
    }

    @Override
    public boolean canGoRight(ImageButton nextButton) {
        return false;
    }

    /**
     * Show an alert to exit from the setup process.
     *
     * @return  True if the alert was shown to the user, false otherwise.
     */
    private boolean showExitDialog() {
        if (!canProceed()) {
            // Show a warning about cancelling the setup process.
            AlertFactory.topazExitSetupAlert(getActivity(),
                                             10,
                                             11)
                        .show(getFragmentManager(), "dialog");
            return true;
        }

        return false;
    }

    @Override
    public void onAlertSelected(NestAlert alert, final int identifier) {
        // Identifier 10 is the first of the two identifiers handed to the exit alert; the other
        // one, 11, falls through and does nothing here.
        if (identifier == 10) {
            final FragmentActivity activity = getActivity();
            if (activity instanceof TopazPairingActivity) {
                ((TopazPairingActivity)activity).setCancelled(true);
            }
            ReachabilityAlert.show(this);
        }
    }
}
