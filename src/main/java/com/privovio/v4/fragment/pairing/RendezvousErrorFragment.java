/*
 * Shows the rendezvous pairing error screen with two buttons and forwards taps to the host, which
 * onAttach finds as a RendezvousErrorListener. The top button's handler calls onContinue and
 * showExitDialog calls onLearnMore; each is skipped while no listener is held, and onDetach drops
 * the listener. newInstance keeps the error code in the arguments, and allowsDismiss answers
 * false.
 */
package com.privovio.v4.fragment.pairing;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.settings.SettingsButtonListener;
import com.privovio.v4.fragment.template.TemplateFragment;

@ScreenName(value = "Add/Protect/Error/Rendezvous")
public class RendezvousErrorFragment extends TemplateFragment implements SettingsButtonListener
{
    private RendezvousErrorListener listener;

    public static Fragment newInstance(String error)
    {
        RendezvousErrorFragment fragment = new RendezvousErrorFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        // The Bundle is already attached; the fragment holds this same object, so the put is still
        // seen in its arguments.
        args.putString("error_code", error);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        listener = findHostOf(activity, RendezvousErrorListener.class);
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState)
    {
        getBodyText().setText(R.string.topaz_pairing_error_adhoc_body);
        getMainImage().setImageResource(R.drawable.topaz_pairing_error);
        getTopButton().setText(R.string.magma_learn_more_button);
        getBottomButton().setText(R.string.magma_alert_continue);
    }

    @Override
    protected void onTopButtonClick()
    {
        // Listener is null when the host lacks the interface or after onDetach(); the tap is then
        // ignored.
        if (listener != null) {
            listener.onContinue();
        }
    }

    @Override
    protected void showExitDialog()
    {
        // showExitDialog opens no dialog here; it forwards to the host's learn-more callback.
        if (listener != null) {
            listener.onLearnMore();
        }
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.topaz_pairing_error_adhoc_title);
    }

    @Override
    public boolean allowsDismiss()
    {
        return false;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cleared so taps arriving after detach are ignored and the old activity is not retained.
        listener = null;
    }
}
