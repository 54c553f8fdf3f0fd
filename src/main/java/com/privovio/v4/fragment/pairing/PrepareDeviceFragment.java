/*
 * Asks the user to get the device ready, using the shared template layout with a rotating-device
 * animation and two buttons. The host, found through findHostOf on attach, learns of a help
 * request through the top button and of the wish to continue through showExitDialog. The host is
 * cleared on detach, and both paths check for null, so events that arrive without an attached host
 * are dropped.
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
        value = "Add/Protect/PrepareDevice"
)
public class PrepareDeviceFragment
        extends TemplateFragment {

    private PrepareDeviceActions listener;

    public PrepareDeviceFragment() {
    }

    public static Fragment newInstance() {
        return new PrepareDeviceFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = findHostOf(activity, PrepareDeviceActions.class);
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_prep_device_title);
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        PairingAnimations.showRotatingDevice(getMainImage());
        getBodyText().setText(R.string.topaz_pairing_prep_device_body);
        getTopButton().setText(R.string.topaz_pairing_prep_device_help_button);
        getBottomButton().setText(R.string.topaz_pairing_prep_device_continue_button);
    }

    @Override
    protected void onTopButtonClick() {
        if (listener != null) {
            listener.onHelpRequested();
        }
    }

    /**
     * This override routes the template's exit hook to onContinueRequested; no dialog is shown
     * here.
     */
    @Override
    protected void showExitDialog() {
        if (listener != null) {
            listener.onContinueRequested();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
