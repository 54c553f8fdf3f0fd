/*
 * Text-entry screen for a device's custom description, built by create with capitalized words, a
 * 30-character limit and an example label. onViewCreated prefills the field from the cached topaz
 * revision. onSettingsVisible resolves the device's location name into label and builds the
 * description from it. onTextChanged shows label combined with the typed text as status. The text
 * is saved by enqueueing an update on submit, or on pause if it was edited.
 */
package com.privovio.v4.fragment.settings.protect;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.TopazContent;
import com.privovio.v4.data.automation.WhereList;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.Location;
import com.privovio.v4.fragment.settings.TextEntryBuilder;
import com.privovio.v4.fragment.settings.TextEntryFragment;
import com.privovio.v4.utils.TemplateFormatter;

@ScreenName("Protect/Settings/Where/Label")
public class WhereLabelFragment extends TextEntryFragment {

    /**
     * Location name, empty until onSettingsVisible sets it; onTextChanged reads it, so earlier
     * typing shows only the entered text in the status.
     */
    private String label = "";

    public static TextEntryFragment create() {
        // The 30-character limit here matches the cursor clamp in onViewCreated.
        return new TextEntryBuilder(new WhereLabelFragment())
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .setCharacterLimit(30)
                .setLabelResId(R.string.setting_where_description_example_title)
                .build();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TopazContent topaz = DataCache.getTopaz(getSettingsKey());
        if (topaz != null) {
            EditText editText = getEntryField();
            // A null revision becomes an empty string, so setText and length() below both work.
            String custom = topaz.getRevision();
            if (custom == null) {
                custom = "";
            }
            editText.setText(custom);
            // Places the cursor at the end of the prefilled text, capped at 30: a 12-character
            // revision puts it at 12, a 40-character one at 30.
            editText.setSelection(Math.min(30, custom.length()));
        }
    }

    @Override
    protected boolean onSubmit(String customDescription) {
        // Saves before calling onDone, and returns true to report that the submit was handled.
        saveLabel(customDescription);
        getFragmentChangeListener().onDone();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves on pause only after an edit, so leaving without typing sends no update.
        if (isTextEdited()) {
            saveLabel(getEntryField().getText().toString());
        }
    }

    private void saveLabel(String customDescription) {
        // Each save builds a fresh builder holding just this description, keyed by the settings
        // key, and queues its pending updates through Main.instance.
        ThermostatUpdateBuilder updateBuilder = new ThermostatUpdateBuilder();
        updateBuilder.setDescription(getSettingsKey(), customDescription);
        Main.instance.enqueueRequest(updateBuilder.getPendingUpdates());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // With label "Kitchen", typing "Upstairs" gives "Kitchen (Upstairs)", and clearing the
        // field gives "Kitchen".
        if (TextUtils.isEmpty(s)) {
            setStatusDescription(label);
        } else {
            setStatusDescription(label + " (" + s + ")");
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_where_description_title);
    }

    @Override
    protected void onSettingsVisible() {
        TopazContent topaz = DataCache.getTopaz(getSettingsKey());
        if (topaz == null) {
            return;
        }
        // The where list for the key's structure lets getNameForUuid map the topaz source UUID to
        // a name.
        WhereList whereList = DataCache.getWhere(DataCache.getStructureIdForKey(getSettingsKey()));

        // label is set here and read by onTextChanged, where it is empty until this runs. The
        // cached topaz is only dereferenced when it is present.
        label = Location.getNameForUuid(getActivity(), topaz.getSourceUuid(), whereList);
        // This first status joins label and text with a space, unlike the parentheses used by
        // onTextChanged.
        setStatusDescription(label + " " + getEntryField().getText().toString());

        // The description template's where placeholder is filled with the resolved label.
        setDescription(TemplateFormatter.fromResource(getResources(), R.string.setting_where_description_description)
                .withResourceKey(R.string.p_setting_where_description_description_where, label)
                .toString());
    }
}
