/*
 * Deck tile for one thermostat, drawn from a ThermostatInfo and a ThermozillaController built from
 * its serial number. While the superclass constructor runs, onBindViews inflates a locale-specific
 * stub that holds the off, away and auto-away overlays. bind then sets the disc icon from the
 * controller's disc state, fills in the name and centre text, and shows at most one overlay for
 * the thermostat state. It also sets the leaf icon and shows the offline details when the
 * thermostat is unavailable. refresh rebinds from the DataCache by serial number, and
 * getContentDescription builds a spoken summary from the same state.
 */
package com.privovio.v4.widget.deck;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.framework.LocaleUtils;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.widget.thermozilla.ThermozillaController;

public class DiamondDeckItem extends DeckItem {

    /**
     * Created on the first bind and kept across later binds.
     */
    private ThermozillaController thermostatModel;
    /**
     * Null until bind runs; getDeviceId, matchesId, refresh and getContentDescription need it, so
     * a tile built without a ThermostatInfo must be bound first.
     */
    private ThermostatInfo thermostatData;

    private View offView;
    private View awayView;
    private View autoAwayView;
    private View leafView;

    public DiamondDeckItem(Context context) {
        super(context);
    }

    public DiamondDeckItem(Context context, ThermostatInfo thermostatInfo) {
        super(context);
        bind(thermostatInfo);
        // Focusable so the tile can be reached with a keyboard or directional pad.
        setFocusable(true);
    }

    public DiamondDeckItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DiamondDeckItem(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.thermostat_deck_item;
    }

    /**
     * Called from the superclass constructor, before this class's constructors reach their own
     * bodies, so the view fields set here must keep having no initializers.
     */
    @Override
    protected void onBindViews() {
        super.onBindViews();

        View container = findViewById(R.id.stub);
        final int layoutResource;
        // English locales get one overlay layout and all other locales get another; both must
        // contain the off, away and auto_away ids.
        if (LocaleUtils.isEnglishLocale()) {
            layoutResource = R.layout.thermostat_en_views;
        } else {
            layoutResource = R.layout.thermostat_intl_views;
        }
        ((ViewStub) container).setLayoutResource(layoutResource);
        // A ViewStub can be inflated only once, and that holds here because this method runs once
        // per instance.
        View inflated = ((ViewStub) container).inflate();

        offView = inflated.findViewById(R.id.off);
        awayView = inflated.findViewById(R.id.away);
        autoAwayView = inflated.findViewById(R.id.auto_away);
        // Looked up across the whole tile, not only in the inflated stub.
        leafView = findViewById(R.id.leaf);
    }

    @Override
    protected String getOfflineLabel() {
        return getResources().getString(R.string.deck_control_offline_label);
    }

