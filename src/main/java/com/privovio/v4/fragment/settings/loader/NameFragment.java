/*
 * Edits a structure's name in a single text field. The field is prefilled with the current display
 * name when the screen becomes visible. The typed name is sent as a name update on submit, which
 * then calls the listener's onDone, or on pause if the text was edited.
 */
package com.privovio.v4.fragment.settings.loader;

import android.text.InputType;
import android.widget.EditText;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.fragment.settings.TextEntryBuilder;
import com.privovio.v4.fragment.settings.TextEntryFragment;

@ScreenName(NameFragment.LEARN_NAME)
public class NameFragment extends TextEntryFragment {

    @Override
    public String getTitle() {
        return getString(R.string.setting_structure_name_title);
    }

    /**
     * Wraps a new instance of this fragment with plain text input that capitalises each word.
     */
    public static TextEntryFragment getPairingActivity() {
        return new TextEntryBuilder(new NameFragment())
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .build();
    }

    @Override
    protected void onSettingsVisible() {
        super.onSettingsVisible();
        final EditText textField = getEntryField();

        // Reads the structure through Structure.load; when that returns null the field keeps
        // whatever text it already has.
        final Structure structure = Structure.load(getSettingsKey());
        if (structure != null) {
            String prevName = structure.getDisplayName(getActivity());
            textField.setText(prevName);
            // Puts the cursor after the last character, e.g. at 4 for a four-letter name, so
            // typing appends.
            textField.setSelection(prevName.length());
        }
    }
    @Override
    protected boolean onSubmit(String name) {
        // The update is queued before onDone, and returning true reports the submit as handled.
        getArgText(name);
        this.getFragmentChangeListener().onDone();
        return true;
    }

    /**
     * Builds a one-field update for this structure and hands it to the shared request queue;
     * nothing here waits for a result.
     */
    private void getArgText(final String name) {
        final ThermostatUpdateBuilder builder = new ThermostatUpdateBuilder();
        builder.setName(getSettingsKey(), name);
        Main.instance.enqueueRequest(builder.getPendingUpdates());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving without submitting still saves, but only when isTextEdited reports a change, so
        // an untouched prefilled name is not resent.
        if (isTextEdited()) {
            getArgText(getEntryField().getText().toString());
        }
    }

    static final String LEARN_NAME = "Home/Name";
}
