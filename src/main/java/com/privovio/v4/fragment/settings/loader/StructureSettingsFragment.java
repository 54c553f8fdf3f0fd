/*
 * Settings summary for one structure, identified by getSettingsKey(). onCreate binds a
 * StructureInfo helper to that key, onViewCreated finds the rows and binds their clicks, and
 * onSettingsVisible fills each row's secondary text and visibility from the helper. onStart and
 * onStop add and remove the DataCache user and structure listeners, whose callbacks refresh the
 * summary when this structure or the signed-in user changes. Row taps open the matching screens
 * through the activity's FragmentChangeListener. The remove row shows an alert whose first option
 * removes the structure from the cached user and queues a delete request.
 */
package com.privovio.v4.fragment.settings.loader;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.AccountListener;
import com.privovio.v4.data.account.TopazListener;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.UserItem;
import com.privovio.v4.data.automation.UtilityItem;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.state.StructureType;
import com.privovio.v4.fragment.AsyncFragment;
import com.privovio.v4.fragment.ResultCallback;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.fragment.settings.FragmentChangeListener;
import com.privovio.v4.utils.setting.structure.StructureInfo;
import com.privovio.v4.widget.alerts.AlertClickListener;
import com.privovio.v4.widget.alerts.NestAlert;
import com.privovio.v4.widget.settingspanel.SettingsPanel;

/**
 * Shows a summary of the structure settings and opens the screens that edit them.
 */
