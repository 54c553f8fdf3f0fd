/*
 * Shows one structure's devices as a deck with an add-device footer and keeps it current from
 * DataCache events. onResume loads the structure named in the arguments, builds a DeckAdapter and
 * starts a protect check. onStart and onStop add and remove the cache listeners. Thermostat and
 * Topaz events refresh the matching deck item, or rebuild the whole deck through selectStructure
 * when no item view matches. Structure events rebuild the deck only for the shown structure. The
 * learn-more link is shown only while the cache holds no devices in any structure.
 */
package com.privovio.v4.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.caltanix.android.framework.ServiceCallback;
import com.privovio.v4.data.account.AccountListener;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.account.DeviceUpdateListener;
import com.privovio.v4.data.account.ProductKeyPair;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.account.ThermostatListener;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.fragment.BaseFragment;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.utils.protectcheck.ProtectCheckTask;
import com.privovio.v4.widget.deck.DeckItem;
import com.privovio.v4.widget.deck.DeckItemCallback;
import com.privovio.v4.widget.deck.DeckView;

public class DeckFragment extends BaseFragment implements View.OnClickListener,
        ThermostatListener, AccountListener, DeviceUpdateListener {

    private Structure structure;
    private DeckView deckView;
    private View outOfBoxContainer;
    private DeckAdapter deckAdapter;
    /**
     * Created once per fragment, so every checkProtectState and cancel here targets the same task.
     * Its results come back through onTopazDeviceChanged.
     */
    private final ProtectCheckTask protectCheck = new FragmentListener(this);
    private View learnMoreText;

    /**
     * The key goes into the arguments rather than a field, so onResume() reads it back each
     * time it rebuilds the deck.
     */
    public static Fragment newInstance(String structureKey) {
        Fragment fragment = new DeckFragment();
        Bundle args = new Bundle();
        args.putString("current_structure_key", structureKey);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the container adds the view itself.
        View rootView = inflater.inflate(R.layout.deck_fragment_layout, container, false);
        deckView = (DeckView) rootView.findViewById(R.id.deck);
        outOfBoxContainer = rootView.findViewById(R.id.out_of_box_container);
        learnMoreText = rootView.findViewById(R.id.learnMoreText);
        learnMoreText.setOnClickListener(this);
        // The out-of-box container becomes the deck's footer, which is why the two add items are
        // looked up inside it.
        deckView.setFooterView(outOfBoxContainer);
        outOfBoxContainer.findViewById(R.id.add_thermostat_item).setOnClickListener(this);
        outOfBoxContainer.findViewById(R.id.add_protect_item).setOnClickListener(this);

        if (DataCache.hasUsers()) {
            Main.instance.setServiceCallback((ServiceCallback) null);
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // This cast throws ClassCastException unless the object returned by getActivity()
        // implements DeckActionListener.
        DeckActionListener actionCallback = (DeckActionListener) getActivity();
        switch (v.getId()) {
            case R.id.add_thermostat_item:
                actionCallback.onAddThermostat();
                break;
            case R.id.add_protect_item:
                actionCallback.onAddProtect();
                break;
            case R.id.learnMoreText:
                // structure is null here until onResume has run with cached users or
                // selectStructure has been called.
                ViewUtils.openUrlWithLocale(getActivity(), "https://vendor.example/-apps/learn-more/", structure);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is built without cached users, and structure stays unset until this branch has
        // run. onDiamondChanged, refreshItem and onTopazDeviceChanged all read structure.
        if (DataCache.hasUsers()) {
            String structureKey = getArguments().getString("current_structure_key");
            structure = DataCache.getStructure(structureKey);
            deckAdapter = new DeckAdapter(getActivity(), structure, getItemCallback());
            deckView.setAdapter(deckAdapter);
            protectCheck.checkProtectState(structureKey);
            updateLearnMoreVisibility();
        }
    }

    private void updateLearnMoreVisibility() {
        // The count covers every cached structure, not only the shown one. Example: structures
        // with 0 and 2 devices give 2, so the link is GONE.
        if (getTotalDeviceCount() == 0) {
            learnMoreText.setVisibility(View.VISIBLE);
        } else {
            learnMoreText.setVisibility(View.GONE);
        }
    }

    private int getTotalDeviceCount() {
        int deviceCount = 0;
        // Ids whose structure is missing from the cache are skipped and add nothing.
        for (String id : DataCache.getStructureIds()) {
            Structure s = DataCache.getStructure(id);
            if (s != null) {
                deviceCount += s.getDeviceCount();
            }
        }
        return deviceCount;
    }

    /**
     * Also rewrites the argument key, so a later rebuild in onResume() reopens this structure. A
     * new adapter always replaces the old one, recreating every deck item.
     */
    public void selectStructure(Structure newStructure) {
        // getArguments() must be non-null. Instances made by newInstance always carry a Bundle.
        getArguments().putString("current_structure_key",
                      newStructure.getKey());
        structure = newStructure;
        deckAdapter = new DeckAdapter(getActivity(), structure, getItemCallback());
        deckView.setAdapter(deckAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Listeners are removed here and added in onStart(), so cache events arrive only between
        // those two calls.
        unregisterListeners();
        protectCheck.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        registerListeners();
    }

    @Override
    public void onDiamondChanged(ThermostatInfo thermostatData) {
        // The thermostat's display name is compared against the structure key, and only a match
        // refreshes an item.
        if (thermostatData.getDisplayName().equals(structure.getKey())) {
            refreshItem(new ProductKeyPair(DeviceType.DIAMOND, thermostatData.getSerialNumber()));
        }
    }

    /**
     * Keys the shown structure lacks are ignored. If no deck item view matches the key, the whole
     * deck is rebuilt with the same structure so the device gets an item. Otherwise only that item
     * refreshes.
     */
    private void refreshItem(ProductKeyPair pair) {
        if (structure.hasProductKey(pair)) {
            DeckItem deckItem = (DeckItem) findItemView(pair.getKey());
            if (deckItem == null) {
                selectStructure(structure);
            } else {
                deckItem.refresh();
            }
        }
    }


    @Override
    public void onStructureChanged(Structure mostRecentStructure) {
        // A change to another structure still updates the learn-more link, since the count spans
        // all structures.
        if (mostRecentStructure.getKey().equals(structure.getKey())) {
            selectStructure(mostRecentStructure);
        }
        updateLearnMoreVisibility();
    }

    @Override
    public void onTopazDeviceChanged(DeviceInfo deviceInfo) {
        // No structure test is made here; refreshItem drops keys the shown structure does not
        // hold.
        refreshItem(new ProductKeyPair(DeviceType.TOPAZ, deviceInfo.getDeviceKey()));
        protectCheck.checkProtectState(structure.getKey());
    }

    private void registerListeners() {
        // Each cast picks the listener interface that its add method expects. unregisterListeners
        // removes the same three.
        DataCache.addStructureListener((AccountListener) this);
        DataCache.addDiamondListener((ThermostatListener) this);
        DataCache.addTopazDeviceListener((DeviceUpdateListener) this);
    }

    private void unregisterListeners() {
        DataCache.removeStructureListener((AccountListener) this);
        DataCache.removeDiamondListener((ThermostatListener) this);
        DataCache.removeTopazDeviceListener((DeviceUpdateListener) this);
    }

    private DeckItemCallback getItemCallback() {
        // Like the cast in onClick, this throws ClassCastException unless the activity implements
        // DeckItemCallback.
        return (DeckItemCallback) getActivity();
    }

    public View findItemView(String key) {
        // Returns the first item view whose matchesId accepts the key, or null when none does.
        // Every item view must be a DeckItem, or the cast throws.
        for (int i = 0; i < deckView.getItemCount(); i++) {
            DeckItem view = (DeckItem) deckView.getItemView(i);
            if (view.matchesId(key)) {
                return view;
            }
        }

        return null;
    }

    public DeckView getDeckView() {
        return deckView;
    }
}
