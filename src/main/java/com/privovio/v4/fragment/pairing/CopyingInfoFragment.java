/*
 * Shows a progress screen that cannot be dismissed and lists four connection steps, which the host
 * works through via ChecklistControl. onViewCreated fills the checklist and activates its first
 * step. After that, the host calls stopChecklist to complete the active step and startChecklist to
 * activate the next one. The checklist reference is dropped in onDestroyView, and both control
 * methods check for null, so host calls that arrive while no view exists do nothing.
 */
package com.privovio.v4.fragment.pairing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.widget.Checklist;

@ScreenName(
        value = "Add/Protect/CopyingInfo"
)
public class CopyingInfoFragment
        extends BasePairingFragment
        implements ChecklistControl {

    private Checklist checklist;

    public CopyingInfoFragment() {
    }

    public static CopyingInfoFragment newInstance() {
        return new CopyingInfoFragment();
    }

    @Override
    public boolean allowsDismiss() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connecting_checklist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Keeps the display awake for as long as this view is attached to a window.
        view.setKeepScreenOn(true);

        TextView textView = (TextView) findView(R.id.body_text);
        textView.setText(R.string.topaz_pairing_connect_device_body);

        PairingAnimations.showRotatingDevice((ImageView) findView(R.id.main_image));

        this.checklist = (Checklist) findView(R.id.checklist);
        // The order of addItem calls is the display order: Wi-Fi, connecting, interconnect, then
        // add network.
        checklist.addItem(R.string.topaz_pairing_status_connecting_wifi);
        checklist.addItem(R.string.topaz_pairing_status_connecting);
        checklist.addItem(R.string.topaz_pairing_status_interconnect);
        checklist.addItem(R.string.topaz_pairing_status_add_network);

        startChecklist();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the reference here turns later startChecklist and stopChecklist calls into
        // no-ops until a new view is created.
        this.checklist = null;
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_connect_device_title);
    }

    @Override
    public void startChecklist() {
        if (checklist != null) {
            checklist.activateNext();
        }
    }

    @Override
    public void stopChecklist() {
        if (checklist != null) {
            checklist.completeActive();
        }
    }
}
