/*
 * Collects a network name typed into one text field and hands it to the host's
 * NetworkNameListener. Both the keyboard's Go action (onEditorAction) and the hardware Enter key
 * (through SsidKeyListener, which reads the entry field) lead to submitSsid. submitSsid ignores
 * empty text, hides the keyboard and notifies the listener if one is attached. The listener is
 * looked up in onAttach and the KeyboardController is created in onCreate. The entry field is
 * bound in onViewCreated before onActivityCreated asks the controller to show the keyboard for it.
 */
package com.privovio.v4.fragment.pairing;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.utils.EnterKeyListener;
import com.privovio.v4.utils.KeyboardController;
import com.privovio.v4.utils.KeyboardUtils;

/**
 * Requests an SSID from the user.
 */
@ScreenName(value="Add/Protect/Network/SSID")
public class NetworkSsidFragment extends BasePairingFragment implements TextView.OnEditorActionListener {

    /**
     * Created with the fragment, so it already exists when onViewCreated attaches it to the entry
     * field.
     */
    private EnterKeyListener keyListener = new SsidKeyListener(this);
    /**
     * Creates a new instance of this fragment.
     *
     * @return the new fragment
     */
    public static Fragment newInstance() {
        return new NetworkSsidFragment();
    }

    private NetworkNameListener listener;
    private KeyboardController inputHelper;
    /**
     * Package-private so SsidKeyListener can read its text; null until onViewCreated runs.
     */
    EditText entry;

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_network_other_title);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is cleared again in onDetach(), so later submissions reach no one.
        listener = findHostOf(activity, NetworkNameListener.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputHelper = new KeyboardController(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topaz_pairing_network_other, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        entry = (EditText) view.findViewById(R.id.entry);
        entry.setOnKeyListener(keyListener);
        entry.setOnEditorActionListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inputHelper.showKeyboardOnCreate(getActivity(), savedInstanceState, entry);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action is consumed; returning false for any other action leaves it to the
        // default handling.
        if (EditorInfo.IME_ACTION_GO == actionId) {
            submitSsid(v.getText().toString());
            return true;
        }
        return false;
    }

    void submitSsid(String ssid) {
        // Empty or null text returns early, before the keyboard is hidden, so the keyboard stays
        // up for more typing.
        if (TextUtils.isEmpty(ssid)) {
            return;
        }

        KeyboardUtils.hideKeyboard(entry);

        if (null != listener) {
            listener.onNetworkNameChosen(ssid);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the entry field and whether the fragment is being removed, so the controller can
        // decide how to handle the keyboard on teardown.
        inputHelper.hideKeyboardOnFocusLoss(getActivity(), isRemoving(), entry);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

}
