/*
 * Shows the language-selection step on the shared template layout and reports the outcome to the
 * host's DeviceSetupListener. The top (help) button reports onStepFailed, and showExitDialog
 * reports onStepComplete. The listener comes from findHostOf on attach and is cleared on detach,
 * so both callbacks check for null and drop events when no host is attached.
 */
package com.privovio.v4.fragment.pairing;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.template.TemplateFragment;

@ScreenName(
        value = "Add/Protect/Select/Language"
)
public class SelectLanguageFragment
        extends TemplateFragment {

    private DeviceSetupListener listener;

    public SelectLanguageFragment() {
    }

    public static Fragment newInstance() {
        return new SelectLanguageFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = findHostOf(activity, DeviceSetupListener.class);
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_language_selection_title);
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        getTopButton().setText(R.string.topaz_pairing_language_selection_help_button);
        getBottomButton().setText(R.string.topaz_pairing_language_selection_continue_button);
        getBodyText().setText(R.string.topaz_pairing_language_selection_body);
        PairingAnimations.showRotatingDevice(getMainImage());
    }

    /**
     * The help button is reported to the host as a failed step, and the host decides what follows.
     */
    @Override
    protected void onTopButtonClick() {
        if (listener != null) {
            listener.onStepFailed();
        }
    }

    @Override
    protected void showExitDialog() {
        if (listener != null) {
            listener.onStepComplete();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
