/*
 * First step of setting a temperature lock: the user types a numeric PIN, then types it again to
 * confirm. The confirming flag and savedPin hold this two-step state; onSettingsVisible and
 * getTitle show the prompt for the current step, and onPairChanged drives each transition. A
 * matching second entry clears the state and pushes LockRangeFragment with the PIN, while a
 * mismatch shows an error and returns to the first step.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.annotations.savestate.Save;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.KeyboardController;
import com.privovio.v4.utils.KeyboardUtils;
import com.privovio.v4.widget.GroupedEditText;
import com.privovio.v4.widget.StringPairListener;

@ScreenName("Thermostat/Settings/Lock")
public class PinLockFragment extends BaseSettingsFragment implements StringPairListener {

    private TextView infoText;
    private TextView confirmInfoText;
    private GroupedEditText pinGroup;
    @Save
    private boolean confirming = false;
    @Save
    private String savedPin;
    private KeyboardController pinHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_thermostat_lock_pin, container, false);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        infoText = (TextView) view.findViewById(R.id.lock_info);
        confirmInfoText = (TextView) view.findViewById(R.id.lock_info_confirm);
        pinGroup = (GroupedEditText) view.findViewById(R.id.lock_group);
        pinGroup.setOnTextChangeListener(this);

        pinGroup.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        pinGroup.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onActivityCreated and onDestroy both use it.
        pinHelper = new KeyboardController(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pinHelper.showKeyboardOnCreate(getActivity(), savedInstanceState, pinGroup);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pinHelper.hideKeyboardOnFocusLoss(getActivity(), isRemoving(), pinGroup);
    }

    @Override
    protected void onSettingsVisible() {
        // INVISIBLE keeps the space of both info texts, so the layout does not shift between
        // steps.
        confirmInfoText.setVisibility(confirming ? View.VISIBLE : View.INVISIBLE);
        infoText.setVisibility(!confirming ? View.VISIBLE : View.INVISIBLE);
        pinGroup.setHint(confirming ? R.string.setting_lock_confirm_pin_title : R.string.setting_lock_create_pin_title);
    }

    @Override
    public void onPairChanged(String text1, String text2) {

        // If we are confirming it, then compare the two
        if (confirming) {
            // Only text1 is compared; text2 is not read.
            if (text1.equals(savedPin)) {
                // The state is reset before the push, so returning to this screen starts again at
                // the first entry.
                confirming = false;
                savedPin = "";
                pinGroup.setText("");
                KeyboardUtils.hideKeyboard(pinGroup);

                // Show the next fragment
                getFragmentChangeListener().pushFragment(LockRangeFragment.newInstance(text1));
            } else {
                // A mismatch discards the first entry too: 1234 followed by 1243 returns to
                // creating a new PIN.
                pinGroup.setError(getString(R.string.setting_lock_create_pin_error_mismatch));
                confirming = false;
                savedPin = "";
                pinGroup.setText(null);
                pinGroup.setHint(R.string.setting_lock_create_pin_title);

                // invalidateHeader lets the header pick up the first-step title that getTitle now
                // returns.
                onSettingsVisible();
                invalidateHeader();
            }
        } else {
            // First entry: the PIN is stored, the mode switches to confirming, and the field is
            // cleared for the second entry.
            savedPin = text1;
            confirming = true;
            pinGroup.setText("");
            pinGroup.setText("");
            onSettingsVisible();
            invalidateHeader();
        }
    }

    @Override
    public String getTitle() {
        // The title follows the step, matching the hint set in onSettingsVisible.
        return confirming ? getString(R.string.setting_lock_confirm_pin_title) : getString(R.string.setting_lock_create_pin_title);
    }

}
