/*
 * Supplies a postal and country code to the weather updater and reports back to the login
 * activity. Success and failure both end in checkAccountReadiness, so login goes on either way.
 */
package com.privovio.v4.activity;

import com.privovio.v4.data.WeatherData;
import com.privovio.v4.data.cloud.service.WeatherUpdater;

class LoginWeatherListener extends WeatherUpdater.WeatherUpdateListener {

    final LoginActivity activity;

    final String locationKey;
    final String locationRegion;

    LoginWeatherListener(LoginActivity activity, String locationKey, String locationRegion) {
        super();
        this.activity = activity;
        this.locationKey = locationKey;
        this.locationRegion = locationRegion;
    }

    @Override
    public String getPostalCode() {
        return locationKey;
    }

    @Override
    public String getCountryCode() {
        return locationRegion;
    }

    @Override
    public void onWeatherUpdated(WeatherData data) {
        activity.checkAccountReadiness();
    }

    @Override
    public void onError(){
        // On error, a placeholder is posted for the same postal and country code before readiness
        // is checked.
        WeatherUpdater.postPlaceholder(getPostalCode(), getCountryCode());
        activity.checkAccountReadiness();
    }

}
