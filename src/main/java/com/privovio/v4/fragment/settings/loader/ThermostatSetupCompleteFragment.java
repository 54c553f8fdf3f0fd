/*
 * Final screen of the add-thermostat flow, reached from key entry after a successful response. It
 * is a template page with a completion image on a light grey background, a body text, no top
 * button, a done label on the bottom button and a hidden left arrow.
 */
package com.privovio.v4.fragment.settings.loader;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.template.TemplateFragment;

@ScreenName(value = "Add/Thermostat/Complete")
public class ThermostatSetupCompleteFragment extends TemplateFragment {
    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        getMainImage().setImageResource(R.drawable.setting_add_device_thermostat_complete_image);
        getMainImage().setBackgroundColor(getResources().getColor(R.color.nest_grey_lighter));
        getTopButton().setVisibility(View.GONE);
        getBodyText().setText(R.string.setting_add_device_thermostat_complete_body);
        getBottomButton().setText(R.string.magma_alert_done_label);
    }

    @Override
    protected void showExitDialog() {
        // Closing this screen finishes the whole hosting activity instead of stepping back through
        // the flow.
        getActivity().finish();
    }

    @Override
    protected void onTopButtonClick() {
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_add_device_thermostat_complete_title);
    }

    @Override
    public boolean canGoLeft(ImageButton button) {
        button.setVisibility(View.INVISIBLE);
        return true;
    }
}
