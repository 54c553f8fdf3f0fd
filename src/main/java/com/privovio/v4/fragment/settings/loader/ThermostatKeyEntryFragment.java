/*
 * Key entry screen of the add-thermostat flow. Typed text is limited to digits and capital
 * letters. When the grouped field calls onPairChanged, the sample key is refused locally; any
 * other key shows the spinner and starts a KeyValidationTask, attached to the activity, with this
 * structure's id. The result comes back through accept, which either moves on to the completion
 * screen or shows an error and clears the field. Cache callbacks between onResume and onPause end
 * the screen once the user may no longer add to this structure.
 */
package com.privovio.v4.fragment.settings.loader;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.AccountListener;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.TopazListener;
import com.privovio.v4.data.account.UserListener;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.UserItem;
import com.privovio.v4.data.automation.UserSettings;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.fragment.ResultCallback;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.KeyboardController;
import com.privovio.v4.utils.KeyboardUtils;
import com.privovio.v4.widget.GroupedEditText;
import com.privovio.v4.widget.StringPairListener;

@ScreenName(value = "Add/Thermostat/EntryKey")
public class ThermostatKeyEntryFragment extends BaseSettingsFragment implements AccountListener,
        UserListener, TopazListener, ResultCallback, StringPairListener {

    private GroupedEditText keyGroup;
    private View progressView;
    /**
     * Created in onCreate, which runs before onActivityCreated and onStop use it.
     */
    private KeyboardController stateHelper;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_structure_add_thermostat_entry_key, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        keyGroup = (GroupedEditText) view.findViewById(R.id.entry_key_group);
        keyGroup.setOnTextChangeListener(this);
        // Only 0-9 and A-Z pass the filter, so lower-case letters are dropped as they are typed.
        keyGroup.setFilters(new InputFilter[] { DigitsKeyListener
                .getInstance("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ") });

        progressView = view.findViewById(R.id.progress);
        // Restores the spinner after recreation if it was visible when state was saved.
        if (savedInstanceState != null && savedInstanceState.getBoolean("showing_spinner")) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stateHelper = new KeyboardController(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // progressView is null if the view was never created; the flag is then left out, and
        // getBoolean reads the missing flag as false on restore.
        if (progressView != null) {
            outState.putBoolean("showing_spinner",
                    progressView.getVisibility() == View.VISIBLE);
        }
    }

    @Override
    protected void onSettingsVisible() {
        // Once the user may no longer add to this structure, the flow ends through onDone.
        boolean canAddToUser = DataCache.canAddStructureToUser(
                Main.instance.getUserAccount().getUserId(), getSettingsKey());
        if (!canAddToUser) {
            getFragmentChangeListener().onDone();
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_add_device_thermostat_key_entry_title);
    }

    @Override
    public void onPairChanged(String oldPair, String newPair) {
        // The sample key shown in the instructions is rejected up front
        boolean isInvalid = "925CAKE".equalsIgnoreCase(oldPair);
        // The match ignores case, so any casing of the sample key is refused without a network
        // call.
        if (isInvalid) {
            keyGroup.setText("");
            showError(R.string.setting_add_device_thermostat_key_entry_error_sample_code);
        } else {
            // The spinner goes up before the task starts; on failure, showError hides it again.
            progressView.setVisibility(View.VISIBLE);
            // The soft keyboard is hidden only when no hardware keyboard is present.
            KeyboardUtils.hideKeyboardIfHardwareAbsent(keyGroup);

            (new KeyValidationTask(this)).addToActivity(
                    getActivity(),
                    R.id.root,
                    "task_fragment",
                    this
            ).execute(oldPair.toUpperCase(), getSettingsKey());
        }
    }

    /**
     * Shared failure path: it shows the message on the field, clears the field, refocuses it for a
     * new attempt and hides the spinner.
     */
    private void showError(int resourceId) {
        keyGroup.setError(getString(resourceId));
        keyGroup.setText("");
        keyGroup.requestFocus();
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This needs keyGroup from onViewCreated, and it passes the saved state on to the
        // controller.
        this.stateHelper.showKeyboardOnCreate(getActivity(), savedInstanceState, keyGroup);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.stateHelper.hideKeyboardOnFocusLoss(getActivity(), isRemoving(), keyGroup);
    }

    @Override
    public void accept(Object o) {
        // The callback receives the task's CZResponse as a plain Object, so this cast relies on
        // the task's result type.
        CZResponse response = (CZResponse) o;
        KeyboardUtils.hideKeyboard(keyGroup);

        // Only SUCCESS_200 moves forward; FAILURE_200_INVALID_PASSPHRASE gets the bad-code
        // message, and every other status gets the generic one.
        switch (response.getStatus()) {
            case SUCCESS_200:
                getFragmentChangeListener().changeTitle(ThermostatSetupCompleteFragment.class.getName());
                break;

            case FAILURE_200_INVALID_PASSPHRASE:
                showError(R.string.setting_add_device_thermostat_key_entry_error_bad_code);
                break;

            default:
                showError(R.string.setting_add_device_thermostat_key_entry_error_unknown);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // All three listeners are added here and all three are removed in onPause.
        DataCache.addUserListener(this);
        DataCache.addUserSettingsListener(this);
        DataCache.addStructureListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        DataCache.removeUserListener(this);
        DataCache.removeUserSettingsListener(this);
        DataCache.removeStructureListener(this);
    }

    @Override
    public void onStructureChanged(Structure structure) {
        // Each callback filters by structure or user id before re-running the add check in
        // onSettingsVisible.
        if (structure.getKey().equals(getSettingsKey())) {
            onSettingsVisible();
        }
    }

    @Override
    public void onUserSettingsChanged(UserSettings userSettings) {
        if (userSettings.getKey().equals(Main.instance.getUserAccount().getUserId())) {
            onSettingsVisible();
        }
    }

    @Override
    public void onUserChanged(UserItem userItem) {
        if (userItem.getKey().equals(Main.instance.getUserAccount().getUserId())) {
            onSettingsVisible();
        }
    }
}
