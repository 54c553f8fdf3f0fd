/*
 * Shows the no-Wi-Fi error screen with only an image, a title and body text. Both buttons are
 * removed and both click handlers are empty, so the screen offers no action. It does not override
 * allowsDismiss, so the base class's default applies.
 */
package com.privovio.v4.fragment.pairing;

import android.os.Bundle;
import android.view.View;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.template.TemplateFragment;

@ScreenName(value = "Add/Protect/Error/NoWifi")
public class NoWifiErrorFragment extends TemplateFragment
{
    @Override
    protected void setupViews(View view, Bundle savedInstanceState)
    {
        getMainImage().setImageResource(R.drawable.topaz_pairing_error);
        getBodyText().setText(R.string.topaz_pairing_intro_wifi_failure_body);
        getTopButton().setVisibility(View.GONE);
        getBottomButton().setVisibility(View.GONE);
    }

    @Override
    protected void onTopButtonClick() { }

    @Override
    protected void showExitDialog() { }

    @Override
    public String getTitle()
    {
        return getString(R.string.topaz_pairing_intro_wifi_failure_title);
    }
}
