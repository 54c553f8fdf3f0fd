/*
 * Shows a pairing configuration screen with two toggles and primary and secondary rendezvous IP
 * fields, all filled from RendezvousSettings when the view is created. Between onResume and
 * onPause the window's soft input mode is switched to resize for the keyboard, and onPause puts
 * the saved mode back. The KeyboardController shows the keyboard on the primary field when the
 * activity is created and is called again with that field in onDestroy. A "same as primary"
 * checkbox copies the primary address into the secondary field and disables it. Tapping done, or
 * the keyboard's done action on the secondary field, checks both addresses when custom pairing is
 * on, then either marks the bad field or calls the host's onDone.
 */
package com.privovio.v4.fragment.pairing.config;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltanix.android.R;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.KeyboardController;
import com.privovio.v4.utils.ViewUtils;

import org.apache.http.conn.util.InetAddressUtils;

public class PairingConfigFragment extends BaseSettingsFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener {

    private ToggleButton enableCustomPairingToggle;

    private ToggleButton fakeSecondDeviceToggle;

    private EditText rendezvousIpEdit;

    private EditText secondaryRendezvousIpEdit;

    private Button doneButton;

    /**
     * Created in onCreate and used twice more with the primary IP field: to show the keyboard in
     * onActivityCreated and again in onDestroy.
     */
    private KeyboardController rendezvousIpHelper;

    private int savedSoftInputMode;

    private View sameAsPrimaryContainer;

    private CheckBox sameAsPrimaryCheckbox;

    public static Fragment newInstance() {
        return new PairingConfigFragment();
    }


    /**
     * Captures the soft input mode before onResume() overrides it, so onPause() can restore it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getActivity().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        savedSoftInputMode = params.softInputMode;
        rendezvousIpHelper = new KeyboardController(getActivity());
    }


    @Override
    public void onPause() {
        super.onPause();

        Window window = getActivity().getWindow();
        window.setSoftInputMode(savedSoftInputMode);
    }


    @Override
    public void onResume() {
        super.onResume();

        Window window = getActivity().getWindow();

        // ADJUST_RESIZE resizes the window when the keyboard opens instead of panning it, and
        // STATE_UNCHANGED leaves the keyboard's current shown or hidden state as it is.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    @Override
    public String getTitle() {
        return "Pairing Configuration";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pairing_config, container, false);
    }


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        enableCustomPairingToggle = (ToggleButton) ViewUtils
                .findView(v, R.id.enable_custom_pairing);
        fakeSecondDeviceToggle = (ToggleButton) ViewUtils.findView(v, R.id.fake_second_device);
        rendezvousIpEdit = (EditText) ViewUtils.findView(v, R.id.rendezvous_ip);
        secondaryRendezvousIpEdit = (EditText) ViewUtils.findView(v, R.id.secondary_rendezvous_ip);
        doneButton = (Button) ViewUtils.findView(v, R.id.done);
        sameAsPrimaryContainer = ViewUtils.findView(v, R.id.same_as_primary_container);
        sameAsPrimaryCheckbox = (CheckBox)
                ViewUtils.findView(v, R.id.same_as_primary_checkbox);

        enableCustomPairingToggle.setChecked(RendezvousSettings.isCustomPairingEnabled());
        fakeSecondDeviceToggle.setChecked(RendezvousSettings.isSecondDeviceForced());

        rendezvousIpEdit.setText(RendezvousSettings.getRendezvousIp());
        secondaryRendezvousIpEdit.setText(RendezvousSettings.getSecondaryRendezvousIp());

        // Listeners are attached before the checkbox is set below, so a matching pair of addresses
        // fires onCheckedChanged and the secondary field starts disabled.
        doneButton.setOnClickListener(this);
        secondaryRendezvousIpEdit.setOnEditorActionListener(this);
        sameAsPrimaryContainer.setOnClickListener(this);
        sameAsPrimaryCheckbox.setOnCheckedChangeListener(this);

        // Compares the texts as loaded from the stored values. With neither address stored, both
        // fields are empty and compare equal, so the checkbox starts checked.
        if (TextUtils.equals(rendezvousIpEdit.getText(), secondaryRendezvousIpEdit.getText())) {
            sameAsPrimaryCheckbox.setChecked(true);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        rendezvousIpHelper.showKeyboardOnCreate(getActivity(), savedInstanceState, rendezvousIpEdit);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.done) {
            // If an IP is invalid highlight the field for the user and don't hide the fragment.
            if (enableCustomPairingToggle.isChecked() && !isCustomIpValid()) {
                TextView invalidV = isValidIpAddress(rendezvousIpEdit) ? secondaryRendezvousIpEdit
                        : rendezvousIpEdit;
                invalidV.setError("Enter a valid IP address.");
            } else {
                enableCustomPairingToggle.isChecked();
                fakeSecondDeviceToggle.isChecked();
                rendezvousIpEdit.getText().toString();
                secondaryRendezvousIpEdit.getText().toString();

                // Reached when custom pairing is off, whatever the fields hold, or when both
                // addresses pass. The host activity must implement FragmentChangeListener, or
                // getFragmentChangeListener throws.
                getFragmentChangeListener().onDone();
            }
        } else if (v.getId() == R.id.same_as_primary_container) {
            // The whole row acts as the checkbox. Toggling it fires onCheckedChanged just as a
            // direct tap would.
            sameAsPrimaryCheckbox.toggle();
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The copy is taken once, when the box is checked. Later edits to the primary field are
        // not mirrored while the box stays checked.
        if (isChecked) {
            secondaryRendezvousIpEdit.setEnabled(false);
            secondaryRendezvousIpEdit.setText(rendezvousIpEdit.getText().toString());
        } else {
            // Unchecking re-enables the field but keeps the copied text.
            secondaryRendezvousIpEdit.setEnabled(true);
        }
    }


    private boolean isCustomIpValid() {
        // Both fields must pass. Empty text fails, so custom pairing cannot be completed with
        // either field blank.
        return isValidIpAddress(rendezvousIpEdit) && isValidIpAddress(secondaryRendezvousIpEdit);
    }


    private boolean isValidIpAddress(TextView v) {
        String text = v.getText().toString();
        return InetAddressUtils.isIPv4Address(text) || InetAddressUtils.isIPv6Address(text);
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean ret = false;
        // Only IME_ACTION_DONE is consumed, and it goes through the done button so the keyboard
        // action gets the same validation as a tap. Other actions return false and get their
        // default handling.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            doneButton.performClick();
            ret = true;
        }
        return ret;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        rendezvousIpHelper.hideKeyboardOnFocusLoss(getActivity(), isRemoving(), rendezvousIpEdit);
    }


    /**
     * Left empty: nothing on this screen waits on DataCache having users, which is the condition
     * under which the base class calls this.
     */
    @Override
    protected void onSettingsVisible() {

    }
}
