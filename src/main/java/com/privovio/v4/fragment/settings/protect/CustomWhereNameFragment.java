/*
 * Text-entry screen for a custom where name. onSubmit rejects blank input with an inline error.
 * Otherwise it hides the keyboard and forwards the text to the host activity.
 */
package com.privovio.v4.fragment.settings.protect;

import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.settings.TextEntryBuilder;
import com.privovio.v4.fragment.settings.TextEntryFragment;
import com.privovio.v4.utils.KeyboardUtils;

@ScreenName(value = "Protect/Settings/Where/Select/Custom")
public class CustomWhereNameFragment extends TextEntryFragment {
    public static Fragment getPairingActivity() {
        // Input is capped at 30 characters and capitalises each word.
        return new TextEntryBuilder(new CustomWhereNameFragment()).setCharacterLimit(30).setHintResId(R.string.setting_where_custom_hint).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS).build();
    }

    @Override
    protected boolean onSubmit(String text) {
        // trim() is used only for this check, so whitespace-only input is refused, while accepted
        // text is forwarded untrimmed: " Den " stays " Den ".
        if (TextUtils.isEmpty(text.trim())) {
            KeyboardUtils.hideKeyboardIfHardwareAbsent(getEntryField());
            getEntryField().setError(getString(R.string.setting_where_error_empty));
            // Clearing the field removes the rejected whitespace, and returning false reports the
            // submission as refused.
            getEntryField().setText("");
            return false;
        }
        KeyboardUtils.hideKeyboard(getEntryField());
        getArgText(text);
        return true;
    }

    private void getArgText(String text) {
        // If the host does not implement CustomNameListener, the name is dropped, yet onSubmit
        // still returns true.
        if (getActivity() instanceof CustomNameListener) {
            ((CustomNameListener) getActivity()).onCustomNameEntered(text);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_where_custom_title);
    }
}
