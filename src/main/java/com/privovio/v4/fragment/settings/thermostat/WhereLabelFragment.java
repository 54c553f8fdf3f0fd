/*
 * Settings screen for editing a thermostat's free-text room label. The field is filled from the
 * cached shared entry, and each edit updates a status line that joins the location name with the
 * typed text. The label is sent as a room-name update on submit, or on pause if it was edited.
 * While resumed, the screen listens for device changes and rebuilds its location name and
 * description.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.StateListener;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.automation.SharedEntry;
import com.privovio.v4.data.automation.WhereList;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.Location;
import com.privovio.v4.fragment.settings.TextEntryBuilder;
import com.privovio.v4.fragment.settings.TextEntryFragment;
import com.privovio.v4.utils.TemplateFormatter;

@ScreenName("Thermostat/Settings/Where/Label")
public class WhereLabelFragment extends TextEntryFragment
        implements StateListener {
    private String label = "";

    /**
     * Sets a 30-character limit with sentence capitalisation; the same 30 caps the cursor position
     * in onViewCreated.
     */
    public static TextEntryFragment getPairingActivity() {
        final WhereLabelFragment f = new WhereLabelFragment();
        return new TextEntryBuilder(f)
                .setLabelResId(R.string.setting_where_description_example_title)
                .setCharacterLimit(30)
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .build();
    }

    @Override
    protected boolean onSubmit(String text) {
        // Queues the update before telling the change listener that editing is done.
        getArgText(text);
        getFragmentChangeListener().onDone();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the screen only sends the field's text when isTextEdited() is true.
        if (isTextEdited()) {
            getArgText(getEntryField().getText().toString());
        }
    }

    /**
     * Builds and queues a room-name update for this thermostat's key, carrying the given text.
     */
    private void getArgText(String text) {
        ThermostatUpdateBuilder rc = new ThermostatUpdateBuilder();
        rc.setRoomName(getSettingsKey(), text);
        Main.instance.enqueueRequest(rc.getPendingUpdates());
    }

    @Override
    public void onViewCreated(View view, Bundle icicle) {
        super.onViewCreated(view, icicle);
        SharedEntry entry = DataCache.getSharedModel(getSettingsKey());
        if (entry != null) {
            EditText tv = getEntryField();
            String roomName = entry.getLabel();
            if (roomName == null) {
                roomName = "";
            }
            tv.setText(roomName);
            // Puts the cursor at the end of the text, capped at 30 to match the character limit.
            tv.setSelection(Math.min(30, roomName.length()));
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        setSummaryText(s);
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_where_description_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and removed on stop, so onThermostatChanged is only called between
        // those two points.
        DataCache.addDeviceListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        DataCache.removeDeviceListener(this);
    }

    @Override
    protected void onSettingsVisible() {
        DeviceData device;
        device = DataCache.getDeviceModel(getSettingsKey());
        String struct;
        struct = DataCache.getStructureIdForKey(getSettingsKey());
        // With no structure for the key, or no where list for the structure, nothing is updated
        // and the previous label stays.
        if (struct != null) {
            WhereList where = DataCache.getWhere(struct);
            if (where != null) {
                // The location name comes from the device's UUID in the structure's where list and
                // is kept in label for setSummaryText.
                label = Location.getNameForUuid(getActivity(), device.getUuid(), where);
                setSummaryText(getEntryField().getText()
                                              .toString());

                setDescription(
                        TemplateFormatter.fromResource(getResources(),
                                                       R.string.setting_where_description_description)
                                         .withResourceKey(R.string.p_setting_where_description_description_where,
                                                          label)
                                         .toString());
            }
        }
    }

    @Override
    public void onThermostatChanged(DeviceData dev) {
        // Only changes to this screen's own thermostat rebuild the summary and description.
        if (dev.getKey()
               .equals(getSettingsKey())) {
            onSettingsVisible();
        }
    }

    private void setSummaryText(CharSequence s) {
        // With label "Kitchen" and text "Left", the status reads "Kitchen (Left)"; with empty text
        // it reads just "Kitchen".
        if (TextUtils.isEmpty(s)) {
            setStatusDescription(label);
        } else {
            setStatusDescription(label + " (" + s + ')');
        }
    }
}
