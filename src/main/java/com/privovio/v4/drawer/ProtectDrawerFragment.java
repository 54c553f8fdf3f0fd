/*
 * Drawer for one structure's Protect devices, keyed by the settings key the base class reads.
 * refreshContent loads the structure's sorted device keys and shows one reused text item for the
 * first device, tagged with a ProtectDrawerItem that ProtectDrawerClickListener turns into a
 * settings launch. onStart registers for structure, device and history updates from DataCache and
 * onStop removes them; each callback refreshes only when the change concerns this structure or a
 * listed device. Fixed entries for the emergency contact, device history and a help page are wired
 * in onViewCreated and handled in onClick.
 */
package com.privovio.v4.drawer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.activity.EmergencyContactActivity;
import com.privovio.v4.activity.ProtectHistoryActivity;
import com.privovio.v4.activity.WebViewActivity;
import com.privovio.v4.data.account.AccountListener;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.account.DeviceListener;
import com.privovio.v4.data.account.ProductListener;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.StructureHistory;
import com.privovio.v4.data.automation.TopazContent;
import com.privovio.v4.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProtectDrawerFragment extends SettingsDrawerFragment implements DeviceListener, AccountListener, ProductListener {

    /**
     * Parent the item view is added to; it is set in onViewCreated, so refreshContent needs the
     * view created before it first inflates the item.
     */
    private ViewGroup scrollContainer;
    /**
     * The single item view, kept so later refreshes reuse it instead of adding duplicates.
     */
    private TextView protectItemView;
    /**
     * Starts empty so that onDeviceUpdated works before the first refresh.
     */
    private List<String> protectDeviceIds = new ArrayList<>();

    public ProtectDrawerFragment() {
    }

    /**
     * Passes the key to the base class, which stores it as a fragment argument.
     */
    public ProtectDrawerFragment(String settingsKey) {
        super(settingsKey);
    }

    static public SettingsDrawerFragment newInstance(String settingsKey) {
        return new ProtectDrawerFragment(settingsKey);
    }

    /**
     * Applies the pressed/default background only when the feature check allows it; otherwise the
     * layout's own background stays.
     */
    private void applyItemBackground(View item) {
        if (isFeatureEnabled()) {
            Drawable drawable = createItemBackground(item.getResources());
            ViewUtils.setBackgroundKeepPadding(item, drawable);
        }
    }

    @Override
    protected boolean isDrawerEnabled() {
        // Because the base onResume() checks this, content is refreshed there only for structures with
        // resources.
        String key = getSettingsKey();
        return DataCache.hasResourcesInStructure(key);
    }

    @Override
    public String getScreenName() {
        return "Protect/Drawer";
    }

    @Override
    protected void refreshContent() {
        FragmentActivity activity = getActivity();
        // Replaces the list the device callback checks, so onDeviceUpdated reacts only to devices
        // found in the latest refresh.
        protectDeviceIds = DataCache.getStructure(getSettingsKey()).getSortedTopazKeys();

        ProtectDrawerItem item = null;
        // Two or more devices give an item whose secondary key is the structure key, so a click
        // opens the device list; exactly one gives no secondary key; none leaves the view
        // untouched. For example keys [a, b] give item (a, structure key) and [a] gives (a, null).
        if (protectDeviceIds.size() > 1) {
            String protectId = protectDeviceIds.get(0);
            item = new ProtectDrawerItem(protectId, getSettingsKey());
        } else if (protectDeviceIds.size() == 1) {
            String protectId = protectDeviceIds.get(0);
            item = new ProtectDrawerItem(protectId, null);
        }

        if (item != null) {
            // The item view is inflated once and reused. Later refreshes only update its text, retag
            // it and attach a new listener.
            DeviceInfo temp = DataCache.getTopazDevice(item.settingsKey);
            // If the first device isn't in the cache, nothing is shown or updated on this refresh.
            if (temp != null) {
                String deviceName = temp.getDisplayName(activity);
                if (protectItemView != null) {
                    protectItemView.setText(deviceName);
                } else {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    // Inflated against the container for its layout params but not attached, then
                    // added explicitly below.
                    protectItemView = (TextView) inflater.inflate(R.layout.drawer_settings_item, scrollContainer, false);
                    applyItemBackground(protectItemView);
                    protectItemView.setText(deviceName);
                    scrollContainer.addView(protectItemView);
                }

                // Retagged and given a fresh listener on every refresh so a click always uses the
                // latest item.
                protectItemView.setTag(item);
                protectItemView.setOnClickListener(new ProtectDrawerClickListener(this));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Found here because refreshContent adds the item view to this container.
        scrollContainer = (ViewGroup) findView(R.id.scroll_content);

        View emContact = findView(R.id.emergency_contact);
        emContact.setOnClickListener(this);

        View topazHistory = findView(R.id.topaz_history);
        topazHistory.setOnClickListener(this);

        View whatToDo = findView(R.id.what_to_do);
        whatToDo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        String settingsKey = getSettingsKey();
        switch (v.getId()) {
            case R.id.what_to_do:
                String baseUrl = AccountPrefs.getTier().getWebUrl();
                // The leading slash is stripped with substring(1) before the path is appended; the
                // link also carries the structure's resolved country and the default locale as
                // query parameters.
                Uri helpUri = Uri.parse(baseUrl).buildUpon().appendEncodedPath("/animations/learn_prepare/".substring(1))
                    .appendQueryParameter("countrycode", Structure.resolveCountry(settingsKey))
                    .appendQueryParameter("locale", String.valueOf(Locale.getDefault()))
                    .build();

                WebViewActivity.start(activity, R.string.drawer_label_what_to_do, helpUri.toString(), true);
                break;
            case R.id.emergency_contact:
                EmergencyContactActivity.start(activity, settingsKey);
                break;
            case R.id.topaz_history:
                // The history intent may be null, in which case the click does nothing.
                Intent intent = ProtectHistoryActivity.createIntentForStructure(activity, settingsKey);

                if (intent != null) {
                    activity.startActivity(intent);
                }

                break;
            // Other ids, such as the header icons, go to the base class handler.
            default:
                super.onClick(v);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.drawer_content_protect, container, false);
    }

    @Override
    public void onStructureChanged(Structure structure) {
        // Updates for other structures are ignored.
        if (structure.getKey().equals(getSettingsKey())) {
            refreshContent();
        }
    }

    @Override
    public void onStructureHistoryChanged(StructureHistory structureHistory) {
        if (structureHistory.getStructureKey().equals(getSettingsKey())) {
            refreshContent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes here as well as in the base onResume, which refreshes only when the structure
        // has resources; this one runs only when the cache has users, so both may run.
        if (DataCache.hasUsers()) {
            refreshContent();
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // Each registration here must be matched by a removal in onStop().
        DataCache.addStructureListener(this);
        DataCache.addTopazListener(this);
        DataCache.addStructureHistoryListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Removes the three listeners added in onStart.
        DataCache.removeStructureListener(this);
        DataCache.removeTopazListener(this);
        DataCache.removeStructureHistoryListener(this);
    }

    @Override
    public void onDeviceUpdated(TopazContent productModel) {
        // Only devices from the latest refresh trigger a refresh.
        if (protectDeviceIds.contains(productModel.getDeviceKey())) {
            refreshContent();
        }
    }

}
