/*
 * Shows a progress screen that cannot be dismissed or backed out of, with a rotating-device
 * animation and a checklist. The host moves the checklist forward through ChecklistControl.
 * onCreateView inflates the layout, then onViewCreated binds the checklist and activates its next
 * step right away, so the checklist field is usable only once the view exists.
 */
package com.privovio.v4.fragment.pairing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.widget.Checklist;

@ScreenName(
        value = "Add/Protect/AddingToAccount"
)
public class AddingToAccountFragment
        extends BasePairingFragment
        implements ChecklistControl {

    private Checklist checklist;

    public AddingToAccountFragment() {
    }

    public static Fragment newInstance() {
        return new AddingToAccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topaz_pairing_pair_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Keeps the display awake for as long as this view is attached to a window.
        view.setKeepScreenOn(true);

        PairingAnimations.showRotatingDevice((ImageView) view.findViewById(R.id.main_image));

        checklist = (Checklist) view.findViewById(R.id.checklist);

        startChecklist();
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_pair_account_title);
    }

    /**
     * Neither dismissing nor navigating back is permitted while this step is showing.
     */
    @Override
    public boolean allowsDismiss() {
        return false;
    }

    @Override
    public boolean canNavigateBack() {
        return false;
    }

    /**
     * Unlike CopyingInfoFragment there is no null check, so a call made before onViewCreated
     * throws a NullPointerException.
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
