/*
 * Shows history for the Topaz devices of one structure. createIntent chooses the first fragment
 * from the cached structure: a continent picker when the region is empty, a drawer list when there
 * are several devices, or the history of the single device. The chosen fragment and the ids travel
 * in the settings_key and protect_id extras, which setHeaderSubtitle and getContentTitle read
 * back. After a 200 service result, applyTransparentBackground navigates again by device count.
 * Back and done finish the activity when nothing lies beneath the current screen.
 */
package com.privovio.v4.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.caltanix.android.R;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.fragment.history.HistoryDrawerFragment;
import com.privovio.v4.fragment.history.HistoryNavigationListener;
import com.privovio.v4.fragment.history.OnHistoryRowSelectedListener;
import com.privovio.v4.fragment.history.ProtectHistoryFragment;
import com.privovio.v4.fragment.settings.loader.ContinentPickerFragment;
import com.privovio.v4.fragment.settings.loader.StructureCallback;
import com.privovio.v4.utils.ViewUtils;

import java.util.List;

public class ProtectHistoryActivity extends AbsStructureSettingsActivity implements HistoryNavigationListener, OnHistoryRowSelectedListener, StructureCallback {

    /**
     * Returns null when the structure is not cached or has no Topaz devices, so callers must check
     * the result. For example, with a region set, three devices give HistoryDrawerFragment and
     * keep the passed deviceId. A single device gives ProtectHistoryFragment with that device's
     * key, and the passed deviceId is ignored.
     */
    public static Intent createIntent(Context context, String structureId, String deviceId) {
        Intent intent = new Intent();
        intent.setClass(context, ProtectHistoryActivity.class);

        Structure structure = DataCache.getStructure(structureId);
        List<DeviceInfo> devices = DataCache.getTopazDevicesForStructure(structureId);

        if ((structure != null) && !devices.isEmpty()) {
            String fragmentClassName;
            if (TextUtils.isEmpty(structure.getRegion())) {
                fragmentClassName = ContinentPickerFragment.class.getName();
                intent.putExtra("protect_id", deviceId);
            } else if (devices.size() > 1) {
                fragmentClassName = HistoryDrawerFragment.class.getName();
                intent.putExtra("protect_id", deviceId);
            } else {
                fragmentClassName = ProtectHistoryFragment.class.getName();
                intent.putExtra("protect_id", devices.get(0).getDeviceKey());
            }

            intent.putExtra("fragment_class", fragmentClassName);
            intent.putExtra("settings_key", structureId);
        } else {
            intent = null;
        }

        return intent;
    }

    public static Intent createIntentForStructure(Context context, String structureId) {
        // A null deviceId leaves protect_id null, so no particular device is preselected.
        return createIntent(context, structureId, null);
    }

    /**
     * Returns the structure id stored in the settings_key extra.
     */
    private String setHeaderSubtitle() {
        return getIntent().getStringExtra("settings_key");
    }

    /**
     * Returns the device id from the protect_id extra; this can be null.
     */
    private String getContentTitle() {
        return getIntent().getStringExtra("protect_id");
    }

    @Override
    public Bundle getFragmentArguments() {
        String structureId = setHeaderSubtitle();
        List<DeviceInfo> devices = DataCache.getTopazDevicesForStructure(structureId);
        Bundle args = new Bundle();
        args.putString("settings_key", structureId);
        args.putString("structure_key", structureId);
        args.putString("secondary_key", structureId);

        String protectId = getContentTitle();
        if (devices.size() == 1) {
            protectId = devices.get(0).getDeviceKey();
        }

        if (!TextUtils.isEmpty(protectId)) {
            args.putString("protect_id", protectId);
        }
        return args;
    }

