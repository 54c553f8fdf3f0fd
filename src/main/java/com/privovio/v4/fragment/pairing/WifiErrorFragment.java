/*
 * Shows the general Wi-Fi error with troubleshooting on the top button and try again on the
 * bottom. The top-button hook and showExitDialog forward to the host activity's WifiErrorListener,
 * looked up on each call, and do nothing when there isn't one.
 */
package com.privovio.v4.fragment.pairing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.settings.SettingsButtonListener;
import com.privovio.v4.fragment.template.TemplateFragment;

@ScreenName("Add/Protect/Error/WifiConnection")
public class WifiErrorFragment extends TemplateFragment
        implements SettingsButtonListener
{

    /**
     * Argument key for the error code stored by create.
     */
    private static final String ERROR_CODE = "error_code";

    public static Fragment create(String errorCode) {
        Fragment fragment = new WifiErrorFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString(ERROR_CODE, errorCode);

        return fragment;
    }

    @Override
    protected void setupViews(View v, Bundle savedInstanceState) {
        getBodyText().setText(R.string.topaz_pairing_error_wifi_general_body);
        getMainImage().setImageResource(R.drawable.topaz_pairing_error);
        // Both buttons stay visible here, each with its own host callback.
        getTopButton().setText(R.string.topaz_pairing_error_troubleshooting_button);
        getBottomButton().setText(R.string.topaz_pairing_error_try_again_button);
    }

    @Override
    protected void onTopButtonClick() {
        WifiErrorListener listener = getListener();

        if (listener != null) {
            listener.onTroubleshootingRequested();
        }
    }

    @Override
    protected void showExitDialog() {
        WifiErrorListener listener = getListener();

        if (listener != null) {
            listener.onRetryRequested();
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_error_wifi_general_title);
    }

    public WifiErrorListener getListener() {
        // Null when no activity is attached or it doesn't implement WifiErrorListener.
        return (getActivity() instanceof WifiErrorListener)
                ? (WifiErrorListener)getActivity() : null;
    }

    @Override
    public boolean allowsDismiss() {
        return false;
    }
}
