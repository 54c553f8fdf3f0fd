/*
 * Shows one device's settings: brightness, where, spoken language and a technical info table, plus
 * entries into the sense settings and into removal. onSettingsVisible reads the device from
 * DataCache and redraws every panel; it runs on each immediate or delayed update for the shown key
 * between onResume and onStop. The brightness slider reports through a BrightnessSliderListener
 * owned by this fragment. The spoken-language list built during a redraw is handed to
 * LanguageSettingsFragment when that panel is tapped. Removal goes through an alert; a result of
 * 100 queues a delete request and drops the device from its structure in the local cache.
 */
package com.privovio.v4.fragment.settings.protect;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DataLoadListener;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.account.ProductListener;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.TopazContent;
import com.privovio.v4.data.automation.TopazRuleSet;
import com.privovio.v4.data.automation.WhereList;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.data.cloud.state.Location;
import com.privovio.v4.data.cloud.state.PowerSource;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.utils.locale.LocaleNameComparator;
import com.privovio.v4.utils.locale.Localizer;
import com.privovio.v4.utils.locale.NestLocale;
import com.privovio.v4.widget.alerts.AlertClickListener;
import com.privovio.v4.widget.alerts.AlertFactory;
import com.privovio.v4.widget.alerts.NestAlert;
import com.privovio.v4.widget.settingspanel.SettingsPanel;
import com.privovio.v4.widget.settingspanel.controls.TableView;
import com.privovio.v4.widget.slider.BrightnessSliderConfig;
import com.privovio.v4.widget.slider.Slider;
import com.privovio.v4.widget.slider.SliderChangeListener;

import com.caltanix.android.utils.DateUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.UUID;

/**
 * Settings screen for the device keyed by getSettingsKey(). Every panel is rebuilt from DataCache on
 * each update for that key, so each step must set both states of what it touches.
 */
