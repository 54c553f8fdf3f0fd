/*
 * Text entry screen for naming a custom location for a thermostat. On submit it rejects blank
 * text. Otherwise it reuses the location in the device's structure that has the same name, or
 * creates a new one if none matches. It then queues the change and returns to WhereFragment.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.text.InputType;
import android.text.TextUtils;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.Where;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.Location;
import com.privovio.v4.fragment.settings.TextEntryBuilder;
import com.privovio.v4.fragment.settings.TextEntryFragment;
import com.privovio.v4.utils.KeyboardUtils;

import java.util.UUID;

@ScreenName("Thermostat/Settings/Where/Select/Custom")
public class WhereCustomFragment extends TextEntryFragment {

    /**
     * Builds the entry screen with a hint, a 30-character limit and word capitalization.
     */
    public static TextEntryFragment getPairingActivity() {
        return new TextEntryBuilder(new WhereCustomFragment())
                .setHintResId(R.string.setting_where_custom_hint)
                .setCharacterLimit(30)
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .build();
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_where_custom_title);
    }

    @Override
    protected boolean onSubmit(String value) {
        boolean success;
        // Text made only of whitespace, such as '   ', counts as empty: the error is shown, the
        // field is cleared and false is returned. Non-blank input is used untrimmed below.
        if (TextUtils.isEmpty(value.trim())) {
            KeyboardUtils.hideKeyboardIfHardwareAbsent(getEntryField());
            getEntryField().setError(getString(R.string.setting_where_error_empty));
            getEntryField().setText("");
            success = false;
        } else {
            String structureId = DataCache.getStructureIdForKey(getSettingsKey());

            /**
             * See if this location id is already known.
             */
            UUID whereId = Location.findUuidByName(value, structureId);
            ThermostatUpdateBuilder settings = new ThermostatUpdateBuilder();

            if (whereId != null) {
                /**
                 * Set where id
                 */
                settings.setWhereId(getSettingsKey(), whereId);
            } else {
                // The new location is written to the structure in the same builder before the
                // device is pointed at its id, so both changes go out in one request.
                Where where = Where.create(value);

                /**
                 * Create location and set key
                 */
                settings.updateLocation(structureId, where);
                settings.setWhereId(getSettingsKey(), where.getWhereId());
            }
            Main.instance.enqueueRequest(settings.getPendingUpdates());
            getFragmentChangeListener().changeSubtitle(WhereFragment.class.getName());
            KeyboardUtils.hideKeyboard(getEntryField());
            success = true;
        }
        return success;
    }
}
