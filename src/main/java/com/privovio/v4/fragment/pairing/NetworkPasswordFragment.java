/*
 * Collects a Wi-Fi password for the network named in the arguments, checks its length against the
 * network's security type, and hands it to the host activity through NetworkPasswordActions. The
 * Enter key and the Go action both lead to submitPassword. That method either reports the password
 * and clears the field, or shows a length error on the field. A switch flips the field between
 * masked and visible text, and its state survives recreation through the saved-instance bundle.
 */
package com.privovio.v4.fragment.pairing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.utils.KeyboardController;
import com.privovio.v4.utils.KeyboardUtils;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.widget.NestSwitch;
import com.privovio.v4.widget.OnNestSwitchToggleListener;

import java.io.Serializable;

import nl.Weave.DeviceManager.WiFiSecurityType;

@ScreenName(
        value = "Add/Protect/Network/Password"
)
public class NetworkPasswordFragment
        extends BasePairingFragment
        implements OnNestSwitchToggleListener {

    private KeyboardController keyboardHelper;
    private TextView bodyText;
    private EditText passwordEntry;
    private NestSwitch showPasswordSwitch;

    public NetworkPasswordFragment() {
    }

    /**
     * Both values travel in the arguments bundle, so they come back when the system recreates the
     * fragment. A missing value, or one that is not a WiFiSecurityType, later falls back to
     * NotSpecified.
     */
    public static Fragment newInstance(String pairingSsid, WiFiSecurityType type) {
        Fragment fragment = new NetworkPasswordFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString("ssid", pairingSsid);
        fragment.getArguments().putSerializable("wifi_security_type", type);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created in onCreate so it exists before onActivityCreated and onDestroy
        // use it.
        keyboardHelper = new KeyboardController(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so passwordEntry and showPasswordSwitch are already bound
        // here.
        keyboardHelper.showKeyboardOnCreate(getActivity(), savedInstanceState, passwordEntry);
        // With no saved state, or no saved flag, the password starts out masked.
        final boolean visible = savedInstanceState != null
                && savedInstanceState.getBoolean("password_shown");
        showPasswordSwitch.setChecked(visible);
        updatePasswordFieldInputType(visible);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The view may already be gone when state is saved, so the flag is written only while the
        // switch exists.
        if (showPasswordSwitch != null) {
            outState.putBoolean("password_shown", showPasswordSwitch.isChecked());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.topaz_pairing_network_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String ssid = getArguments().getString("ssid");
        // The SSID from the arguments fills the network-name placeholder of the body template.
        String body = TemplateFormatter.fromResource(getResources(), R.string.topaz_pairing_network_password_body)
                .withResourceKey(
                        R.string.p_topaz_pairing_network_password_body_topaz_pairing_network_name,
                        ssid)
                .toString();
        bodyText = (TextView) view.findViewById(R.id.body);
        bodyText.setText(body);

        passwordEntry = (EditText) view.findViewById(R.id.entry);
        passwordEntry.setOnKeyListener(new NetworkPasswordKeyListener(this));
        passwordEntry.setOnEditorActionListener(new NetworkPasswordEditorListener(this));

        showPasswordSwitch = (NestSwitch) view.findViewById(R.id.show_password_switch);
        showPasswordSwitch.setToggleListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isRemoving() tells the helper whether the fragment is leaving for good rather than being
        // recreated.
        keyboardHelper.hideKeyboardOnFocusLoss(getActivity(), isRemoving(), passwordEntry);
    }

    final void submitPassword() {
        String password = passwordEntry.getText().toString();
        final WiFiSecurityType securityType = getSecurityType();
        // Example: WPA2Personal with "abc1234" (7 characters) gives minLength 8, so the error
        // branch runs and the message says 8.
        int minLength = minPasswordLength(securityType);
        if (isLengthValid(password, minLength)) {
            // The field is read a second time here. It still holds the same text, because it is
            // cleared only after this call.
            getActions().onPasswordSubmitted(passwordEntry.getText().toString());
            KeyboardUtils.hideKeyboard(passwordEntry);
            // Clearing the field after reporting keeps the password from staying in the view.
            passwordEntry.setText("");
        } else {
            String error = getWeakPasswordError(minLength);
            // The error is attached to the field itself, and the entered text is kept so the user
            // can correct it.
            passwordEntry.setError(error);
            KeyboardUtils.hideKeyboardIfHardwareAbsent(passwordEntry);
        }
    }

    private boolean isLengthValid(String string, int length) {
        return string.length() >= length;
    }

    /**
     * WEP needs at least 5 characters and every WPA or WPA2 variant at least 8. Any other type,
     * including NotSpecified, needs at least 1, so an empty password is still rejected.
     */
    private static int minPasswordLength(WiFiSecurityType securityType) {
        int minLength;
        switch (securityType) {
            case WEP:
                minLength = 5;
                break;
            case WPAPersonal:
            case WPAEnterprise:
            case WPA2Personal:
            case WPA2Enterprise:
            case WPA2MixedPersonal:
            case WPA2MixedEnterprise:
                minLength = 8;
                break;
            default:
                minLength = 1;
                break;
        }
        return minLength;
    }

    /**
     * Never returns null, which keeps the switch in minPasswordLength from failing. Absent or
     * wrongly typed arguments yield NotSpecified.
     */
    private WiFiSecurityType getSecurityType() {
        WiFiSecurityType defaultValue = WiFiSecurityType.NotSpecified;
        Serializable securityType = getArguments().getSerializable("wifi_security_type");
        if (securityType instanceof WiFiSecurityType) {
            defaultValue = (WiFiSecurityType) securityType;
        }
        return defaultValue;
    }

    private String getWeakPasswordError(int minDigits) {
        return TemplateFormatter.fromResource(getResources(), R.string.topaz_pairing_network_password_error_weak_password)
                .withResourceKey(
                        R.string.p_topaz_pairing_network_password_error_weak_password_digits,
                        String.valueOf(minDigits))
                .toString();
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_network_password_title);
    }

    /**
     * Throws instead of returning null when the activity does not implement
     * NetworkPasswordActions, so a host that is wired up wrongly fails on the first password long
     * enough to submit.
     */
    private NetworkPasswordActions getActions() {
        if (!(getActivity() instanceof NetworkPasswordActions)) {
            throw new IllegalArgumentException("Parent Activity did not implement the Actions interface.");
        }
        return (NetworkPasswordActions) getActivity();
    }

    @Override
    protected void onSettingsVisible() {
        // ignore
    }

    @Override
    public void onToggled(NestSwitch nestSwitch, boolean on) {
        // The caret offset is captured before the input type changes and put back afterwards, so
        // the caret stays where the user left it.
        final int selectionStart = passwordEntry.getSelectionStart();
        updatePasswordFieldInputType(on);
        passwordEntry.setSelection(selectionStart);
    }

    /**
     * TYPE_CLASS_TEXT combined with the visible-password variation shows the characters; combined
     * with the password variation it masks them.
     */
    private void updatePasswordFieldInputType(final boolean on) {
        passwordEntry.setInputType(InputType.TYPE_CLASS_TEXT | (on
                        ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_TEXT_VARIATION_PASSWORD
        ));
    }

}
