/*
 * Shows the restart error screen with only the bottom button. showExitDialog asks the host
 * activity to restart when it implements RestartErrorListener, and otherwise does nothing; the
 * error code given to create is stored in the arguments.
 */
package com.privovio.v4.fragment.pairing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.template.TemplateFragment;

@ScreenName("Add/Protect/Error/Restart")
public class RestartErrorFragment extends TemplateFragment {

    /**
     * Argument key for the error code stored by create.
     */
    private static final String ERROR_CODE = "error_code";

    public RestartErrorFragment() {

    }

    public static Fragment create(String errorCode) {
        Fragment fragment = new RestartErrorFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString(ERROR_CODE, errorCode);

        return fragment;
    }

    @Override
    protected void setupViews(View v, Bundle savedInstanceState) {

        getMainImage().setImageResource(R.drawable.topaz_pairing_error);
        getBodyText().setText(R.string.topaz_pairing_error_restart_body);
        getTopButton().setVisibility(View.GONE);
        getBottomButton().setText(R.string.magma_alert_continue);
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
        RestartErrorListener listener = getListener();

        if (listener != null) {
            listener.onRestartRequested();
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_error_restart_title);
    }

    @Override
    public boolean allowsDismiss() {
        return false;
    }

    private RestartErrorListener getListener() {
        // Null when no activity is attached or it doesn't implement RestartErrorListener; the
        // listener is looked up on each call rather than cached.
        return (getActivity() instanceof RestartErrorListener)
                ? (RestartErrorListener)getActivity() : null;
    }
}
