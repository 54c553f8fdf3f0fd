/*
 * Shows progress while the device connects to a Wi-Fi network: it inflates the provisioning
 * layout, binds its views, starts the rotating device animation and shows the SSID given to
 * create. As ChecklistControl, startChecklist activates the next checklist item and stopChecklist
 * completes the active one; both need onViewCreated to have bound the checklist, and onViewCreated
 * itself activates one step.
 */
package com.privovio.v4.fragment.pairing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.settings.SettingsButtonListener;
import com.privovio.v4.widget.Checklist;

@ScreenName("Add/Protect/ConnectingWifi")
public class WifiConnectingFragment extends BasePairingFragment
    implements ChecklistControl,
               SettingsButtonListener
{

    private TextView firstBodyText;
    private TextView secondBodyText;
    private TextView centerText;
    private ImageView imageView;
    /**
     * Null until onViewCreated binds it, like the other view fields.
     */
    private Checklist checklist;

    public WifiConnectingFragment() {}

    public static Fragment create(String ssid) {
        Fragment fragment = new WifiConnectingFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString("ssid", ssid);

        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        return inflater.inflate(
                R.layout.fragment_provisioning_device,
                container,
                false
        );
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Keeps the display on while this view is shown.
        v.setKeepScreenOn(true);

        firstBodyText = (TextView) v.findViewById(R.id.body_text_1);
        secondBodyText = (TextView) v.findViewById(R.id.body_text_2);
        imageView = (ImageView) v.findViewById(R.id.main_image);
        centerText = (TextView) v.findViewById(R.id.center_text);
        checklist = (Checklist) v.findViewById(R.id.checklist);

        firstBodyText.setText(R.string.topaz_pairing_network_connect_body1);
        secondBodyText.setText(R.string.topaz_pairing_network_connect_body2);

        PairingAnimations.showRotatingDevice(imageView);

        final String ssid = getArguments().getString("ssid");

        // Without an SSID, the center text keeps its layout default and gets no Wi-Fi icon.
        if (ssid != null) {
            centerText.setText(ssid);
            centerText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.topaz_pairing_wifi_icon_4bars, 0, 0, 0);
        }

        // Activates a checklist step as soon as the view is ready.
        startChecklist();
    }

    @Override
    public boolean allowsDismiss() {
        return false;
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_network_connect_title);
    }

    @Override
    public void startChecklist() {
        checklist.activateNext();
    }

    @Override
    public void stopChecklist() {
        checklist.completeActive();
    }
}
