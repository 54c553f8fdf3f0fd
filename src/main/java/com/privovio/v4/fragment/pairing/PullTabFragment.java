/*
 * Shows the step for waking the first device as a template screen that uses only its bottom
 * button. The wake confirmation is reported to a host implementing WakeConfirmListener, which is
 * found in onAttach and dropped in onDetach.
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
public class PullTabFragment extends TemplateFragment {

    /**
     * Null until attach and again after detach, which is why showExitDialog checks it before use.
     */
    private WakeConfirmListener listener;

    // region Static Fragment Factory
    public static Fragment newInstance() {
        return new PullTabFragment();
    }
    // endregion

    // region Pairing Fragment Lifecycle
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.listener = findHostOf(activity, WakeConfirmListener.class);
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_wake_device_title);
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        // The top button is hidden and the bottom button's top margin is set to zero, leaving a
        // single action on the screen.
        getTopButton().setVisibility(View.GONE);
        ViewUtils.setTopMargin(getBottomButton(), 0);
        getBottomButton().setText(R.string.topaz_pairing_wake_device_continue_button);
        getBodyText().setText(R.string.topaz_pairing_wake_device_body);
        getMainImage().setImageResource(R.drawable.topaz_pairing_pulltab);
    }

    /**
     * Left empty because the top button is never visible on this screen.
     */
    @Override
    protected void onTopButtonClick() {

    }

    @Override
    protected void showExitDialog() {
        if (this.listener != null) {
            this.listener.onWakeConfirmed();
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that no reference to the detached activity is kept.
        super.onDetach();
        this.listener = null;
    }
    // endregion
}
