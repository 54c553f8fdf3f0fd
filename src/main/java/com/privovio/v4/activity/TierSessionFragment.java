package com.privovio.v4.activity;

import android.os.Bundle;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.Tier;
import com.privovio.v4.data.account.Tiers;
import com.privovio.v4.data.cloud.service.NestResponse;

/**
 * Sends no request of its own: startRequest registers this fragment as the service callback.
 */
public class TierSessionFragment extends StartupRequestFragment
{
    private Tier tier;
    private String auth;

    @SuppressWarnings("UnusedDeclaration")
    public TierSessionFragment()
    {
        restoreArguments();
    }

    /**
     * tier must be non-null; it is stored by key and resolved again through Tiers.findTier.
     */
    public TierSessionFragment(Tier tier, String auth)
    {
        this.tier = tier;
        this.auth = auth;

        Bundle bundle = new Bundle();
        bundle.putString(SignInFragment.TARGET_TIER_KEY, this.tier.getKey());
        bundle.putString(SignInFragment.AUTH_KEY, this.auth);
        setArguments(bundle);
    }

    private void restoreArguments()
    {
        Bundle bundle = getArguments();
        if ((bundle != null))
        {
            tier = Tiers.findTier(bundle.getString(SignInFragment.TARGET_TIER_KEY));
            auth = bundle.getString(SignInFragment.AUTH_KEY);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        restoreArguments();
    }

    @Override
    public void startRequest()
    {
        super.startRequest();
        Main.instance.setServiceCallback(this);
    }

    @Override
    public void handleResponse(NestResponse response)
    {
        // Any response, whatever its code, sends the user to sign-in. With no LoginActivity
        // nothing happens and the request fragment stays.
        LoginActivity activity = getLoginActivity();
        if (activity != null)
        {
            activity.showSignIn();
            removeRequestFragment(getLoginActivity());
        }
    }
}