@ScreenName(value = "Protect/Settings")
public class ProtectSettingsFragment extends BaseSettingsFragment
        implements View.OnClickListener, DataLoadListener, ProductListener, AlertClickListener {

    private SettingsPanel whereSettingsPanel;
    private SettingsPanel spokenLanguagePanel;
    private SettingsPanel brightnessPanel;
    private TableView techInfoTable;
    private Slider brightnessSlider;
    /**
     * Set in onCreate and used by loadLocales to sort, so it must be set before onSettingsVisible
     * runs.
     */
    private Comparator<NestLocale> localeComparator;
    private final Localizer localizer = Localizer.getInstance();
    /**
     * Medium-length date format in the default locale, used for the replace-by row.
     */
    private final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    /**
     * Holds the locales from the device's getFeatures that the localizer knows, sorted. It is
     * refilled on each redraw, and this same list object is passed to LanguageSettingsFragment.
     */
    private ArrayList<NestLocale> locales = new ArrayList<>();
    private final SliderChangeListener brightnessListener;

    {
        // An instance initializer sets the final field before any lifecycle method runs; the
        // listener keeps this fragment as its owner.
        brightnessListener = new BrightnessSliderListener(this);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        localeComparator = LocaleNameComparator.getInstance();
    }

    @Override
    public View onCreateView(
            final LayoutInflater layoutInflater,
            final ViewGroup parent,
            final Bundle savedInstance) {
        return layoutInflater.inflate(R.layout.settings_protect, parent, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        whereSettingsPanel = (SettingsPanel) findView(R.id.setting_where);
        spokenLanguagePanel = (SettingsPanel) findView(R.id.setting_protect_spoken_language);
        techInfoTable = (TableView) findView(R.id.setting_protect_tech_info_table);
        brightnessPanel = (SettingsPanel) findView(R.id.setting_protect_brightness);
        brightnessSlider = (Slider) findView(R.id.setting_protect_brightness_slider);

        final BrightnessSliderConfig config = new BrightnessSliderConfig(getActivity());
        brightnessSlider.setModel(config);
        // The BrightnessSliderConfig model is set before the listener is attached.
        brightnessSlider.setListener(brightnessListener);

        // All four clickable rows share onClick, which dispatches on view id.
        findView(R.id.setting_protect_nest_sense).setOnClickListener(this);
        findView(R.id.setting_remove_protect).setOnClickListener(this);
        whereSettingsPanel.setOnClickListener(this);
        spokenLanguagePanel.setOnClickListener(this);
    }

    @Override
    protected void onSettingsVisible() {
        final FragmentActivity activity = getActivity();

        final String topazSerial = getSettingsKey();
        // Used with no null check, so the key must resolve to a cached device before this runs.
        final DeviceInfo device = DataCache.getTopazDevice(topazSerial);
        final String sId = DataCache.getStructureIdForKey(topazSerial);

        // Where names for the device's structure id are used only to name the actual location.
        final WhereList whereList = WhereList.loadFromJson(sId);
        final boolean recent = device.isRecent();
        // The tech info table and header are refreshed before the panels.
        updateTechInfo();
        invalidateHeader();

        // Brightness is shown only for devices that report isRecent. The revision drives both the
        // slider position and the status text.
        ViewUtils.setVisible(brightnessPanel, recent);
        if (recent) {
            final int revision = device.getRevision();

            brightnessSlider.animatePrimaryValue(revision);

            brightnessPanel.setSecondaryText(getBrightnessStatus(revision));
            // Pending while hasStructureChange is true; BrightnessSliderListener checks the same
            // flag before showing the delayed dialog.
            setPendingIcon(brightnessPanel, device.hasStructureChange());

            // Wired devices get no footer, and every other power source gets the brightness
            // footer.
            if (device.getConnectionType() == PowerSource.WIRED) {
                brightnessPanel.setFooterText(null);
            } else {
                brightnessPanel.setFooterText(R.string.setting_protect_brightness_footer);
            }
        }

        // resolve where text
        String whereText = device.getDisplayName(activity);

        // Holds the expected and actual where UUIDs. When they differ, the actual location's name
        // is appended in curly quotes on a second line.
        final UUID whereShouldBe = device.getWhereUuid();
        final UUID whereIsActually = device.getUuid();

        final UUID NONEXISTENT_DEVICE = UUID.fromString(
                "00000000-0000-0000-0000-000000000000");
        // The suffix needs an actual UUID unequal to NONEXISTENT_DEVICE and a non-null expected
        // UUID that differs from it. For example, display name Hallway with actual location
        // Upstairs gives Hallway, a newline, then “Upstairs”.
        if (!whereIsActually.equals(NONEXISTENT_DEVICE) &&
                (whereShouldBe != null && !whereShouldBe.equals(whereIsActually))) {
            whereText += "\n";
            final String customName = Location.getNameForUuid(activity, whereIsActually, whereList);
            whereText += ("\u201C" + customName + "\u201D");
        }

        // Pending when the device reports either a UUID mismatch or a UUID change.
        setPendingIcon(whereSettingsPanel,
                device.hasUuidMismatch() || device.hasUuidChange());

        whereSettingsPanel.setSecondaryText(whereText);

        // locales must be reloaded before hasLocales reads it.
        loadLocales(device);

        final boolean hasLocales = !locales.isEmpty();
        ViewUtils.setVisible(spokenLanguagePanel, hasLocales);
        // The panel is shown only when at least one locale resolved. Its text is empty when the
        // device's own locale cannot be resolved.
        if (hasLocales) {
            final NestLocale deviceLocale = getDeviceLocale(device);
            spokenLanguagePanel.setSecondaryText((deviceLocale == null) ? "" : deviceLocale.getDisplayName());
            // The pending icon needs both a resolved device locale and hasCustomName.
            setPendingIcon(spokenLanguagePanel, (deviceLocale != null && device.hasCustomName()));
        }
    }

    /**
     * Resolves the device's getName value as a locale. Returns null when that value is null or the
     * localizer has no such locale.
     */
    private NestLocale getDeviceLocale(DeviceInfo device) {
        NestLocale deviceLocale = null;

        if (device.getName() != null) {
            try {
                deviceLocale = localizer.getLocale(device.getName());
            } catch (Localizer.NoSuchLocaleException e) {
                new StringBuilder("Couldn't find locale definition for device locale ")
                        .append(device.getName());
            }
        }
        return deviceLocale;
    }

    private void loadLocales(DeviceInfo device) {
        // Cleared first so repeated redraws do not pile up entries. Feature keys with no known
        // locale are skipped rather than failing the redraw.
        locales.clear();

        for (String deviceLocaleForKey : device.getFeatures()) {
            try {
                locales.add(localizer.getLocale(deviceLocaleForKey));
            } catch (Localizer.NoSuchLocaleException e1) {
            }
        }
        // Sorted with the comparator set in onCreate.
        Collections.sort(locales, localeComparator);
    }

    /**
     * Revision 3 reads High and 2 reads Medium. A value of 1, 0 or anything else reads Low.
     */
    private String getBrightnessStatus(final int brightness) {
        final String status;
        switch (brightness) {
            case 2:
                status = getString(R.string.setting_protect_brightness_status_medium);
                break;

            case 3:
                status = getString(R.string.setting_protect_brightness_status_high);
                break;

            default:
                status = getString(R.string.setting_protect_brightness_status_low);
                break;
        }

        return status;
    }

    /**
     * Shows the pending icon on the panel while its setting is pending.
     */
    private void setPendingIcon(final SettingsPanel panel, final boolean pending) {
        panel.setStatusIcon(pending ? R.drawable.settings_pending_icon : 0);
    }

    /**
     * Every row is addressed by TechInfoRow ordinal, so the enum's order must match the table's
     * row order. The device is looked up again by the settings key.
     */
    private void updateTechInfo() {
        final String topazKey = getSettingsKey();
        final DeviceInfo device = DataCache.getTopazDevice(topazKey);
        final Resources resources = techInfoTable.getResources();

        techInfoTable.setRightText(TechInfoRow.MODEL.ordinal(), device.getProductType());
        techInfoTable.setRightText(TechInfoRow.SERIAL_NUMBER.ordinal(), device.getPairingCode());
        techInfoTable.setRightText(TechInfoRow.SW_VERSION.ordinal(), device.getFirmwareBuild());
        final PowerSource connectionType = device.getConnectionType();
        // WIRED shows only the backup battery row and BATTERY only the battery row; each gets the
        // track label for that power source. Any other power source hides both rows.
        switch (connectionType) {
            case WIRED:
                techInfoTable.setRowVisibility(TechInfoRow.BATTERY.ordinal(), View.GONE);
                techInfoTable.setRowVisibility(TechInfoRow.BACKUP_BATTERY.ordinal(),
                        View.VISIBLE);
                techInfoTable.setRightText(TechInfoRow.BACKUP_BATTERY.ordinal(),
                        device.getTrack().getLabelRes(connectionType));
                break;
            case BATTERY:
                techInfoTable.setRowVisibility(TechInfoRow.BATTERY.ordinal(), View.VISIBLE);
                techInfoTable.setRowVisibility(TechInfoRow.BACKUP_BATTERY.ordinal(), View.GONE);
                techInfoTable.setRightText(TechInfoRow.BATTERY.ordinal(),
                        device.getTrack().getLabelRes(connectionType));
                break;
            default:
                techInfoTable.setRowVisibility(TechInfoRow.BATTERY.ordinal(), View.GONE);
                techInfoTable.setRowVisibility(TechInfoRow.BACKUP_BATTERY.ordinal(), View.GONE);
                break;
        }
        techInfoTable.setRightText(TechInfoRow.REPLACE_BY_DATE.ordinal(),
                (dateFormat.format(new Date(1000L * device.getTimestamp()))));
        techInfoTable.setRightText(TechInfoRow.LAST_CONTACT.ordinal(),
                DateUtils.formatTimeAgo(resources, device.getCacheAge()));
        techInfoTable.setRightText(TechInfoRow.MAC_ADDRESS.ordinal(),
                device.getBootloaderVersion());
        techInfoTable.setRightText(TechInfoRow.IP_ADDRESS.ordinal(),
                device.getHardwareRevision());
        techInfoTable.setRightText(TechInfoRow.THREAD_MAC_ADDRESS.ordinal(),
                device.getFirmwareVersion());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both listeners are removed again in onStop.
        DataCache.addTopazListener(this);
        DataCache.addDelayedTopazListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        DataCache.removeTopazListener(this);
        DataCache.removeDelayedTopazListener(this);
    }

    @Override
    public String getTitle() {
        // Falls back to the generic settings title when no device is known for the key.
        final DeviceInfo device = DeviceInfo.forSerial(getSettingsKey());
        if (device != null) {
            return device.getDisplayName(getActivity());
        }
        return getResources().getString(R.string.settings_title);
    }

    @Override
    public void onDeviceUpdated(final TopazContent topaz) {
        // Only updates for the shown key trigger a full redraw.
        if (topaz.getKey().equals(getSettingsKey())) {
            onSettingsVisible();
        }
    }

    @Override
    public void onDelayedTopazChanged(final TopazRuleSet device) {
        if (device.getKey().equals(getSettingsKey())) {
            onSettingsVisible();
        }
    }

    @Override
    public void onClick(final View view) {
        // Handles the four rows registered in onViewCreated; any other id is ignored.
        switch (view.getId()) {
            case R.id.setting_protect_nest_sense:
                getFragmentChangeListener().changeTitle(NestSenseFragment.class.getName());
                break;

            case R.id.setting_where:
                getFragmentChangeListener().changeTitle(WhereDetailFragment.class.getName());
                break;

            case R.id.setting_protect_spoken_language: {
                // Passes the locales list as the last redraw built it.
                final LanguageSettingsFragment fragment =
                        LanguageSettingsFragment.newInstance(
                                locales);
                getFragmentChangeListener().pushFragment(fragment);
            }
            break;

            case R.id.setting_remove_protect:
                AnalyticsTracker.getInstance().trackScreen("Protect/Settings/Remove");

                // The alert gets result codes 101 and 100 and is shown in the child fragment
                // manager under a fixed tag; onAlertSelected acts only on 100.
                AlertFactory.removeProtectAlert(
                        getActivity(),
                        getSettingsKey(),
                        101,
                        100
                ).show(getChildFragmentManager(), "remove_device_dialog");
                break;
        }
    }

    @Override
    public void onAlertSelected(final NestAlert nestAlert, final int result) {
        // Result 100 deletes the device; any other result, including 101, does nothing.
        switch (result) {
            case 100: {
                final UserAccount account = Main.instance.getUserAccount();
                // With no user account, no request is sent and the cache is left unchanged.
                if (account != null) {
                    // The delete request names the device as "topaz." followed by its serial.
                    ApiRequest request = ApiRequest.forDeviceDelete(account, "topaz." +
                            getSettingsKey(), null);
                    Main.instance.enqueueRequest(request);

                    final String productKey = getSettingsKey();
                    // The structure is found through the device content's descriptor and loses
                    // this product key, and then DataCache is told that the structure changed.
                    final String structureKey = TopazContent.load(productKey).getDescriptor();
                    final Structure structure = Structure.load(structureKey);
                    structure.removeProductKey(DeviceType.TOPAZ, productKey);
                    DataCache.notifyStructureChanged(structure);
                }
            }
            break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        spokenLanguagePanel = null;
        brightnessPanel = null;
        whereSettingsPanel = null;
        techInfoTable = null;
        // The listener is detached before the slider reference is dropped; onViewCreated attaches
        // it again for a new view.
        brightnessSlider.setListener(null);
        brightnessSlider = null;
    }
}
