/*
 * Shows the step for waking an additional device as a template screen that uses only its bottom
 * button. Confirmation goes to whichever host implements AdditionalWakeConfirmListener. The
 * listener is looked up in onAttach and cleared in onDetach.
 */
package com.privovio.v4.fragment.pairing;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.template.TemplateFragment;
import com.privovio.v4.utils.ViewUtils;

@ScreenName("Add/Protect/PullTab")
public class AdditionalDevicePullTabFragment extends TemplateFragment {

    /**
     * Null before attach and after detach; showExitDialog checks for that, so a confirmation made
     * while detached is dropped.
     */
    private AdditionalWakeConfirmListener listener;

    // region Static Fragment Factory
    public static Fragment newInstance() {
        return new AdditionalDevicePullTabFragment();
    }
    // endregion

    // region Pairing Fragment Lifecycle
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.listener = findHostOf(activity, AdditionalWakeConfirmListener.class);
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_wake_additional_device_title);
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        // Only the bottom button is used here, so the top button is hidden and the bottom button's
        // top margin is set to zero.
        getTopButton().setVisibility(View.GONE);
        ViewUtils.setTopMargin(getBottomButton(), 0);
        getBottomButton().setText(R.string.topaz_pairing_wake_additional_device_continue_button);
        getBodyText().setText(R.string.topaz_pairing_wake_additional_device_body);
        getMainImage().setImageResource(R.drawable.topaz_pairing_pulltab);
    }

    /**
     * Left empty because setupViews hides the top button.
     */
    @Override
    protected void onTopButtonClick() {

    }

    @Override
    protected void showExitDialog() {
        if (this.listener != null) {
            this.listener.onAdditionalWakeConfirmed();
        }
    }

    @Override
    public void onDetach() {
        // The listener is cleared so the fragment keeps no reference to the detached activity.
        super.onDetach();
        this.listener = null;
    }
    // endregion
}
