/*
 * Builds the two-device screen that asks the user to act on a device that is already set up,
 * choosing the body text from the host's PairingStatusProvider. The base class binds the shared
 * views and inflates the text-only body before setupBodyView runs, so the button, image and body
 * fields are ready here. The button reports to the host only when the activity implements
 * PrepareExistingDeviceActions and the lookup on attach found it.
 */
package com.privovio.v4.fragment.pairing;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.ViewUtils;

/**
 * Asks the user to press the existing device. Only the bottom button is shown, and it reports
 * onConnectExistingDevice.
 */
@ScreenName(
        value = "Add/Protect"
)
public class PrepareExistingDeviceFragment
        extends TwoDeviceTemplateFragment
        implements View.OnClickListener {

    private PrepareExistingDeviceActions listener;

    public PrepareExistingDeviceFragment() {
    }

    public static Fragment newInstance() {
        return new PrepareExistingDeviceFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = findHostOf(activity, PrepareExistingDeviceActions.class);
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_prepare_existing_device_title);
    }

    @Override
    protected int getBodyLayout() {
        return R.layout.two_device_body_text_only;
    }

    @Override
    protected void setupBodyView(View view, Bundle savedInstanceState) {
        Resources resources = view.getResources();
        // getPairingActivity returns the provider stored on attach, which the base class requires
        // to be present.
        PairingStatusProvider provider = getPairingActivity();

        this.topButton.setVisibility(View.GONE);
        this.bottomButton.setText(R.string.topaz_pairing_prepare_existing_device_button_title);
        this.bottomButton.setOnClickListener(this);

        // With the top button gone, the bottom button's top margin is set to zero.
        ViewUtils.setTopMargin(bottomButton, 0);
        PairingAnimations.animatePress(firstDeviceImage);

        final String bodyText;
        // When the provider reports ready, a fixed multiple-device text is shown. Otherwise the
        // provider's status text is put in as the existing device's name.
        if (provider.isReady()) {
            bodyText = resources.getString(R.string.topaz_pairing_prepare_existing_multiple_device_body);
        } else {
            final String deviceName = provider.getStatusText();
            bodyText = TemplateFormatter.fromResource(resources, R.string.topaz_pairing_prepare_existing_device_body)
                    .withResourceKey(
                            R.string.p_topaz_pairing_prepare_existing_device_body_existing_device_name,
                            deviceName)
                    .toString();
        }
        ((TextView) bodyView).setText(bodyText);
    }

    @Override
    public void onClick(View v) {
        // Every view registered with this listener reports the same event, and only the bottom
        // button is registered here.
        if (listener != null) {
            listener.onConnectExistingDevice();
        }
    }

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
        // Finishing the host activity is a side effect of this query. It returns true when an
        // attached activity was finished, and false when there was none.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
            return true;
        } else {
            return false;
        }
    }
}
