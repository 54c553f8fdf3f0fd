/*
 * Collects a pairing code typed by the user and checks it with
 * WeaveDeviceManager.isValidPairingCode. A valid code goes to the host found as a
 * PairingCodeListener. The entry widget calls onPairChanged through StringPairListener. A valid
 * code hides the keyboard, is reported and clears the field; an invalid one clears the field and
 * shows an error. The keyboard controller created in onCreate opens the keyboard once the activity
 * exists and closes it as the view goes away.
 */
package com.privovio.v4.fragment.pairing;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.settings.TitleProvider;
import com.privovio.v4.utils.KeyboardController;
import com.privovio.v4.utils.KeyboardUtils;
import com.privovio.v4.widget.GroupedEditText;
import com.privovio.v4.widget.StringPairListener;

import nl.Weave.DeviceManager.WeaveDeviceManager;

@ScreenName("Add/Protect/EnterCode")
public class PairingCodeEntryFragment extends BasePairingFragment implements TitleProvider, StringPairListener {

    /**
     * Set in onAttach and cleared in onDetach.
     */
    private PairingCodeListener listener;
    private GroupedEditText entryView;
    private KeyboardController keyboardHelper;

    public static Fragment newInstance() {
        return new PairingCodeEntryFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = findHostOf(activity, PairingCodeListener.class);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyboardHelper = new KeyboardController(getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.topaz_pairing_code_entry, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        entryView = (GroupedEditText) view.findViewById(R.id.entry);
        // Upper-case text input with no suggestions, which agrees with the upper-casing applied
        // before validation.
        entryView.setInputType(
                InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                        | InputType.TYPE_CLASS_TEXT);
        entryView.setOnTextChangeListener(this);
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // Runs in onActivityCreated because entryView has been set by onViewCreated by then. The
        // saved state is passed along so the helper can tell a fresh screen from a restored one.
        keyboardHelper.showKeyboardOnCreate(getActivity(), state, entryView);
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_code_entry_title);
    }

    @Override
    public void onPairChanged(final String first, final String second) {
        // Only the first string of the pair is used. It is upper-cased so that typing in lower
        // case still validates; for example, abc is checked as ABC.
        final String code = first.toUpperCase();
        if (WeaveDeviceManager.isValidPairingCode(code)) {
            KeyboardUtils.hideKeyboard(entryView);
            // listener is the host that findHostOf returned in onAttach.
            listener.onPairingCodeEntered(code);
            // The field is cleared in both branches, so each attempt starts from empty.
            entryView.setText("");
        } else {
            // On a bad code, the text is wiped, the error message is shown and focus returns to
            // the field for another try.
            entryView.setText("");
            entryView.setError(getString(R.string.topaz_pairing_code_entry_error_bad_code));
            entryView.requestFocus();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run before entryView is set to null below, because the view is passed in.
        // isRemoving tells the helper whether the fragment is leaving for good.
        keyboardHelper.hideKeyboardOnFocusLoss(getActivity(), isRemoving(), entryView);
        // Unhooks this fragment so that no text change reaches it after the view is gone.
        entryView.setOnTextChangeListener((StringPairListener) null);
        entryView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to the host after detaching.
        listener = null;
    }
}
