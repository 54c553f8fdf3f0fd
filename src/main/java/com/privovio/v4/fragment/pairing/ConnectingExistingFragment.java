/*
 * Shows the two-device template with a step checklist while an existing device is connected. The
 * base class inflates the body layout and then calls setupBodyView, which configures the views and
 * starts the checklist. After that, the host drives progress through startChecklist and
 * stopChecklist.
 */
package com.privovio.v4.fragment.pairing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.widget.Checklist;

@ScreenName(
        value = "Add/Protect/ConnectingExisting"
)
public class ConnectingExistingFragment
        extends TwoDeviceTemplateFragment
        implements ChecklistControl {

    private Checklist checklist;

    public ConnectingExistingFragment() {
    }

    public static Fragment newInstance() {
        return new ConnectingExistingFragment();
    }

    @Override
    protected void setupBodyView(View view, Bundle savedInstanceState) {
        view.setKeepScreenOn(true);

        // This screen offers no buttons, so the whole button row is hidden.
        buttonLayout.setVisibility(View.GONE);
        PairingAnimations.showTwoDevice(firstDeviceImage);
        secondDeviceImage.setImageResource(R.drawable.topaz_pairing_two_device_new);

        TextView textView = (TextView) bodyView.findViewById(R.id.body_text);
        textView.setText(R.string.topaz_pairing_connect_device_body);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);

        // The checklist sits inside the inflated body layout, so it is looked up in bodyView
        // rather than in the fragment's root view.
        checklist = (Checklist) bodyView.findViewById(R.id.checklist);

        startChecklist();
    }

    @Override
    protected int getBodyLayout() {
        return R.layout.two_device_body_text_with_steps;
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_connect_device_title);
    }

    @Override
    public boolean allowsDismiss() {
        return false;
    }

    /**
     * There is no null check, so calling this before setupBodyView has run throws a
     * NullPointerException.
     */
    @Override
    public void startChecklist() {
        checklist.activateNext();
    }

    @Override
    public void stopChecklist() {
        checklist.completeActive();
    }
}