@ScreenName(value = "Home/Settings")
public class StructureSettingsFragment extends BaseSettingsFragment implements View.OnClickListener,
        AccountListener, TopazListener, ResultCallback, AlertClickListener {

    private static final String TAG = StructureSettingsFragment.class.getName();

    private final int zeroIndex = 0;
    private final int oneIndex = 1;

    private StructureInfo summaryHelper;
    private SettingsPanel nameRow;
    private SettingsPanel countryZipRow;
    private SettingsPanel utilityRow;
    private SettingsPanel structureInfoRow;
    private SettingsPanel nestProtectRow;
    private SettingsPanel removeStructureRow;
    private View divider;
    /**
     * Created once in the constructor, so the remove row reuses the same
     * RemoveStructureClickListener each time the view is recreated.
     */
    private View.OnClickListener removeClickListener;
    private AsyncFragment<String, Void, CZResponse> task;

    public StructureSettingsFragment() {
        removeClickListener = new RemoveStructureClickListener(this);
    }

    @Override
    public String getTitle() {
        // A BUSINESS subtype gives the business settings title, while a missing Structure or any
        // other subtype falls back to the home title.
        final Structure structure = Structure.load(getSettingsKey());
        return (structure != null && structure.getSubtype() == StructureType.BUSINESS)
                ? getString(R.string.drawer_label_settings_business)
                : getString(R.string.drawer_label_settings_home);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_structure, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findPanels(view);
        // findPanels must assign every row before any click listener can be bound.
        bindClicks();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSettingsKey() must already return the right key in onCreate, because the helper is
        // bound to that key for this instance's lifetime.
        summaryHelper = new StructureInfo(getSettingsKey());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This suspends a running task and unregisters both DataCache listeners; onStart() registers
     * them again, so the two must stay paired.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (task != null) {
            task.setSuspended(true);
        }
        DataCache.removeUserListener((TopazListener) this);
        DataCache.removeStructureListener((AccountListener) this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are registered only while the fragment is started, so changes made while it is
        // stopped produce no callback here.
        DataCache.addUserListener((TopazListener) this);
        DataCache.addStructureListener((AccountListener) this);
    }

    private void findPanels(final View view) {
        nameRow = (SettingsPanel) view.findViewById(R.id.setting_name);
        countryZipRow = (SettingsPanel) view.findViewById(R.id.setting_country_zip);
        utilityRow = (SettingsPanel) view.findViewById(R.id.setting_utility);
        structureInfoRow = (SettingsPanel) view.findViewById(R.id.setting_structure_info);
        nestProtectRow = (SettingsPanel) view.findViewById(R.id.setting_nest_protect);
        removeStructureRow = (SettingsPanel) view.findViewById(R.id.setting_remove_structure);
        divider = view.findViewById(R.id.divider_above_remove_structure);
    }

    private void bindClicks() {
        utilityRow.setOnClickListener(this);
        structureInfoRow.setOnClickListener(this);
        nestProtectRow.setOnClickListener(this);
        nameRow.setOnClickListener(this);
        removeStructureRow.setOnClickListener(removeClickListener);
        countryZipRow.setOnClickListener(this);
    }

    @Override
    protected void onSettingsVisible() {
        final Resources resources = getResources();
        // Only update the panels once the structure is available.
        if (DataCache.getStructure(getSettingsKey()) != null) {
            // The helper is reloaded on every refresh, before any of the getters below are read.
            summaryHelper.loadStructure();

            final String name = summaryHelper.getStructureInfo(resources);
            nameRow.setSecondaryText(name);
            countryZipRow.setSecondaryText(summaryHelper.buildStructureInfo(resources));
            structureInfoRow.setSecondaryText(summaryHelper.getTitleResId());

            // The divider and the remove row are shown or hidden together, and only while
            // hasMultipleStructures() is true.
            setVisible(divider, summaryHelper.hasMultipleStructures());
            setVisible(removeStructureRow, summaryHelper.hasMultipleStructures());
            removeStructureRow.setSecondaryText(summaryHelper.getRemoveTitleResId());

            utilityRow.setSecondaryText(summaryHelper.getStatusText(resources));
            setVisible(nestProtectRow, summaryHelper.hasEnergyStructure());
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden rows take up no space.
     */
    private void setVisible(final View view, final boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStructureChanged(final Structure structure) {
        // Only a change to the structure whose id equals this settings key triggers a refresh.
        if (structure.getStructureId().equals(getSettingsKey())) {
            onSettingsVisible();
        }
    }

    /**
     * Ids without a case here, such as the remove row, which has its own listener, do nothing.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.setting_name:
                // Get the new name of the structure.
                getListener().pushFragment(NameFragment.getPairingActivity());
                break;

            case R.id.setting_country_zip:
                // Get the country and region information of the structure.
                getListener().pushFragment(ContinentPickerFragment.newInstance());
                break;

            case R.id.setting_utility:
                // Opens one of three utility screens by pairing state: PENDING, PAIRED, or any
                // other state, which opens the unset screen. changeTitle receives the target
                // fragment's class name.
                switch (UtilityItem.load(getSettingsKey()).getPairingState()) {
                    case PENDING:
                        getListener().changeTitle(UtilityPendingFragment.class.getName());
                        break;
                    case PAIRED:
                        getListener().changeTitle(UtilityPairedFragment.class.getName());
                        break;
                    default:
                        getListener().changeTitle(UtilityUnsetFragment.class.getName());
                        break;
                }
                break;

            case R.id.setting_structure_info:
                getListener().changeTitle(StructureInfoFragment.class.getName());
                break;

            case R.id.setting_nest_protect:
                getListener().changeTitle(NestProtectFragment.class.getName());
                break;

        }
    }

    /**
     * Throws IllegalArgumentException when getActivity() does not implement FragmentChangeListener.
     */
    private FragmentChangeListener getListener() {
        if (!(getActivity() instanceof FragmentChangeListener)) {
            throw new IllegalArgumentException(getActivity().getClass().getSimpleName()
                    + " must implement OnFragmentChangeListener.");
        }
        return (FragmentChangeListener) getActivity();
    }

    /**
     * The selection is ignored while a fragment tagged "task" exists. Index 0 removes the
     * structure, and index 1 only calls alert.dismiss().
     */
    @Override
    public void onAlertSelected(NestAlert alert, int index) {
        boolean taskRunning = getActivity().getSupportFragmentManager().findFragmentByTag("task") != null;
        if (!taskRunning) {
            switch (index) {
                case 0: {
                    // The structure is removed from the cached user and the change is announced at
                    // once, while the server delete is only queued through Main.instance.
                    final UserItem user = DataCache.getUser(AccountPrefs.getUserId());
                    user.removeMember(getSettingsKey());
                    DataCache.notifyUserChanged(user);
                    Main.instance.enqueueRequest(ApiRequest.forStructureDelete(Main.instance.getUserAccount(), getSettingsKey(), null));
                    break;
                }
                case 1:
                    alert.dismiss();
                    break;
            }
        }
    }

    @Override
    public void onUserChanged(UserItem userItem) {
        // Only changes to the signed-in user's item refresh the summary; updates to any other user
        // are ignored.
        if (userItem.getUserId().equals(Main.instance.getUserAccount().getUserId())) {
            onSettingsVisible();
        }
    }

    /**
     * Data from a finished task refreshes the settings host's header, not just this fragment.
     */
    @Override
    public void accept(Object data) {
        invalidateHeader();
    }
}
