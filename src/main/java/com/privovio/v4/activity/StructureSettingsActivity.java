/*
 * Settings screen for one structure, started with the structure id as "settings_key" and
 * StructureSettingsFragment named as "fragment_class". A 200 service result updates the subtitle
 * for that fragment. Any other status relaunches the login activity carrying that status as a
 * network error.
 */
package com.privovio.v4.activity;

import android.content.Context;
import android.content.Intent;

import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.fragment.settings.loader.StructureCallback;
import com.privovio.v4.fragment.settings.loader.StructureSettingsFragment;

public class StructureSettingsActivity extends AbsStructureSettingsActivity implements
        StructureCallback {

    public static void start(Context context, String structureId) {
        Intent intent = new Intent(context, StructureSettingsActivity.class);
        intent.putExtra("fragment_class", StructureSettingsFragment.class.getName());
        intent.putExtra("settings_key", structureId);
        context.startActivity(intent);
    }

    @Override
    public void onServiceResult(CZResponse response) {
        switch (response.getStatus()) {
            case SUCCESS_200:
                changeSubtitle(StructureSettingsFragment.class.getName());
                break;
            default:
                LoginActivity.launchWithNetworkError(this, response.getStatus());
        }
    }
}
