/*
 * Collects a free-text location name during pairing, limited to 30 characters and with each word
 * capitalised, using a screen built by TextEntryBuilder. On submit, a blank or whitespace-only
 * entry shows an error and clears the field. A non-blank entry hides the keyboard and passes the
 * text, as typed, to the activity if it implements CustomWhereListener.
 */
package com.privovio.v4.fragment.pairing;

import android.text.InputType;
import android.text.TextUtils;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.settings.TextEntryBuilder;
import com.privovio.v4.fragment.settings.TextEntryFragment;
import com.privovio.v4.utils.KeyboardUtils;

@ScreenName("Add/Protect/CustomWhere")
public class CustomWhereFragment extends TextEntryFragment {

    // region Static Fragment Factory
    public static TextEntryFragment getPairingActivity() {
        // The same builder setup is used by newUnsafeNetworkInstance, which only adds one flag on
        // top of it.
        return new TextEntryBuilder(new CustomWhereFragment())
                             .setHintResId(R.string.setting_where_custom_hint)
                             .setDescriptionResId(R.string.topaz_pairing_where_custom_header)
                             .setCharacterLimit(30)
                             .setLabelResId(R.string.topaz_pairing_where_custom_footer)
                             .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                             .build();
    }

    public static TextEntryFragment newUnsafeNetworkInstance(boolean unsafeNetwork) {
        TextEntryFragment fragment = getPairingActivity();
        // Adds the flag to the built fragment's arguments bundle under the key network_unsafe.
        fragment.getArguments().putBoolean("network_unsafe", unsafeNetwork);
        return fragment;
    }
    // endregion

    // region Pairing Fragment Lifecycle
    @Override
    public String getTitle() {
        return getString(R.string.setting_where_custom_title);
    }
    // endregion

    @Override
    protected boolean onSubmit(String value) {
        boolean isSuccess;
        // Trimming applies only to this check. For example, "  " counts as empty and is rejected,
        // while " Den " is accepted and passed on with its spaces.
        if (TextUtils.isEmpty(value.trim())) {
            // On this branch the keyboard is hidden only when no hardware keyboard is present, so
            // a physical-keyboard user keeps typing after the error appears.
            KeyboardUtils.hideKeyboardIfHardwareAbsent(getEntryField());
            getEntryField().setError(getString(R.string.setting_where_error_empty));
            // Clearing the field removes the whitespace that was entered, so the user starts again
            // from an empty field.
            getEntryField().setText("");
            isSuccess = false;
        } else {
            KeyboardUtils.hideKeyboard(getEntryField());
            // The untrimmed value is passed on; the true return tells the caller the entry was
            // accepted.
            getArgText(value);
            isSuccess = true;
        }
        return isSuccess;
    }

    private void getArgText(String trimmed) {
        // Skipped unless getActivity() implements CustomWhereListener.
        if (getActivity() instanceof CustomWhereListener) {
            ((CustomWhereListener) getActivity()).onCustomWhereChanged(trimmed);
        }
    }
}
