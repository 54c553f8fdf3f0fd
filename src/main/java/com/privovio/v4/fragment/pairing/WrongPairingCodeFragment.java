/*
 * Shows the wrong pairing code error with a try again bottom button and no top button. The host's
 * WrongPairingCodeListener is found in onAttach, cleared in onDetach, and receives the request
 * from showExitDialog; the error code passed to create is stored in the arguments.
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

@ScreenName("Add/Protect/Error/WrongPairingCode")
public class WrongPairingCodeFragment extends TemplateFragment
        implements SettingsButtonListener
{
    /**
     * Argument key for the error code stored by create.
     */
    private static final String ERROR_CODE = "error_code";

    private WrongPairingCodeListener listener;

    public static Fragment create(String errorCode) {
        final Fragment fragment = new WrongPairingCodeFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString(ERROR_CODE, errorCode);

        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        listener = findHostOf(activity, WrongPairingCodeListener.class);
    }

    @Override
    protected void setupViews(final View v, final Bundle savedInstanceState) {
        getBodyText().setText(R.string.topaz_pairing_error_adhoc_wrong_key_body);
        getMainImage().setImageResource(R.drawable.topaz_pairing_code_error);
        getTopButton().setVisibility(View.GONE);
        // With the top button hidden, the bottom button's top margin is cleared to 0.
        ViewUtils.setTopMargin(getBottomButton(), 0);
        getBottomButton().setText(R.string.topaz_pairing_error_try_again_button);
    }

    /**
     * Left empty since the top button is hidden in setupViews.
     */
    @Override
    protected void onTopButtonClick() {
        // do nothing.
    }

    @Override
    protected void showExitDialog() {
        // Null after onDetach, so a late call does nothing.
        if (listener != null) {
            listener.onTryAgainRequested();
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_error_adhoc_wrong_key_title);
    }

    @Override
    public boolean allowsDismiss() {
        return false;
    }

    /**
     * Drops the listener so no request reaches the host after onDetach().
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
