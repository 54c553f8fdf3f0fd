/*
 * Self-rescheduling task that refreshes the fragment's offline duration, tech info table and
 * offline prompt, then posts itself again on the tech info panel 20 seconds later until onPause
 * removes it.
 */
package com.privovio.v4.fragment.settings.thermostat;

class PeriodicRefresher implements Runnable {

    final ThermostatSettingsFragment fragment;

    PeriodicRefresher(ThermostatSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.offlineSince = fragment.getOfflineTimeText();
        fragment.updateTechInfo();
        fragment.updateOfflineText();
        fragment.techInfoSetting.postDelayed(this, 20000L);
    }
}