    public void bind(ThermostatInfo thermostatInfo) {
        thermostatData = thermostatInfo;
        if (thermostatModel == null) {
            // The controller keeps the serial number of the first bound thermostat; later binds
            // update only its name to the current serial.
            thermostatModel = new ThermozillaController(thermostatInfo.getSerialNumber());
        }
        thermostatModel.setName(thermostatInfo.getSerialNumber());

        setIconResource(getDiscBackgroundResource());

        String where = this.thermostatData.getDisplayName(getContext());
        setName(where);

        String title = thermostatModel.getCenterText(getContext());
        setTitle(title);

        float size = thermostatModel.getCenterSize(getResources());
        setTitleSize(size);

        // All overlays are reset before the switch so a rebind never leaves a stale one showing.
        offView.setVisibility(View.GONE);
        awayView.setVisibility(View.GONE);
        autoAwayView.setVisibility(View.GONE);

        boolean showLeaf = this.thermostatData.isAvailable() && thermostatModel.isDefaultIcon();

        // INVISIBLE keeps the leaf's space so the layout does not shift when it toggles.
        leafView.setVisibility(showLeaf ? View.VISIBLE : View.INVISIBLE);

        // States other than AWAY, AUTO_AWAY and OFF show no overlay.
        switch (thermostatModel.getThermostatState()) {
            case AWAY:
                awayView.setVisibility(View.VISIBLE);
                break;

            case AUTO_AWAY:
                autoAwayView.setVisibility(View.VISIBLE);
                break;

            case OFF:
                offView.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

        // Details, meaning the offline label with a one-line name, show only when the thermostat
        // is unavailable.
        setDetailsVisible(this.thermostatData.isAvailable() ? false : true);
    }

    @Override
    public String getDeviceId() {
        return thermostatData.getSerialNumber();
    }

    @Override
    public boolean matchesId(String deviceId) {
        return thermostatData.getSerialNumber().equals(deviceId);
    }

    @Override
    public void refresh() {
        // Rebinds from the latest cached data for the same serial number.
        bind(DataCache.getDiamond(thermostatData.getSerialNumber()));
    }

    private int getDiscBackgroundResource() {
        int backgroundResource;
        // States other than OFFLINE, COOL and HEAT fall back to the off background.
        switch (thermostatModel.getDiscState()) {
            case OFFLINE:
                backgroundResource = R.drawable.deck_thermostat_bg_offline_selector;
                break;

            case COOL:
                backgroundResource = R.drawable.deck_thermostat_bg_cool_selector;
                break;

            case HEAT:
                backgroundResource = R.drawable.deck_thermostat_bg_heat_selector;
                break;

            default:
                backgroundResource = R.drawable.deck_thermostat_bg_off_selector;
                break;
        }

        return backgroundResource;
    }

    @Override
    public DeviceType getType() {
        return DeviceType.DIAMOND;
    }

    @Override
    public CharSequence getContentDescription() {
        String description = null;

        TextView title = getTextView();
        TextView name = getNameView();

        // Returns null when either text view is missing from the layout.
        if (title != null && name != null) {
            // Stays empty for states the switch does not cover, so the template's state slot is
            // then filled with an empty string.
            String something = "";
            switch (thermostatModel.getThermostatState()) {
                case AWAY:
                    something = getResources().getString(R.string.ax_deck_thermozilla_diamond_state_away);
                    break;

                case AUTO_AWAY:
                    something = getResources().getString(R.string.ax_deck_thermozilla_diamond_state_auto_away);
                    break;

                case OFF:
                    something = getResources().getString(R.string.ax_deck_thermozilla_diamond_state_off);
                    break;

                case COOL:
                case HEAT:
                case EMERGENCY_HEAT:
                    something = TemplateFormatter.fromResource(getResources(),
                                                               R.string.ax_deck_thermozilla_diamond_state_degrees)
                                                 .withResourceKey(R.string.p_ax_deck_thermozilla_diamond_state_degrees_temp,
                                                                  thermostatData.getTemperatureFormatter().format(thermostatData.getTargetTemp()))
                                                 .toString();
                    break;

                // In RANGE the cool slot takes the maximum temperature and the heat slot takes the
                // minimum.
                case RANGE:
                    something = TemplateFormatter.fromResource(getResources(),
                                                               R.string.ax_deck_thermozilla_diamond_state_degrees_range)
                                                 .withResourceKey(R.string.p_ax_deck_thermozilla_diamond_state_degrees_range_cool,
                                                                  thermostatData.getTemperatureFormatter().format(thermostatData.getMaxTemp()))
                                                 .withResourceKey(R.string.p_ax_deck_thermozilla_diamond_state_degrees_range_heat,
                                                                  thermostatData.getTemperatureFormatter().format(thermostatData.getMinTemp()))
                                                 .toString();
                    break;

                default:
                    break;
            }

            // Combines the short name, the custom name and the state phrase into one template.
            description = TemplateFormatter.fromResource(getResources(), R.string.ax_deck_thermozilla_btn)
                                           .withResourceKey(R.string.p_ax_deck_thermozilla_btn_where,
                                                            thermostatData.getShortName(getContext()))
                                           .withResourceKey(R.string.p_ax_deck_thermozilla_btn_description,
                                                            thermostatData.getCustomName())
                                           .withResourceKey(R.string.p_ax_deck_thermozilla_btn_diamond_state,
                                                            something)
                                           .toString();
        }

        return description;
    }

    @Override
    public int getId() {
        // Every thermostat tile returns this same id, whatever id was set on the view.
        return R.id.deck_item_thermostat;
    }

    @Override
    public String getDescription() {
        // The serial number doubles as the accessibility description.
        return getDeviceId();
    }

}
