/*
 * Shows the screen before pairing starts, choosing its body text by whether the loaded Structure
 * has notes. The host's PairingIntroListener is found in onAttach and dropped in onDetach;
 * showExitDialog forwards to it as a setup request. isFlagEnabled finishes the host activity and
 * reports whether one was there to finish.
 */
package com.privovio.v4.fragment.pairing;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.fragment.template.TemplateFragment;
import com.privovio.v4.utils.ViewUtils;

@ScreenName("Add/Protect")
public class PairingIntroFragment extends TemplateFragment {

    /**
     * Null before onAttach and after onDetach, so showExitDialog checks it.
     */
    private PairingIntroListener listener;

    public PairingIntroFragment() {

    }

    public static Fragment create() {
        return new PairingIntroFragment();
    }


    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        listener = findHostOf(activity, PairingIntroListener.class);
    }


    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_intro_title);
    }

    @Override
    protected void setupViews(View v, Bundle savedInstanceState) {

        // Removes the image background before setting the drawable, which is then scaled to fit
        // and centered.
        ViewUtils.setBackgroundCompat(getMainImage(), null);
        getMainImage().setImageResource(R.drawable.topaz_pairing_before_you_start);
        getMainImage().setScaleType(ImageView.ScaleType.FIT_CENTER);

        final Structure structure = Structure.load(getSettingsKey());
        // A missing Structure counts as having no notes, so the general body text is shown.
        final boolean hasNotes = (structure != null) && structure.hasNotes();

        if (hasNotes) {
            getBodyText().setText(R.string.topaz_pairing_intro_body_general_additional_device);
        } else {
            getBodyText().setText(R.string.topaz_pairing_intro_body_general);
        }

        getTopButton().setVisibility(View.GONE);
        // With the top button hidden, the bottom button's top margin is cleared to 0.
        ViewUtils.setTopMargin(getBottomButton(), 0);
        getBottomButton().setText(R.string.topaz_pairing_intro_continue_button);

    }

    @Override
    protected void showExitDialog() {
        if (listener != null) {
            listener.onDiamondSetupRequested();
        }
    }

    /**
     * Drops the listener so no continue request reaches the host after onDetach().
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public boolean allowsDismiss() {
        return false;
    }

    @Override
    public boolean isFlagEnabled() {

        // Back on this screen leaves the pairing flow by finishing the host activity.

        boolean handled = false;

        if (getActivity() != null) {
            getActivity().finish();
            handled = true;
        }

        // False only when no activity is attached.
        return handled;
    }

}
