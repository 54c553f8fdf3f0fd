/*
 * Shows the schedule for one thermostat. The device id comes from the intent extra on first
 * creation and is kept in a @Save field after that. Tablets get a sized dialog window, and phones
 * are locked to landscape. The activity finishes whenever the thermostat is in no structure; this
 * is checked in onStart and on each structure change. The selected day is saved and restored when
 * the view was in day mode.
 */
package com.privovio.v4.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.caltanix.android.R;
import com.caltanix.annotations.savestate.Save;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.AccountListener;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.fragment.settings.SettingsHeaderFragment;
import com.privovio.v4.utils.AndroidUtils;
import com.privovio.v4.widget.schedule.ui.ScheduleView;

@ScreenName(value = "Thermostat/Schedule")
public class ScheduleActivity extends NestFragmentActivity implements AccountListener {

    /**
     * The key is private, so createIntent is the way callers set the device id.
     */
    private static final String KEY_DEVICE_ID
            = "com.privovio.v4.activity.ScheduleActivity.EXTRA_DEVICE_ID";

    @Save
    private String deviceId;

    private ScheduleView scheduleView;

    public static Intent createIntent(Context context,
                                      String deviceId) {
        Intent intent = new Intent(context, ScheduleActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_activity_layout);

        AndroidUtils.setFinishOnTouchOutside(this, true);

        if (savedInstanceState == null) {
            deviceId = getIntent().getStringExtra(KEY_DEVICE_ID);
        }

        if (getResources().getBoolean(R.bool.is_tablet)) {
            // Width is the screen width minus one margin on each side; for example, a 1280 px
            // screen with a 100 px margin gives 1080 px.
            int width = getResources().getDisplayMetrics().widthPixels
                    - 2 * getDimensionSize(R.dimen.schedule_dialog_horizontal_margin);
            int height = getDimensionSize(R.dimen.schedule_dialog_height);
            getWindow().setLayout(width, height);
        } else {
            // Phones show the schedule in landscape.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        SettingsHeaderFragment headerFragment
                = (SettingsHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.header_fragment);
        headerFragment.setTitleResource(R.string.schedule_title);
        headerFragment.getLeftButton().setVisibility(View.INVISIBLE);
        headerFragment.getRightButton().setOnClickListener(new ScheduleCloseListener(this));

        scheduleView = (ScheduleView) findViewById(R.id.schedule_view);

        // With no cached users, the base onCreate has already started login, and the thermostat is
        // not loaded.
        if (DataCache.hasUsers()) {
            ThermostatInfo thermostat = ThermostatInfo.fromSerial(deviceId);

            if (thermostat == null) {
                new StringBuilder("Diamond with ID ").append(deviceId)
                        .append(" no longer exists.");
            } else {
                scheduleView.setThermostat(thermostat);

                if (savedInstanceState != null) {
                    // The day is restored only when day mode was saved; a missing day defaults to
                    // 0.
                    if (savedInstanceState.getBoolean("schedule_expanded", false)) {
                        int day = savedInstanceState.getInt("schedule_day", 0);
                        scheduleView.selectDay(day);
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        DataCache.addStructureListener(this);
        // Checked on every start, so a thermostat removed while the activity was stopped closes it
        // on return.
        tryPopBackStackImmediate();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DataCache.removeStructureListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores isDayMode() under "schedule_expanded". onCreate reads it back under that key.
        savedInstanceState.putBoolean("schedule_expanded", scheduleView.isDayMode());
        savedInstanceState.putInt("schedule_day", scheduleView.getCurrentDay());
    }

    @Override
    public void onBackPressed() {
        // When the view's onBackPressed returns false, the activity handles back normally.
        if (!scheduleView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onStructureChanged(Structure structure) {
        tryPopBackStackImmediate();
    }

    /**
     * A separate private method from the one of the same name in NestFragmentActivity; it only
     * checks that the thermostat is in some structure and finishes if it is not.
     */
    private void tryPopBackStackImmediate() {
        if (!DataCache.isDeviceInAnyStructure(DeviceType.DIAMOND, deviceId)) {
            // The thermostat is no longer in any structure, so close the schedule.
            new StringBuilder("Thermostat with ID ").append(deviceId)
                    .append(" was removed. Finishing Schedule.");
            finish();
        }
    }
}
