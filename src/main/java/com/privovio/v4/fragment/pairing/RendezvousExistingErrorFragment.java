/*
 * Shows a pairing error whose body depends on the host's pairing status, with try again as the
 * only button. Two host interfaces are looked up in onAttach and cleared in onDetach:
 * PairingStatusProvider picks and fills the body text in setupViews, and ExistingDeviceListener
 * receives the retry from showExitDialog. setupViews therefore must run while the fragment is
 * attached.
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
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.ViewUtils;

@ScreenName("Add/Protect/Error/RendezvousExisting")
public class RendezvousExistingErrorFragment extends TemplateFragment
        implements SettingsButtonListener
{
    /**
     * Argument key for the error code stored by create.
     */
    private static final String ERROR_CODE = "error_code";

    private ExistingDeviceListener listener;
    private PairingStatusProvider statusProvider;

    public static Fragment create(String errorCode) {
        final Fragment fragment = new RendezvousExistingErrorFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString(ERROR_CODE, errorCode);

        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        listener = findHostOf(activity, ExistingDeviceListener.class);
        statusProvider = findHostOf(activity, PairingStatusProvider.class);
    }

    @Override
    protected void setupViews(final View v, final Bundle savedInstanceState) {

        // statusProvider is used without a null check, so the host must implement
        // PairingStatusProvider. When it reports ready, a fixed text is shown; otherwise its
        // status text is filled into a template.
        if (statusProvider.isReady()) {
            getBodyText().setText(R.string.topaz_pairing_error_adhoc_existing_device_body_multiple);
        } else {
            final String where = statusProvider.getStatusText();
            // Builds the body by substituting the status text for the placeholder named by the
            // second resource key.
            final String body = TemplateFormatter
                    .fromResource(getResources(),
                            R.string.topaz_pairing_error_adhoc_existing_device_body_single)
                    .withResourceKey(
                            R.string.p_topaz_pairing_error_adhoc_existing_device_body_single_where,
                            where)
                    .toString();

            getBodyText().setText(body);
        }


        getMainImage().setImageResource(R.drawable.topaz_pairing_error);
        getTopButton().setVisibility(View.GONE);
        // With the top button hidden, the bottom button's top margin is cleared to 0.
        ViewUtils.setTopMargin(getBottomButton(), 0);
        getBottomButton().setText(R.string.topaz_pairing_error_try_again_button);
    }

    @Override
    protected void showExitDialog() {
        // The listener is null after onDetach, so a late call does nothing.
        if (listener != null) {
            listener.onExistingDeviceRetryRequested();
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_error_adhoc_title);
    }

    @Override
    public boolean allowsDismiss() {
        return false;
    }

    /**
     * Clears both host references so neither is used after onDetach().
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        statusProvider = null;
    }
}
