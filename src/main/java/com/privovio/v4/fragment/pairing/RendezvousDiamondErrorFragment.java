/*
 * Shows a pairing error screen with a thermostat error image, offering skip and try-again actions.
 * The choice goes to the host, which onAttach finds as a RendezvousDiamondErrorListener and
 * onDetach clears. newInstance keeps the error code in the arguments, and allowsDismiss answers
 * false.
 */
package com.privovio.v4.fragment.pairing;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.settings.SettingsButtonListener;
import com.privovio.v4.fragment.template.TemplateFragment;
import com.privovio.v4.utils.AndroidUtils;

@ScreenName(value = "Add/Protect/Error/RendezvousDiamond")
public class RendezvousDiamondErrorFragment extends TemplateFragment implements SettingsButtonListener
{
    private RendezvousDiamondErrorListener listener;

    public RendezvousDiamondErrorFragment() { }

    public static RendezvousDiamondErrorFragment newInstance(String error) {
        RendezvousDiamondErrorFragment fragment = new RendezvousDiamondErrorFragment();

        Bundle args = new Bundle();
        // The code is put before setArguments here; the order makes no difference, because the
        // Bundle object itself is what gets stored.
        args.putString("error_code", error);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = findHostOf(activity, RendezvousDiamondErrorListener.class);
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

    @Override
    protected void setupViews(View view, Bundle savedInstanceState)
    {
        Drawable icon = AndroidUtils.resolveDrawable(view.getContext(), R.drawable.topaz_pairing_thermostat_error);
        getMainImage().setImageDrawable(icon);
        getBodyText().setText(R.string.topaz_pairing_error_adhoc_diamond_body);
        getTopButton().setText(R.string.topaz_pairing_error_adhoc_diamond_skip_button);
        getBottomButton().setText(R.string.topaz_pairing_error_adhoc_diamond_try_again_button);
    }

    @Override
    protected void onTopButtonClick()
    {
        listener.onSkip();
    }

    @Override
    protected void showExitDialog()
    {
        // showExitDialog opens no dialog here; it forwards to the host's try-again callback.
        listener.onTryAgain();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Dropped so the fragment holds no reference to the detached activity.
        listener = null;
    }
}
