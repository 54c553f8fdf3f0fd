/*
 * Shows the critical pairing error screen with troubleshoot and done actions. It holds no listener
 * field: each tap looks up the current activity as a CriticalErrorListener, so nothing needs
 * clearing on detach. newInstance keeps the error code in the arguments, and allowsDismiss answers
 * false.
 */
package com.privovio.v4.fragment.pairing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.template.TemplateFragment;

@ScreenName(value = "Add/Protect/Error/Critical")
public class CriticalErrorFragment extends TemplateFragment
{
    public static Fragment newInstance(String error)
    {
        CriticalErrorFragment fragment = new CriticalErrorFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putString("error_code", error);

        return fragment;
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState)
    {
        getMainImage().setImageResource(R.drawable.topaz_pairing_error);
        getBodyText().setText(R.string.topaz_pairing_error_critical_body);
        getTopButton().setText(R.string.topaz_pairing_error_troubleshooting_button);
        getBottomButton().setText(R.string.magma_alert_done_label);
    }

    @Override
    protected void onTopButtonClick()
    {
        CriticalErrorListener listener = getPairingActivity();
        if (listener != null) {
            listener.onTroubleshoot();
        }
    }

    @Override
    protected void showExitDialog()
    {
        // showExitDialog opens no dialog here; it reports done to the host.
        CriticalErrorListener listener = getPairingActivity();
        if (listener != null) {
            listener.onDone();
        }
    }

    @Override
    public boolean allowsDismiss()
    {
        return false;
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.topaz_pairing_error_critical_title);
    }

    private CriticalErrorListener getPairingActivity()
    {
        // getActivity() is null once the fragment is detached, and instanceof is false for null.
        // This therefore returns null in that case, as well as when the activity lacks the
        // interface.
        return getActivity() instanceof CriticalErrorListener ? (CriticalErrorListener) getActivity() : null;
    }
}
