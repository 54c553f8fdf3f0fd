/*
 * Shows the interconnect pairing error screen and reports the user's choice to the host. onAttach
 * looks up the host twice: once as a PairingStatusProvider, whose status text fills in the body,
 * and once as an InterconnectErrorListener for button taps. The body is built in setupViews, so
 * the provider must already be attached by then. newInstance keeps the error code in the
 * arguments, and allowsDismiss answers false.
 */
package com.privovio.v4.fragment.pairing;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.settings.SettingsButtonListener;
import com.privovio.v4.fragment.template.TemplateFragment;
import com.privovio.v4.utils.TemplateFormatter;

@ScreenName(value = "Add/Protect/Error/Interconnect")
public class InterconnectErrorFragment extends TemplateFragment implements SettingsButtonListener
{
    /**
     * Both references come from the host and are cleared in onDetach().
     */
    private PairingStatusProvider deviceProvider;
    private InterconnectErrorListener listener;

    public static Fragment newInstance(String error)
    {
        InterconnectErrorFragment fragment = new InterconnectErrorFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putString("error_code", error);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        deviceProvider = findHostOf(activity, PairingStatusProvider.class);
        listener = findHostOf(activity, InterconnectErrorListener.class);
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState)
    {
        getMainImage().setImageResource(R.drawable.topaz_pairing_error);
        getTopButton().setText(R.string.magma_learn_more_button);
        getBottomButton().setText(R.string.magma_alert_continue);

        // Read once when the views are set up; a later change in status text does not update the
        // body.
        String deviceStatusText = deviceProvider.getStatusText();

        String bodyText;

        // TextUtils.isEmpty treats null and "" alike, so either one gives the default body;
        // otherwise the status text is inserted as the existing device's name.
        if (TextUtils.isEmpty(deviceStatusText)) {
            bodyText = getString(R.string.topaz_pairing_error_interconnect_default_body);
        }
        else {
            bodyText = TemplateFormatter.fromResource(getResources(), R.string.topaz_pairing_error_interconnect_body)
                    .withResourceKey(R.string.p_topaz_pairing_error_interconnect_body_existing_device_name, deviceStatusText)
                    .toString();
        }

        getBodyText().setText(bodyText);
    }

    @Override
    protected void onTopButtonClick()
    {
        // Null when the host does not implement the listener or after onDetach(); the tap is then
        // ignored.
        if (listener != null) {
            listener.onInterconnectContinue();
        }
    }

    @Override
    protected void showExitDialog()
    {
        // showExitDialog opens no dialog here; it forwards to the host's learn-more callback.
        if (listener != null) {
            listener.onInterconnectLearnMore();
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = null;
        deviceProvider = null;
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.topaz_pairing_error_interconnect_title);
    }

    @Override
    public boolean allowsDismiss()
    {
        return false;
    }
}
