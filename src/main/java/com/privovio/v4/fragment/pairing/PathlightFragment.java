/*
 * Lets the user choose the pathlight setting for a newly added device, and reports the choice to
 * the host through PathlightActions when Continue is tapped. Devices whose descriptor reports line
 * power with new firmware get a brightness slider; all others get an on/off switch with an
 * optional label. Bedroom-type locations start off and every other location starts on, and saved
 * state replaces that default after recreation. The same descriptor check decides both which
 * control is shown and which one getSelectedValue reads.
 */
package com.privovio.v4.fragment.pairing;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.cloud.state.Location;
import com.privovio.v4.data.cloud.state.OnOffMode;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.utils.pairing.ParcelableDeviceDescriptor;
import com.privovio.v4.widget.NestSwitch;
import com.privovio.v4.widget.slider.NightLightSliderConfig;
import com.privovio.v4.widget.slider.Slider;

import java.util.UUID;

@ScreenName(
        value = "Add/Protect/Pathlight"
)
public class PathlightFragment
        extends BasePairingFragment
        implements View.OnClickListener {

    private PathlightActions pathlightListener;
    private NestSwitch pathlightSwitch;
    private Slider brightnessSlider;
    private ParcelableDeviceDescriptor deviceDescriptor;

    public PathlightFragment() {
    }

    /**
     * where must be non-null because toString is called on it. All three values go into the
     * arguments so they survive recreation.
     */
    public static Fragment newInstance(String pathlightLabel, UUID where, ParcelableDeviceDescriptor deviceDescriptor) {
        Fragment fragment = new PathlightFragment();
        Bundle args = new Bundle();
        args.putString("where_uuid", where.toString());
        args.putString("pathlight_label", pathlightLabel);
        args.putParcelable("device_descriptor", deviceDescriptor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        pathlightListener = findHostOf(activity, PathlightActions.class);

        attachKeys(new String[]{"where_uuid", "pathlight_label", "device_descriptor"});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topaz_pairing_pathlight, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View continueButton = findView(R.id.btn_continue);
        continueButton.setOnClickListener(this);

        TextView textView = (TextView) findView(R.id.body_text);
        View pathlightSwitchLayout = findView(R.id.pathlight_switch_layout);
        pathlightSwitch = (NestSwitch) findView(R.id.pathlight_switch);
        brightnessSlider = (Slider) findView(R.id.pathlight_slider);

        boolean isBedroom = false;
        UUID whereUuid = getWhereUuid();
        // A location UUID that cannot be parsed gives null and is handled like a non-bedroom room,
        // so the pathlight defaults to on.
        if (whereUuid != null && isBedroom(whereUuid)) {
            isBedroom = true;
        }
        String pathlightLabel = getArguments().getString("pathlight_label");
        deviceDescriptor = getArguments().getParcelable("device_descriptor");

        if (deviceDescriptor != null && deviceDescriptor.isLinePoweredWithNewFirmware()) {
            ViewUtils.setVisible(pathlightSwitchLayout, false);
            ViewUtils.setVisible(brightnessSlider, true);

            int brightness;
            if (isBedroom) {
                brightness = OnOffMode.OFF.getLevel();
            } else {
                brightness = OnOffMode.ON.getLevel();
            }
            // A saved slider value replaces the room-based default, which applies only when
            // nothing was saved.
            if (savedInstanceState != null) {
                brightness = savedInstanceState.getInt("slider_state", brightness);
            }
            textView.setText(R.string.topaz_pairing_pathlight_continuous_body);
            brightnessSlider.setModel(new NightLightSliderConfig(getActivity()));
            brightnessSlider.setPrimaryValue((float) brightness);
        } else {
            ViewUtils.setVisible(pathlightSwitchLayout, true);
            ViewUtils.setVisible(brightnessSlider, false);

            // The label view is filled only when a non-empty label was passed; otherwise it keeps
            // the layout's own text.
            if (!TextUtils.isEmpty(pathlightLabel)) {
                TextView pathlightNameView = (TextView) findView(R.id.pathlight_label);
                pathlightNameView.setText(pathlightLabel);
            }
            if (savedInstanceState == null) {
                // Example: with the kids room as location, isBedroom is true and the switch starts
                // unchecked.
                pathlightSwitch.setChecked(!isBedroom);
            } else {
                boolean enabledDefault = !isBedroom;
                pathlightSwitch.setChecked(savedInstanceState.getBoolean("switch_state", enabledDefault));
            }
            textView.setText(R.string.topaz_pairing_pathlight_body);
        }
    }

    private UUID getWhereUuid() {
        UUID whereUuid = null;
        try {
            whereUuid = UUID.fromString(getArguments().getString("where_uuid"));
        } catch (IllegalArgumentException e) {
            // malformed value: treated as no location
        }
        return whereUuid;
    }

    private static boolean isBedroom(UUID uuid) {
        // Bedroom, master bedroom and kids room are the three locations treated as bedroom-type.
        return uuid.equals(Location.BEDROOM.getUuid())
                || uuid.equals(Location.MASTER_BEDROOM.getUuid())
                || uuid.equals(Location.KIDS_ROOM.getUuid());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both controls are saved whichever one is visible. The slider value is rounded to an int
        // to match the getInt read in onViewCreated.
        if (pathlightSwitch != null) {
            outState.putBoolean("switch_state", pathlightSwitch.isChecked());
        }
        if(brightnessSlider != null) {
            outState.putInt("slider_state", Math.round(brightnessSlider.getPrimaryValue()));
        }
    }

    @Override
    protected void onSettingsVisible() {
        // ignore
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_pathlight_title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_continue) {
            // The null check also covers clicks that arrive after onDetach has cleared the host.
            if (pathlightListener != null) {
                pathlightListener.onPathlightContinue(getSelectedValue());
            }
        }
    }

    private OnOffMode getSelectedValue() {
        // Mirrors the branch in onViewCreated, so the value comes from the control that was
        // actually configured. The slider level is rounded before it is mapped through
        // OnOffMode.fromLevel.
        if (deviceDescriptor != null && deviceDescriptor.isLinePoweredWithNewFirmware()) {
            return OnOffMode.fromLevel(Math.round(brightnessSlider.getPrimaryValue()));
        }

        return pathlightSwitch.isChecked()
                ? OnOffMode.ON
                : OnOffMode.OFF;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        pathlightListener = null;
    }
}
