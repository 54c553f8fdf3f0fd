/*
 * Runs the account setup request during sign-in and reacts to its result. startRequest stores the
 * passed account as the current one if none is set yet, then queues an API request built with the
 * shared responseParser. When the response arrives, handleResponse reads that same parser through
 * loadAccountData, so this instance must have issued the request. A successful, valid parse
 * registers a service listener and moves the login activity on to loading weather structures.
 * Parse or validation failures, obsolete clients and other errors show error screens, and the 401
 * variants restart login.
 */
package com.privovio.v4.activity;

import android.os.Bundle;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.bucket.parser.BucketListResponseHandler;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.service.ResponseBroadcaster;
import com.privovio.v4.data.cloud.service.ResponseCode;
import com.privovio.v4.data.cloud.service.WeatherUpdater;
import com.privovio.v4.fragment.signin.NetworkErrorFragment;
import com.privovio.v4.fragment.signin.ObsoleteClientFragment;

public class AccountSetupFragment extends StartupRequestFragment {

    /**
     * Stores the account under "user_account", the key startRequest reads back. A null account
     * fails in startRequest whenever no current account is set yet.
     */
    public static AccountSetupFragment newInstance(UserAccount account) {
        Bundle args = new Bundle();
        args.putParcelable("user_account", account);
        AccountSetupFragment fragment = new AccountSetupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handed to the request built in startRequest and read afterwards by loadAccountData; one
     * parser exists per fragment instance.
     */
    private final BucketListResponseHandler responseParser = new BucketListResponseHandler();

    /**
     * Returns true only when parsing succeeded and, after every parsed bucket is added to
     * DataCache, the cache reports all users valid; the same buckets then go to updateItems. A
     * parse failure broadcasts PARSE_EXCEPTION and returns false. An invalid cache also returns
     * false, with the buckets already added. The response argument is not read.
     */
    private boolean loadAccountData(CZResponse response) {
        if (responseParser.isFailed()) {
            ResponseBroadcaster.getInstance().dispatch(
                    ResponseCode.PARSE_EXCEPTION);
        } else {
            for (CacheEntry entry : responseParser.getBuckets()) {
                new StringBuilder("bucket name: ").append(entry.getQualifiedKey());
                DataCache.addItem(entry);
            }

            if (DataCache.areAllUsersValid()) {
                DataCache.updateItems(responseParser.getBuckets());
                return true;
            }
        }
        return false;
    }

    @Override
    public void startRequest() {
        super.startRequest();
        UserAccount account = (UserAccount) getArguments().getParcelable("user_account");

        // Only sets the account when none is current, so an existing account is kept and its
        // weather location is not forgotten.
        if (Main.instance.getUserAccount() == null) {
            Main.instance.setUserAccount(account);
            WeatherUpdater.forgetLocation(account.getWeatherUrl());
        }

        ApiRequest request = ApiRequest.forMobileUser(
                account, this, responseParser);
        Main.instance.enqueueRequest(request);
    }

    @Override
    public void handleResponse(CZResponse response) {
        // With no login activity available, the response is ignored.
        final LoginActivity activity = getLoginActivity();
        if (activity == null) {
            return;
        }

        switch (response.getStatus()) {
            case SUCCESS_200:
                activity.hideNetworkError();
                if (loadAccountData(response)) {
                    Main.instance.setServiceCallback(new AccountSetupServiceListener(this));
                    activity.loadWeatherStructures();
                } else {
                    activity.showFragment(new NetworkErrorFragment());
                    activity.showNetworkError(ResponseCode.PARSE_EXCEPTION.toString());
                }
                // Runs after either outcome of a 200, but not for other statuses, so error paths
                // leave this fragment in place.
                removeRequestFragment(getLoginActivity());
                break;

            case FAILURE_434_OBSOLETE_CLIENT:
                activity.showFragment(new ObsoleteClientFragment());
                activity.showNetworkError(response.getStatus().toString());
                break;

            // All three 401 variants are handled alike by restarting login.
            case FAILURE_401:
            case FAILURE_401_ACCESS_DENIED:
            case FAILURE_401_UNAUTHORIZED:
                activity.restartLogin();
                break;

            default:
                activity.showFragment(new NetworkErrorFragment());
                activity.showNetworkError(response.getStatus().toString());
                break;
        }
    }
}
