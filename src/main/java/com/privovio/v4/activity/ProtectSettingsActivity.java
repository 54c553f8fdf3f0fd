/*
 * Settings screen for one Topaz device, identified by the id refreshHeaderTitle() returns.
 * Structure and user listeners are registered only while the activity is started, and either
 * change finishes the screen once the device is in no structure. Choosing a where the device's
 * resource knows enqueues where and spoken-where updates. An unknown where, or an unmatched custom
 * name, opens a where picker. Choosing a locale enqueues a locale update, and a delayed-setting
 * dialog may appear for either kind of change.
 */
package com.privovio.v4.activity;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.AccountListener;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.account.TopazListener;
import com.privovio.v4.data.automation.ResourceItem;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.TopazContent;
import com.privovio.v4.data.automation.UserItem;
import com.privovio.v4.data.automation.WhereList;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.data.cloud.state.Location;
import com.privovio.v4.fragment.settings.DelayedSettingAlert;
import com.privovio.v4.fragment.settings.protect.CustomNameListener;
import com.privovio.v4.fragment.settings.protect.CustomWhereNameFragment;
import com.privovio.v4.fragment.settings.protect.LocaleSelectionListener;
import com.privovio.v4.fragment.settings.protect.ProtectSettingsFragment;
import com.privovio.v4.fragment.settings.protect.ProtectSettingsListener;
import com.privovio.v4.fragment.settings.protect.WhereDetailFragment;
import com.privovio.v4.fragment.settings.protect.WherePickerFragment;

import java.util.UUID;

public class ProtectSettingsActivity extends SettingsActivity implements AccountListener, TopazListener, ProtectSettingsListener, LocaleSelectionListener, CustomNameListener {

    @Override
    protected void onStart() {
        super.onStart();
        DataCache.addStructureListener(this);
        DataCache.addUserListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DataCache.removeStructureListener(this);
        DataCache.removeUserListener(this);
    }

    @Override
    public void onStructureChanged(Structure structure) {
        // Finishes when the device has been removed from every structure; onUserChanged applies
        // the same check.
        if (!DataCache.isDeviceInAnyStructure(DeviceType.TOPAZ, refreshHeaderTitle())) {
            finish();
        }
    }

    @Override
    public void onUserChanged(UserItem user) {
        if (!DataCache.isDeviceInAnyStructure(DeviceType.TOPAZ, refreshHeaderTitle())) {
            finish();
        }
    }

    @Override
    public void onWhereSelected(UUID whereId) {
        TopazContent topaz = DataCache.getTopaz(refreshHeaderTitle());
        WhereList whereData = WhereList.loadFromJson(topaz.getDescriptor());
        ResourceItem whereResource = DataCache.getTopazResource(topaz.getResourceId());
        if ((whereResource != null) && whereResource.containsWhere(whereId)) {
            // The where counts as changed when the device's current source UUID differs from the
            // chosen one.
            if (!topaz.getSourceUuid().equals(whereId)) {
                // The dialog appears only when the where actually changes and shouldShow() is
                // true.
                if (DelayedSettingAlert.shouldShow()) {
                    DelayedSettingAlert.showDelayedDialog(this, getSupportFragmentManager());
                }
            }

            // Both updates go into one builder, so they are enqueued together as one batch of
            // pending updates.
            ThermostatUpdateBuilder updateBuilder = new ThermostatUpdateBuilder();
            updateBuilder.setWhereIdOnDevice(refreshHeaderTitle(), whereId);
            updateBuilder.setSpokenWhereId(refreshHeaderTitle(), whereId);

            Main.instance.enqueueRequest(updateBuilder.getPendingUpdates());
            changeSubtitle(WhereDetailFragment.class.getName());
        } else {
            // The where is not in the device's resource, so the picker opens with its display name
            // from the descriptor.
            String location = Location.getNameForUuid(this, whereId, whereData);
            pushFragment(WherePickerFragment.newInstance(location, whereId.toString()));
        }
    }

    @Override
    public void onAddWhereRequested() {
        pushFragment(CustomWhereNameFragment.getPairingActivity());
    }

    @Override
    public void onCustomNameEntered(String name) {
        TopazContent topaz = TopazContent.load(refreshHeaderTitle());
        // A name that matches an existing where reuses the onWhereSelected path; otherwise the
        // picker opens with the name and no id.
        UUID where = Location.findUuidByName(name, topaz.getDescriptor());
        if (where != null) {
            onWhereSelected(where);
        } else {
            pushFragment(WherePickerFragment.newInstance(name, null));
        }
    }

    @Override
    public void onRowSelected(String locale) {
        // The locale update is enqueued first; the dialog is considered only for devices with a
        // custom name, and deviceInfo must be non-null.
        Main.instance.enqueueRequest(new ThermostatUpdateBuilder().setDeviceLocale(refreshHeaderTitle(), locale).getPendingUpdates());

        DeviceInfo deviceInfo = DeviceInfo.forSerial(refreshHeaderTitle());
        if (deviceInfo.hasCustomName()) {
            if (DelayedSettingAlert.shouldShow()) {
                DelayedSettingAlert.showDelayedDialog(this, getSupportFragmentManager());
            }
        }

        changeSubtitle(ProtectSettingsFragment.class.getName());
    }
}
