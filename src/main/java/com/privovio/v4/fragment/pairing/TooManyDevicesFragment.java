/*
 * Fills the template with an error image, title and body and hides both buttons; the top-button
 * and exit hooks are left empty, and dismissal follows TemplateFragment's default.
 */
package com.privovio.v4.fragment.pairing;

import android.os.Bundle;
import android.view.View;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.template.TemplateFragment;

/**
 * Error screen for too many devices; it shows no buttons.
 */
@ScreenName("Add/Protect/Error/TooMany")
public class TooManyDevicesFragment extends TemplateFragment {

    public TooManyDevicesFragment() {
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_intro_too_many_title);
    }

    @Override
    protected void setupViews(View v, Bundle savedInstanceState) {
        getMainImage().setImageResource(R.drawable.topaz_pairing_error);
        getBodyText().setText(R.string.topaz_pairing_intro_too_many_body);
        getTopButton().setVisibility(View.GONE);
        getBottomButton().setVisibility(View.GONE);
    }

    @Override
    protected void onTopButtonClick() {
        // do nothing.
    }

    /**
     * Nothing is forwarded to the host from here.
     */
    @Override
    protected void showExitDialog() {
        // do nothing
    }

}
