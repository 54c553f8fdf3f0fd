/*
 * Shows a connecting screen that cannot be dismissed and that keeps the display on, with a
 * three-item progress checklist and a rotating device image. The view is built in onViewCreated,
 * which activates the first item. After that, the host drives progress through startChecklist and
 * stopChecklist. The first activates the next item and the second completes the active one. Both
 * calls do nothing once the view has been destroyed, because the checklist reference is cleared
 * then.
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

@ScreenName("Add/Protect/ConnectingDevice")
public class ConnectingDeviceFragment extends BasePairingFragment implements ChecklistControl {

    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    private Checklist checklist;

    public static ConnectingDeviceFragment newInstance() {
        return new ConnectingDeviceFragment();
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_connect_device_title);
    }

    @Override
    public boolean allowsDismiss() {
        return false;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connecting_checklist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the display from sleeping while this view is attached.
        view.setKeepScreenOn(true);

        checklist = (Checklist) view.findViewById(R.id.checklist);
        // Items are added before startChecklist is called at the end of this method.
        checklist.addItem(R.string.topaz_pairing_status_connecting_wifi);
        checklist.addItem(R.string.topaz_pairing_status_connecting);
        checklist.addItem(R.string.topaz_pairing_status_scanning_wifi);
        ((TextView) findView(R.id.body_text)).setText(R.string.topaz_pairing_connect_device_body);

        PairingAnimations.showRotatingDevice((ImageView) findView(R.id.main_image));
        startChecklist();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that the null checks below turn later host calls into no-ops instead of
        // touching a view that is gone.
        checklist = null;
    }

    @Override
    public void startChecklist() {
        // The host may call this before the view exists or after it is destroyed, and the guard
        // covers both cases.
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
