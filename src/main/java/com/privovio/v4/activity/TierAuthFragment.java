package com.privovio.v4.activity;

import android.os.Bundle;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.Tier;
import com.privovio.v4.data.account.Tiers;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.NestResponse;
import com.privovio.v4.fragment.signin.NetworkErrorFragment;

/**
 * Fetches the account for a tier with an auth string; on success the parsed account is saved and
 * loaded.
 */
public class TierAuthFragment extends StartupRequestFragment
{
    private Tier tier;
    private String auth;

    @SuppressWarnings("UnusedDeclaration")
    public TierAuthFragment()
    {
        restoreArguments();
    }

    /**
     * tier must be non-null because its key is read here; the tier travels as its key string and
     * is resolved again by Tiers.findTier on restore.
     */
    public TierAuthFragment(Tier tier, String auth)
    {
        this.tier = tier;
        this.auth = auth;

        Bundle bundle = new Bundle();
        bundle.putString(SignInFragment.TARGET_TIER_KEY, this.tier.getKey());
        bundle.putString(SignInFragment.AUTH_KEY, this.auth);
        setArguments(bundle);
    }

    @SuppressWarnings("WeakerAccess")
    public void restoreArguments()
    {
        Bundle bundle = getArguments();
        if ((bundle != null)) {
            tier = Tiers.findTier(bundle.getString(SignInFragment.TARGET_TIER_KEY));
            auth = bundle.getString(SignInFragment.AUTH_KEY);
            new StringBuilder("resolved tier: ").append(tier.toString());
        }
    }

    @Override
    public void startRequest()
    {
        super.startRequest();
        Main.instance.sendRequest(ApiRequest.forTierGet(tier, auth, this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        restoreArguments();
    }

    @Override
    public void handleResponse(NestResponse response)
    {
        LoginActivity activity = getLoginActivity();
        // Without a LoginActivity the response is ignored and the request fragment stays.
        if (activity == null)
        {
            return;
        }

        // Only SUCCESS_200 is success. 400 and 400 access-denied send the user back to sign-in.
        // Any other code shows the network error screen and reports the code.
        switch (response.getCode())
        {
        case SUCCESS_200:
            new StringBuilder("CZ Response JSON: ").append(response.getJson().toString());
            UserAccount account = UserAccount.parse(tier, response.getJson());
            activity.saveAccount(account);
            activity.onAccountLoaded();
            break;
        case FAILURE_400:
        case FAILURE_400_ACCESS_DENIED:
            activity.showSignIn();
            break;
        default:
            activity.showFragment(new NetworkErrorFragment());
            activity.reportError(response.getCode().toString());
            break;
        }

        removeRequestFragment(getLoginActivity());
    }
}
