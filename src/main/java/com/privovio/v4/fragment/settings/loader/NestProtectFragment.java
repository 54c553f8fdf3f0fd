/*
 * Shows two structure-wide switches, safety shutoff and auto-away, plus a more-info link, and
 * keeps the switches in step with the cached structure. Each switch gets its own toggle listener
 * bound to the structure id from getSettingsKey, and that listener writes a flip into an update
 * for that structure. Initial switch states come from DataCache in onViewCreated. Afterwards
 * onSettingsVisible rereads the structure and animates the switches, and onStructureChanged calls
 * it again whenever the cache reports a change to this structure between onResume and onPause.
 */
package com.privovio.v4.fragment.settings.loader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.AccountListener;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.LinkTextView;
import com.privovio.v4.widget.NestSwitch;
import com.privovio.v4.widget.settingspanel.SettingsPanel;

/**
 * Two structure-level toggles. The safety shutoff panel appears only when the structure has a
 * device whose key parses to a thermostat with a fan.
 */
@ScreenName(NestProtectFragment.NEST_PROTECT)
public class NestProtectFragment extends BaseSettingsFragment implements AccountListener {

    private static final String TAG = NestProtectFragment.class.getName();

    private SettingsPanel safetyShutoffPanel;
    private NestSwitch safetyShutoffSwitch;
    private SettingsPanel autoAwayPanel;
    private NestSwitch autoAwaySwitch;
    private LinkTextView learnMoreLink;

    public NestProtectFragment() {
        super();
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.setting_structure_nest_protect_title);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_structure_nest_protect, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        this.safetyShutoffPanel = (SettingsPanel) view.findViewById(R.id.setting_safety_shutoff);
        this.safetyShutoffSwitch = (NestSwitch) this.safetyShutoffPanel.findViewById(R.id.setting_safety_shutoff_switch);
        final String structureId = getSettingsKey();
        // The string is the settings key handed to the listener's base class; the structure id is
        // what the update is written against.
        this.safetyShutoffSwitch.setToggleListener(new SafetyShutoffListener(this, "setting_safety_shutoff", structureId));

        this.autoAwayPanel = (SettingsPanel) view.findViewById(R.id.setting_protect_auto_away);
        this.autoAwaySwitch = (NestSwitch) this.autoAwayPanel.findViewById(R.id.setting_protect_auto_away_switch);
        this.autoAwaySwitch.setToggleListener(new AutoAwayListener(this, "setting_protect_auto_away", structureId));

        this.learnMoreLink = (LinkTextView) view.findViewById(R.id.setting_safety_shutoff_link);
        // The link target is localised for the structure, so it depends on the structure read from
        // the cache at this point.
        this.learnMoreLink.setLinkTextRes(R.string.magma_more_info_link, ViewUtils.getLocalizedUri(SHUTOFF_URL, DataCache.getStructure(structureId)).toString());

        // Without any users the cache lookup is skipped and setChecked is not called;
        // onSettingsVisible sets both switches when it runs.
        if (DataCache.hasUsers()) {
            final Structure structure = DataCache.getStructure(structureId);
            // The safety shutoff switch mirrors isPushEnabled and the auto-away switch mirrors
            // isCloudSynced; onSettingsVisible uses the same pairing.
            this.safetyShutoffSwitch.setChecked(structure.isPushEnabled());
            this.autoAwaySwitch.setChecked(structure.isCloudSynced());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers only while resumed, so onStructureChanged does not reach a paused screen;
        // onPause removes the same listener.
        DataCache.addStructureListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataCache.removeStructureListener(this);
    }

    @Override
    protected void onSettingsVisible() {
        // Reads the cache without the hasUsers check used in onViewCreated, so the structure is
        // expected to be present when this runs.
        final Structure structure = DataCache.getStructure(getSettingsKey());
        // GONE rather than INVISIBLE, so the hidden panel takes no space in the layout.
        this.safetyShutoffPanel.setVisibility((hasProtectDevices() ? View.VISIBLE : View.GONE));
        // Animated setters are used here because this also runs on live cache updates while the
        // screen is showing.
        this.safetyShutoffSwitch.setCheckedAnimated(structure.isPushEnabled());
        this.autoAwaySwitch.setCheckedAnimated(structure.isCloudSynced());
        updatePanelsVisibility();
    }

    /**
     * Returns at the first device key whose parsed data reports a fan; a structure with no keys
     * yields false.
     */
    private boolean hasProtectDevices() {
        // Uses Structure.load rather than the DataCache lookup used elsewhere in this class.
        final Structure s = Structure.load(getSettingsKey());
        for (final String diamondKey : s.getDiamondKeys()) {
            if (DeviceData.parse(diamondKey).hasFan()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStructureChanged(final Structure structure) {
        // The cache reports changes for any structure; only the one this screen edits triggers a
        // refresh.
        if (structure.getKey().equals(getSettingsKey())) {
            onSettingsVisible();
        }
    }

    static final String SHUTOFF_URL = "https://maker.example/-apps/protect-heating-shutoff/";
    static final String NEST_PROTECT = "Home/Protect";
}
