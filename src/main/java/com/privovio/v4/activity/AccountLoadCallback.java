/*
 * Handles the response of an account request for one tier. It parses the body into a UserAccount.
 * When parsing succeeds, it makes that account the app's current one and saves its tier, email,
 * user id and access token to the account preferences.
 */
package com.privovio.v4.activity;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.Tier;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.service.ResultListener;
import com.privovio.v4.data.cloud.service.WeatherUpdater;

class AccountLoadCallback implements ResultListener {

    final NestFragmentActivity activity;

    final Tier tier;

    AccountLoadCallback(NestFragmentActivity nestFragmentActivity, Tier tier2) {
        this.activity = nestFragmentActivity;
        this.tier = tier2;
    }

    @Override
    public void onResult(CZResponse response) {
        // The static token-request flag is cleared before parsing, so it is reset even when parse
        // returns null and nothing else happens.
        NestFragmentActivity.weaveTokenRequested = false;
        UserAccount account = UserAccount.parse(this.tier, response.getBodyJson());
        if (account != null) {
            Main.instance.setUserAccount(account);
            AccountPrefs.saveLogin(account.getTier(), account.getEmail(), account.getUserId());
            AccountPrefs.saveToken(account.getAccessToken());
            WeatherUpdater.forgetLocation(account.getWeatherUrl());
        }
    }
}
