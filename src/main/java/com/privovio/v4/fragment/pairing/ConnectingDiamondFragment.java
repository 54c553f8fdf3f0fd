/*
 * Shows a progress checklist while a device connects and its configuration is fetched, and keeps
 * the screen awake meanwhile. onViewCreated adds the two checklist steps and calls startChecklist
 * once; further progress comes through startChecklist and stopChecklist from ChecklistControl. The
 * body text depends on the stored structure: it names the existing thermostat when the structure
 * has exactly one, and otherwise shows a generic message.
 */
package com.privovio.v4.fragment.pairing;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.utils.AndroidUtils;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.widget.Checklist;

import java.util.Set;

@ScreenName(value = "Add/Protect/ConnectingDiamond")
public class ConnectingDiamondFragment extends BasePairingFragment implements ChecklistControl
{
    private Checklist checklist;

    public static ConnectingDiamondFragment newInstance()
    {
        return new ConnectingDiamondFragment();
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.topaz_pairing_connect_device_title);
    }

    @Override
    public boolean allowsDismiss()
    {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_connecting_checklist, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Keep the screen on this page
        view.setKeepScreenOn(true);

        checklist = (Checklist) findView(R.id.checklist);
        checklist.addItem(R.string.topaz_pairing_status_connecting);
        checklist.addItem(R.string.topaz_pairing_status_get_configuration);

        // Start checklist
        startChecklist();

        Drawable icon = AndroidUtils.resolveDrawable(getActivity(), R.drawable.topaz_pairing_thermostat);

        ImageView mainImage = (ImageView) findView(R.id.main_image);
        mainImage.setImageDrawable(icon);

        // body text names the existing device when the structure has exactly one
        Structure structure = Structure.load(getSettingsKey());
        // A null structure and a missing key set both leave diamondKeys null, which falls through
        // to the generic body below.
        Set<String> diamondKeys = structure == null ? null : structure.getDiamondKeys();

        TextView bodyText = (TextView) findView(R.id.body_text);
        // Aligns the body text to the top left, whichever of the two messages is shown.
        bodyText.setGravity(Gravity.TOP | Gravity.LEFT);

        // Only a set of size one names a device. For example, keys {"X"} look up serial "X", while
        // zero keys, two or more keys, or null all use the generic products text.
        if (diamondKeys != null && diamondKeys.size() == 1) {
            ThermostatInfo thermostatInfo = ThermostatInfo.fromSerial(diamondKeys.iterator().next());
            // An unknown serial yields no ThermostatInfo; the template is then filled with an
            // empty name instead of failing.
            String name = thermostatInfo == null ? "" : thermostatInfo.getDisplayName(getActivity());
            bodyText.setText(TemplateFormatter.fromResource(getResources(), R.string.topaz_pairing_connect_diamond_body)
                    .withResourceKey(R.string.p_topaz_pairing_connect_diamond_body_device_name, name).toString());
        } else {
            bodyText.setText(R.string.topaz_pairing_connect_products_body);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cleared with the view, so startChecklist and stopChecklist do nothing between
        // onDestroyView and the next onViewCreated.
        checklist = null;
    }

    // ***************     Checklist stuff     ***************
    @Override
    public void startChecklist()
    {
        if (checklist != null) {
            checklist.activateNext();
        }
    }

    @Override
    public void stopChecklist()
    {
        if (checklist != null) {
            checklist.completeActive();
        }
    }
}
