/*
 * Shows the add-to-account pairing error screen and passes the user's choice to the host activity.
 * onAttach finds the host as an AddToAccountErrorListener, and onDetach drops it. The top button
 * reports learn-more and showExitDialog reports try-again, and each is ignored while no listener
 * is held. newInstance keeps the error code in the arguments, and allowsDismiss answers false.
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

@ScreenName(value = "Add/Protect/Error/AddToAccount")
public class AddToAccountErrorFragment extends TemplateFragment implements SettingsButtonListener
{
    private AddToAccountErrorListener listener;

    public static Fragment newInstance(String error)
    {
        AddToAccountErrorFragment fragment = new AddToAccountErrorFragment();

        Bundle args = new Bundle();
        // The Bundle is attached before the error code is put; the fragment holds this same Bundle
        // object, so the later put still appears in its arguments.
        fragment.setArguments(args);
        args.putString("error_code", error);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        listener = findHostOf(activity, AddToAccountErrorListener.class);
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState)
    {
        getBodyText().setText(R.string.topaz_pairing_error_account_body);
        getMainImage().setImageResource(R.drawable.topaz_pairing_error);
        getTopButton().setText(R.string.magma_learn_more_button);
        getBottomButton().setText(R.string.topaz_pairing_error_try_again_button);
    }

    @Override
    protected void onTopButtonClick()
    {
        // Null when the host does not implement the listener or after onDetach(); the tap is then
        // ignored.
        if (listener != null) {
            listener.onAddToAccountLearnMore();
        }
    }

    @Override
    protected void showExitDialog()
    {
        // showExitDialog opens no dialog here; it forwards to the host's try-again callback, with
        // the same null guard as the top button.
        if (listener != null) {
            listener.onAddToAccountTryAgain();
        }
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.topaz_pairing_error_account_title);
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
        // Cleared so the detached fragment keeps no reference to the old activity and later taps
        // are ignored.
        listener = null;
    }
}