    /**
     * True only when the structure loads and has a non-empty region, the same test createIntent
     * uses to skip the continent picker.
     */
    private static boolean hasProtectName(String structureId) {
        Structure structure = Structure.load(structureId);
        return (structure != null) && !TextUtils.isEmpty(structure.getRegion());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the warm grey content background at creation.
        onBackRequested();
        // Only on first creation; after recreation the restored fragments are kept instead of
        // pushing a second history screen.
        if (savedInstanceState == null) {
            String deviceId = getContentTitle();
            // Open the given Protect's history directly once the structure has a region
            if (!TextUtils.isEmpty(deviceId) && hasProtectName(setHeaderSubtitle())) {
                showFragmentAnimated(ProtectHistoryFragment.newInstance(setHeaderSubtitle(), deviceId), false);
            }
        }

    }

    @Override
    public void onRowSelected(String protectId) {
        // Pushed rather than shown, so back can return to the list underneath.
        pushFragment(ProtectHistoryFragment.newInstance(setHeaderSubtitle(), protectId));
    }

    @Override
    public void onBackRequested() {
        setContentBackgroundColor(getContentSettingsFragment());
    }

    private int getContentSettingsFragment() {
        Resources r = getResources();
        // Falls back to 0 when resources are missing; setContentBackgroundColor treats 0 as
        // "remove the background".
        return (r != null) ? r.getColor(R.color.warm_grey) : 0;
    }

    public void setContentBackgroundColor(int color) {
        View parent = findViewById(android.R.id.content);
        if (parent != null) {
            // A color of 0 clears the background drawable instead of painting a color.
            if (color == 0) {
                ViewUtils.setBackgroundCompat(parent, (Drawable) null);
            } else {
                parent.setBackgroundColor(color);
            }
        }
    }

    /**
     * Runs after a 200 response. With no devices it finishes. With one device it pushes that
     * device's history. With several it shows the drawer list, animated only when no specific
     * device was given, and then pushes the given device's history on top of it.
     */
    private void applyTransparentBackground() {
        String structureId = setHeaderSubtitle();
        String deviceId = getContentTitle();
        List<DeviceInfo> devices = DataCache.getTopazDevicesForStructure(structureId);
        DeviceInfo selectedDeviceInfo = DeviceInfo.forSerial(deviceId);

        if (devices.size() == 0) {
            finish();
        } else if (devices.size() == 1) {
            new StringBuilder("Only one device; navigating to ").append(devices.get(0).getDeviceKey());
            onRowSelected(devices.get(0).getDeviceKey());
        } else {
            new StringBuilder("Showing Protect List. Specified device: ").append(selectedDeviceInfo);
            showFragmentAnimated(
                    HistoryDrawerFragment.newInstance(structureId),
                    selectedDeviceInfo == null
            );

            if (selectedDeviceInfo != null) {
                onRowSelected(selectedDeviceInfo.getDeviceKey());
            }
        }
    }

    @Override
    public void onServiceResult(CZResponse response) {
        switch (response.getStatus()) {
            case SUCCESS_200:
                applyTransparentBackground();
                break;

            default:
                // Any status other than 200 sends the user to the login screen with that status as
                // a network error.
                LoginActivity.launchWithNetworkError(this, response.getStatus());
        }
    }

    /**
     * Returns true only when it finished the activity: at the drawer, or at a device's history
     * when the structure has exactly one device and so no list lies beneath. Otherwise the
     * superclass handles the event.
     */
    private boolean handleBackNavigation() {
        boolean handled = false;
        Fragment contentFragment = getContentFragment();

        if (contentFragment instanceof HistoryDrawerFragment) {
            finish();
            handled = true;
        } else {
            String structureId = setHeaderSubtitle();
            int protectDeviceCount = DataCache.getTopazDevicesForStructure(structureId).size();
            if (contentFragment instanceof ProtectHistoryFragment && protectDeviceCount == 1) {
                finish();
                handled = true;
            }
        }

        return handled;
    }

    @Override
    public void onDone() {
        if (!handleBackNavigation()) {
            super.onDone();
        }
    }

    @Override
    public void onBackPressed() {
        if (!handleBackNavigation()) {
            super.onBackPressed();
        }
    }
}
