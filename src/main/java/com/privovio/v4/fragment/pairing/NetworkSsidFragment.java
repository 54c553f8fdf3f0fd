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
     * Enter in the entry field submits the typed SSID through SsidKeyListener.
     */
    private EnterKeyListener keyListener = new SsidKeyListener(this);
    /**
     * Creates a new instance of this fragment.
     *
     * @return the new fragment
     */
    public static Fragment getPairingActivity() {
        return new NetworkSsidFragment();
    }

    private NetworkNameListener listener;
    private KeyboardController inputHelper;
    /**
     * Package-private because SsidKeyListener reads its text.
     */
    EditText entry;

    @Override
    public String getTitle() {
        return a(R.string.topaz_pairing_network_other_title);
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        // The listener is cleared again in e(), so after that point submissions reach no one.
        listener = getCallback(activity, NetworkNameListener.class);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        inputHelper = new KeyboardController(m());
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topaz_pairing_network_other, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        entry = (EditText) view.findViewById(R.id.entry);
        entry.setOnKeyListener(keyListener);
        entry.setOnEditorActionListener(this);
    }

    @Override
    public void h(Bundle savedInstanceState) {
        super.h(savedInstanceState);
        inputHelper.showKeyboardOnCreate(m(), savedInstanceState, entry);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action is consumed. Other actions fall through to default handling.
        if (EditorInfo.IME_ACTION_GO == actionId) {
            submitSsid(v.getText().toString());
            return true;
        }
        return false;
    }

    void submitSsid(String ssid) {
        // Null or empty input is ignored and the keyboard stays open.
        if (TextUtils.isEmpty(ssid)) {
            return;
        }

        KeyboardUtils.hideKeyboard(entry);

        // The keyboard is hidden before the null check, so it closes even when no listener is
        // attached.
        if (null != listener) {
            listener.onNetworkNameChosen(ssid);
        }
    }

    @Override
    public void z() {
        super.z();
        inputHelper.showKeyboardOnCreate(m(), t(), entry);
    }

    @Override
    public void e() {
        super.e();
        listener = null;
    }

}
