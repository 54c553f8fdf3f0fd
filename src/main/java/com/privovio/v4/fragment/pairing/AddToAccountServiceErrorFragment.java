/*
 * Shows the account-service pairing error screen, whose only visible action is a done button, and
 * hands the user's response to the host. onAttach finds the host as an
 * AddToAccountServiceErrorListener, and showExitDialog calls its onRetry when one was found.
 * newInstance keeps the error code in the fragment arguments, and allowsDismiss answers false.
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
import com.privovio.v4.utils.ViewUtils;

@ScreenName(value = "Add/Protect/Error/AddToAccountService")
public class AddToAccountServiceErrorFragment extends TemplateFragment implements SettingsButtonListener
{
    private AddToAccountServiceErrorListener listener;

    public AddToAccountServiceErrorFragment() { }

    public static Fragment newInstance(String error) {
        AddToAccountServiceErrorFragment fragment = new AddToAccountServiceErrorFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putString("error_code", error);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Null when the host does not implement the interface; showExitDialog then does nothing.
        listener = findHostOf(activity, AddToAccountServiceErrorListener.class);
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.topaz_pairing_error_account_service_title);
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState)
    {
        getBodyText().setText(R.string.topaz_pairing_error_account_service_body);
        getMainImage().setImageResource(R.drawable.topaz_pairing_error);
        // GONE, not INVISIBLE, so the top button takes no layout space and the done button is the
        // screen's only action.
        getTopButton().setVisibility(View.GONE);
        ViewUtils.setTopMargin(getBottomButton(), 0);
        getBottomButton().setText(R.string.magma_alert_done_label);
    }

    @Override
    protected void showExitDialog()
    {
        // showExitDialog opens no dialog here; it forwards to the host's retry callback.
        if (listener != null) {
            listener.onRetry();
        }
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
    }
}
