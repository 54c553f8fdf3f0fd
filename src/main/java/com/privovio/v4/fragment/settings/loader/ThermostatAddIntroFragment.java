/*
 * First screen of the add-thermostat flow, built on the template layout. It asks the data cache
 * whether the signed-in user may add another thermostat to this structure, then shows either the
 * two action buttons or a too-many notice with its image. The check runs in onSettingsVisible and
 * runs again from the structure and user-settings callbacks registered between onResume and
 * onPause. The top button leads to the find-key help screen, and showExitDialog leads to key
 * entry.
 */
package com.privovio.v4.fragment.settings.loader;

import android.os.Bundle;
import android.view.View;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.AccountListener;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.TopazListener;
import com.privovio.v4.data.account.UserListener;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.UserItem;
import com.privovio.v4.data.automation.UserSettings;
import com.privovio.v4.fragment.template.TemplateFragment;

@ScreenName(value = "Add/Thermostat")
public class ThermostatAddIntroFragment extends TemplateFragment implements View.OnClickListener, AccountListener, UserListener, TopazListener {

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        // The too-many image is set up front, but its container is shown only when adding is
        // refused in onSettingsVisible.
        getMainImage().setImageResource(R.drawable.setting_add_device_thermostat_too_many_image);
        getTopButton().setText(R.string.setting_add_device_thermostat_intro_need_key_button_label);
        getBottomButton().setText(R.string.setting_add_device_thermostat_intro_have_key_button_label);
    }

    @Override
    protected void onTopButtonClick() {
        getFragmentChangeListener().changeTitle(ThermostatFindKeyHelpFragment.class.getName());
    }

    @Override
    protected void showExitDialog() {
        getFragmentChangeListener().changeTitle(ThermostatKeyEntryFragment.class.getName());
    }

    @Override
    protected void onSettingsVisible() {
        // The cache is asked with the signed-in user's id and the structure named by this
        // fragment's settings key.
        boolean canAddToUser = DataCache.canAddStructureToUser(
                Main.instance.getUserAccount().getUserId(), getSettingsKey());

        // The two branches set the same four views to opposite states, so every call fully resets
        // the screen and repeated calls do no harm.
        if(canAddToUser) {
            getMainImageContainer().setVisibility(View.GONE);
            getTopButton().setVisibility(View.VISIBLE);
            getBottomButton().setVisibility(View.VISIBLE);
            getBodyText().setText(R.string.setting_add_device_thermostat_intro_body);

        } else {
            getMainImageContainer().setVisibility(View.VISIBLE);
            getTopButton().setVisibility(View.GONE);
            getBottomButton().setVisibility(View.GONE);
            getBodyText().setText(R.string.setting_add_device_thermostat_intro_too_many_body);
        }
    }



    @Override
    public String getTitle() {
        return getString(R.string.drawer_label_add_thermostat);
    }

    @Override
    public void onStructureChanged(Structure structure) {
        // Each callback filters by key, so updates for other structures or users do not redraw
        // this screen.
        if (structure.getKey().equals(getSettingsKey())) {
            onSettingsVisible();
        }
    }

    @Override
    public void onUserSettingsChanged(UserSettings userSettings) {
        if (userSettings.getKey().equals(Main.instance.getUserAccount().getUserId())) {
            onSettingsVisible();
        }
    }

    @Override
    public void onUserChanged(UserItem userItem) {
        if (userItem.getKey().equals(Main.instance.getUserAccount().getUserId())) {
            onSettingsVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // These listeners are paired with the removals in onPause, so updates arrive only while
        // the fragment is resumed.
        DataCache.addUserSettingsListener(this);
        DataCache.addStructureListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        DataCache.removeUserSettingsListener(this);
        DataCache.removeStructureListener(this);
    }
}
