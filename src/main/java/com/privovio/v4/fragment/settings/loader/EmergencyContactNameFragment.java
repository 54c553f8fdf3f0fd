/*
 * Text-entry step that asks for the emergency contact's name. newInstance configures the shared
 * TextEntryFragment through TextEntryBuilder. onSubmit rejects an empty entry by showing an error
 * on the field. A non-empty entry hides the keyboard and is passed to the NameListener host.
 */
package com.privovio.v4.fragment.settings.loader;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.settings.TextEntryBuilder;
import com.privovio.v4.fragment.settings.TextEntryFragment;
import com.privovio.v4.utils.KeyboardUtils;

@ScreenName(value = "Protect/EmergencyContact/Name")
public class EmergencyContactNameFragment extends TextEntryFragment {

    private NameListener listener;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The activity must implement NameListener; onDetach() clears the reference.
        listener = findHostOf(activity, NameListener.class);
    }

    public static TextEntryFragment newInstance() {
        return new TextEntryBuilder(new EmergencyContactNameFragment())
                .setDescriptionResId(R.string.contact_name_description)
                .setHintResId(R.string.contact_name_hint)
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .setCharacterLimit(256)
                .build();
    }

    @Override
    protected boolean onSubmit(final String value) {
        // Returns whether the entry was accepted. A null or empty value shows
        // contact_name_error_empty on the field and returns false. Any other value returns true
        // once it has been handed to the listener.
        boolean result = true;
        if (TextUtils.isEmpty(value)) {
            getEntryField().setError(getString(R.string.contact_name_error_empty));
            result = false;
        } else {
            KeyboardUtils.hideKeyboard(getEntryField());
            listener.onNameEntered(value);
        }
        return result;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public String getTitle() {
        return getString(R.string.contact_name_title);
    }
}
