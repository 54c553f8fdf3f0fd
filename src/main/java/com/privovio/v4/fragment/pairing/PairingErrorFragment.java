/*
 * Shows the pairing timeout error with only the bottom button visible. Its showExitDialog asks the
 * host activity to start pairing again, but only when that activity implements
 * TimeoutErrorListener; otherwise it does nothing.
 */
package com.privovio.v4.fragment.pairing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.settings.SettingsButtonListener;
import com.privovio.v4.fragment.template.TemplateFragment;

@ScreenName("Add/Protect/Error/Timeout")
public class PairingErrorFragment extends TemplateFragment
        implements SettingsButtonListener
{


    public PairingErrorFragment() {

    }

    public static Fragment create() {
        return new PairingErrorFragment();
    }

    @Override
    protected void setupViews(View v, Bundle savedInstanceState) {

        getBodyText().setText(R.string.topaz_pairing_error_timeout_body);
        getMainImage().setImageResource(R.drawable.topaz_pairing_error);
        // With the top button hidden, onTopButtonClick is left empty.
        getTopButton().setVisibility(View.GONE);
        getBottomButton().setText(R.string.topaz_pairing_error_timeout_start_again_button);
    }

    @Override
    protected void onTopButtonClick() {
        // do nothing.
    }

    @Override
    protected void showExitDialog() {
       // The instanceof test is also false when no activity is attached, so the cast never fails.
       if (getActivity() instanceof TimeoutErrorListener) {
           ((TimeoutErrorListener)getActivity()).onStartAgainRequested();
       }
    }


    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_error_timeout_title);
    }

    @Override
    public boolean allowsDismiss() {
        return false;
    }



}
