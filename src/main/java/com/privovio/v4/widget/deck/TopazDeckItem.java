/*
 * Shows one deck tile summarizing the Topaz devices of a structure identified by deckId. Only the
 * structure-id constructor loads the device list from DataCache before initViews; the other
 * constructors leave devices null, so the tile is not refreshed. refresh reloads and sorts the
 * list, sets the icon's status level, and counts devices that are not available into
 * unprotectedCount. That count then drives details visibility, the offline label and the
 * accessibility description.
 */
package com.privovio.v4.widget.deck;

import android.content.Context;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;

import com.caltanix.android.R;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.widget.protectazilla.ProtectStatus;
import com.privovio.v4.widget.protectazilla.ProtectStatusDrawables;
import com.privovio.v4.widget.protectazilla.ProtectStatusHelper;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TopazDeckItem extends DeckItem {

    private LevelListDrawable protectBgDrawable;
    /**
     * Devices in the last loaded list whose isAvailable is false; zero until refresh counts them.
     */
    private int unprotectedCount;
    private String deckId;

    /**
     * Stays null when no structure id was given; getDeviceCount treats null as an empty list.
     */
    private List<DeviceInfo> devices;

    public TopazDeckItem(Context context) {
        super(context);
        initViews();
    }

    public TopazDeckItem(Context context, String deckId) {
        super(context);
        // deckId is set before the lookup and initViews because refresh reloads the list by this
        // id.
        this.deckId = deckId;
        devices = DataCache.getTopazDevicesForStructure(this.deckId);
        initViews();
    }

    public TopazDeckItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TopazDeckItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        unprotectedCount = 0;

        // deck_protect has no extra text
        getTextView().setVisibility(GONE);

        protectBgDrawable =
                (LevelListDrawable) getResources().getDrawable(R.drawable.deck_protect_bg_icon);
        setIconDrawable(protectBgDrawable);

        getNameView().setText(R.string.deck_control_protect_label);

        // With no devices the tile is neither refreshed nor made focusable.
        if (getDeviceCount() != 0) {
            refresh();
            setFocusable(true);
        }
    }

    @Override
    protected String getOfflineLabel() {
        // Exactly one device uses the single wording; any other count fills the template with
        // unprotectedCount, e.g. two unavailable devices give "2".
        if (getDeviceCount() == 1) {
            return getResources().getString(R.string.deck_control_offline_label);
        } else {
            return TemplateFormatter.fromResource(
                    getResources(), R.string.deck_control_offline_multiple_label)
                    .withResourceKey(
                            R.string.p_deck_control_offline_multiple_label_n,
                            Integer.toString(unprotectedCount))
                    .toString();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.topaz_deck_item;
    }

    @Override
    public void refresh() {
        devices = DataCache.getTopazDevicesForStructure(deckId);
        if (getDeviceCount() != 0) {
            // Sorting, status and counting run only for a non-empty list; an empty reload keeps
            // the previous count and details state.
            Collections.sort(devices, ProtectStatus.getDeviceComparator());
            List<ProtectStatus> statuses = ProtectStatusHelper.getStatusesForTopaz(deckId);
            // Casts the icon set in initViews back to a LevelListDrawable so its level can reflect
            // the structure's statuses.
            ProtectStatusDrawables.applyStatusLevel((LevelListDrawable) getIconDrawable(), deckId, statuses);
            countUnprotected();
            // Details are shown only while at least one device is unavailable.
            setDetailsVisible(unprotectedCount > 0);
        }
    }

    private void countUnprotected() {
        unprotectedCount = 0;
        // Called only after a non-empty load, so devices is non-null here.
        for (DeviceInfo device : devices) {
            if (!device.isAvailable()) {
                unprotectedCount++;
            }
        }
    }

    @Override
    public DeviceType getType() {
        return DeviceType.TOPAZ;
    }

    @Override
    public CharSequence getContentDescription() {
        String topazStatus = ProtectStatusHelper.getStatusText(unprotectedCount, deckId);
        return TemplateFormatter.fromResource(getResources(), R.string.ax_deck_protect_btn)
                                .withResourceKey(R.string.p_ax_deck_protect_btn_aggregate_topaz_status,
                                        topazStatus).toString();
    }

    @Override
    public int getId() {
        return R.id.deck_item_protect;
    }

    @Override
    public boolean matchesId(String deviceId) {
        // A match on the structure id itself, or on any device key in the loaded list, counts as
        // this tile.
        if (deviceId.equals(getDeviceId())) {
            return true;
        }

        Iterator<DeviceInfo> iterator = devices.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getDeviceKey().equals(deviceId)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getDeviceId() {
        return deckId;
    }

    private int getDeviceCount() {
        return devices == null ? 0 : devices.size();
    }

}
