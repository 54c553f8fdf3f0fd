/*
 * Click handler for the Protect item in the drawer: it reads the ProtectDrawerItem tagged on the
 * clicked view and opens ProtectSettingsActivity, naming the fragment to show and the keys it
 * needs as intent extras.
 */
package com.privovio.v4.drawer;

import android.content.Intent;
import android.view.View;

import com.privovio.v4.activity.ProtectSettingsActivity;
import com.privovio.v4.fragment.settings.protect.ProtectDeviceListFragment;
import com.privovio.v4.fragment.settings.protect.ProtectSettingsFragment;

class ProtectDrawerClickListener implements View.OnClickListener {
    final ProtectDrawerFragment drawerFragment;

    ProtectDrawerClickListener(ProtectDrawerFragment drawerFragment) {
        this.drawerFragment = drawerFragment;
    }

    @Override
    public void onClick(View v) {
        // A view without a tag is ignored; a tag of another type would throw ClassCastException.
        ProtectDrawerItem item = (v.getTag() == null) ? null : (ProtectDrawerItem) v.getTag();

        if (item != null) {
            Intent intent = new Intent(v.getContext(), ProtectSettingsActivity.class);

            // With no secondary key the ProtectSettingsFragment class name is sent; with one, the
            // ProtectDeviceListFragment class name.
            String className = item.isPrimaryOnly() ?
                    ProtectSettingsFragment.class.getName() :
                    ProtectDeviceListFragment.class.getName();

            intent.putExtra("fragment_class", className)
                    .putExtra("settings_key", item.settingsKey);

            // The secondary key is only sent when present, matching the fragment chosen above.
            if (!item.isPrimaryOnly()) {
                intent.putExtra("secondary_key", item.secondaryKey);
            }

            // Started through the fragment that created this listener.
            drawerFragment.startActivity(intent);
        }
    }
}
