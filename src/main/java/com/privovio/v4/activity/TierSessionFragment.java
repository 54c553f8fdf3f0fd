package com.privovio.v4.activity;

import android.os.Bundle;

import com.caltanix.android.framework.Main;
import com.caltanix.android.framework.ServiceCallback;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.Tier;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.service.NestService;

/**
 * Sends no request of its own: startRequest registers this fragment as the service callback, and
 * the bound service resets the account (unregister, then the tier delete) with this as listener.
 */
public class TierSessionFragment extends StartupRequestFragment implements ServiceCallback
{
    private Tier tier;
    private String auth;

    @SuppressWarnings("UnusedDeclaration")
    public TierSessionFragment()
    {
        restoreArguments();
    }

    /**
     * The tier is stored whole (a Parcelable), so a custom tier is restored as it was.
     */
    public TierSessionFragment(Tier tier, String auth)
    {
        this.tier = tier;
        this.auth = auth;

        Bundle bundle = new Bundle();
        bundle.putParcelable(SignInFragment.TARGET_TIER_KEY, this.tier);
        bundle.putString(SignInFragment.AUTH_KEY, this.auth);
        setArguments(bundle);
    }

    private void restoreArguments()
    {
        Bundle bundle = getArguments();
        if ((bundle != null))
        {
            tier = bundle.getParcelable(SignInFragment.TARGET_TIER_KEY);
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
    public void onServiceAvailable(NestService service)
    {
        service.resetAccount(tier, AccountPrefs.getUserId(), auth, this);
    }

    @Override
    public void handleResponse(CZResponse response)
    {
        // Any response, whatever its code, sends the user to sign-in. With no LoginActivity
        // nothing happens and the request fragment stays.
        LoginActivity activity = getLoginActivity();
        if (activity != null)
        {
            activity.postShowLoginPanel();
            removeRequestFragment(getLoginActivity());
        }
    }
}
