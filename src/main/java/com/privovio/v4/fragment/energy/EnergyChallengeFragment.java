/*
 * Shows the energy history of one thermostat, with a status bar above it while that device's
 * challenge is running or paused. The device id comes from the arguments. Energy and tune-up
 * listeners, active between onStart and onStop, reload the history view or show and hide the bar.
 * challengeShown records whether the bar is up, and onTuneUpsChanged animates only when the new
 * state differs from it. The stop button opens a confirmation alert; choosing button 1 attaches
 * DismissListener, which stops the challenge and hides the bar when the dialog closes.
 */
package com.privovio.v4.fragment.energy;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.utils.DateUtils;
import com.nineoldandroids.view.ViewHelper;
import com.privovio.v4.data.account.BatteryListener;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.account.TrackListener;
import com.privovio.v4.data.automation.EnergyHistory;
import com.privovio.v4.data.automation.TuneUps;
import com.privovio.v4.fragment.BaseFragment;
import com.privovio.v4.fragment.settings.TitleProvider;
import com.privovio.v4.utils.SyncedClock;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.alerts.AlertClickListener;
import com.privovio.v4.widget.alerts.NestAlert;
import com.privovio.v4.widget.history.ui.energy.EnergyHistoryView;

public final class EnergyChallengeFragment extends BaseFragment
        implements BatteryListener, TrackListener, TitleProvider, AlertClickListener
{
    /**
     * Package-private so the listener and runnable classes in this package can read it.
     */
    String deviceId;

    EnergyHistoryView energyView;
    /**
     * True while the status bar is visible; DismissListener writes it as well.
     */
    boolean challengeShown = false;

    View statusContainer;
    private TextView statusTitle;
    private TextView statusText;

    private final Handler handler = new Handler();

    /**
     * @param deviceId The ID of the thermostat to display the history of
     */
    public static EnergyChallengeFragment newInstance(String deviceId)
    {
        // The id travels in the arguments under "device_id" and is read back in onCreate(Bundle)
        // below.
        Bundle args = new Bundle();
        args.putString("device_id", deviceId);
        EnergyChallengeFragment fragment = new EnergyChallengeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        deviceId = getArguments().getString("device_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.energy_history_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // These views must be found before onResume uses them.
        statusTitle = (TextView) findView(R.id.challenge_status_title);
        energyView = (EnergyHistoryView) findView(R.id.energy_view);
        energyView.initialize(deviceId);
        statusContainer = findView(R.id.challenge_status_container);
        statusText = (TextView) findView(R.id.challenge_status);
        findView(R.id.challenge_stop_button).setOnClickListener(new StopClickListener(this));
    }

    @Override
    public void onAlertSelected(final NestAlert dialog, int which)
    {
        switch (which) {
            // 1 is the second button id that StopClickListener passes to the alert. Choosing it
            // defers the stop request until the dialog is dismissed; other choices attach nothing.
            case 1:
                dialog.setOnDismissListener(new DismissListener(this));
                break;
            default:
                break;
        }
    }

    private boolean isChallengeActive(TuneUps tuneUps)
    {
        // A null record counts as inactive; otherwise the device id must match and the challenge
        // must be running or paused.
        return tuneUps != null &&
               tuneUps.getDeviceId().equals(deviceId) &&
               (tuneUps.isRunning() || tuneUps.isPaused());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (DataCache.hasUsers()) {
            ThermostatInfo thermostat = DataCache.getDiamond(deviceId);
            TuneUps tuneUps = DataCache.getTuneUps(deviceId);
            // If either the thermostat or its record is missing, the view is left as it was.
            if (thermostat == null || tuneUps == null) {
                new StringBuilder("Thermostat with ID ").append(deviceId).append(" no longer exists.");
            } else {
                energyView.reload();
                // On resume the bar is set straight to the right visibility without animation, and
                // the flag is synced so later changes animate from the correct state.
                challengeShown = isChallengeActive(tuneUps);
                updateStatus(tuneUps);
                ViewUtils.setVisible(statusContainer, challengeShown);
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Both listeners must be removed again in onStop().
        DataCache.addEnergyListener(this);
        DataCache.addTuneUpsListener(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        DataCache.removeEnergyListener(this);
        DataCache.removeTuneUpsListener(this);
    }

    @Override
    public void onEnergyChanged(EnergyHistory e)
    {
        // Updates for other devices are ignored.
        if (e.getDeviceId().equals(deviceId)) {
            energyView.reload();
        }
    }

    void updateStatus(TuneUps tuneUps)
    {
        // A null record leaves the text unchanged. A record that is neither running nor paused
        // sets empty status text but still sets the title from the setting label.
        if (tuneUps != null) {
            String time;
            if (tuneUps.isRunning()) {
                time = formatDaysText(tuneUps);
            } else if (tuneUps.isPaused()) {
                time = pausedStatusText(tuneUps);
            } else {
                time = "";
            }
            statusText.setText(time);
            statusTitle.setText(tuneUps.getSetting().getLabel());
        }
    }

    private String formatDaysText(TuneUps tuneUps)
    {
        // The day count is truncated to an int. For example, 3 uses the n-days template with "3",
        // 1 uses the one-day string, and 0 or less uses the under-one-day string.
        int remaining = (int) DateUtils.daysBetween(tuneUps.getEndTime(), SyncedClock.getCurrentTimeMillis());
        String string;
        if (remaining > 1) {
            string = TemplateFormatter.fromResource(getResources(), R.string.energy_challenges_status_n_days)
                    .withResourceKey(R.string.p_energy_challenges_status_n_days_num_days, Integer.toString(remaining))
                    .toString();
        } else if (remaining == 1) {
            string = getString(R.string.energy_challenges_status_1_day);
        } else {
            string = getString(R.string.energy_challenges_status_under_1_day);
        }
        return string;
    }

    private String pausedStatusText(TuneUps tuneUps)
    {
        String string;
        // Any mode other than HEAT, COOL or RANGE gets the unknown-mode text.
        switch (tuneUps.getMode()) {
            case HEAT:
                string = getString(R.string.energy_challenges_status_paused_heat);
                break;
            case COOL:
                string = getString(R.string.energy_challenges_status_paused_cool);
                break;
            case RANGE:
                string = getString(R.string.energy_challenges_status_paused_range);
                break;
            default:
                string = getString(R.string.energy_challenges_status_paused_unknown);
        }
        return string;
    }

    private void showChallengeBar()
    {
        statusContainer.setVisibility(View.VISIBLE);
        // A top margin of minus the bar height keeps the history view where it was once the bar
        // becomes visible. ShowBarRunnable then slides it down by the bar height, and
        // ShowBarAnimListener resets both offsets to 0.
        int initTransY = -statusContainer.getHeight();
        ViewUtils.setTopMargin(energyView, initTransY);

        // Posted, so the animation starts after the current main-thread work has finished.
        handler.post(new ShowBarRunnable(this));
    }

    final void hideChallengeBar()
    {
        // The margin of minus the height plus a translation of the height leave the view visually
        // unchanged. HideBarRunnable then slides it up over the bar, and HideBarAnimListener
        // removes the bar.
        final int initTransY = statusContainer.getHeight();
        ViewUtils.setTopMargin(energyView, -initTransY);
        ViewHelper.setTranslationY(energyView, initTransY);

        handler.post(new HideBarRunnable(this));
    }

    @Override
    public void onTuneUpsChanged(TuneUps tuneUps)
    {
        // Records for other devices are ignored; a null record passes through and counts as an
        // inactive challenge.
        if (tuneUps != null && !deviceId.equals(tuneUps.getDeviceId())) {
            return;
        }
        final boolean isChallenge = isChallengeActive(tuneUps);
        updateStatus(tuneUps);
        // The bar animates only on a transition between states; the flag is updated afterwards.
        if (isChallenge && !challengeShown) {
            showChallengeBar();
        } else if (!isChallenge && challengeShown) {
            hideChallengeBar();
        }
        challengeShown = isChallenge;
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.energy_title);
    }
}
