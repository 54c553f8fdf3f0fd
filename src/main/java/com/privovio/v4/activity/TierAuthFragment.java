/*
 * Headless, retained request fragment that fetches the tier using a stored auth string. A 200
 * reply is parsed into an account, saved, and the pending login started without a spinner. A plain
 * 400 or a 400 access denied sends the user to the login panel. Anything else shows the network
 * error fragment and passes the status text to showNetworkError. The fragment removes itself after
 * every reply it handles.
 */
package com.privovio.v4.activity;

import android.os.Bundle;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.Tier;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.fragment.signin.NetworkErrorFragment;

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
     * The tier travels whole (a Parcelable), so a custom tier is restored as it was.
     */
    public TierAuthFragment(Tier tier, String auth)
    {
        this.tier = tier;
        this.auth = auth;

        Bundle bundle = new Bundle();
        bundle.putParcelable(SignInFragment.TARGET_TIER_KEY, this.tier);
        bundle.putString(SignInFragment.AUTH_KEY, this.auth);
        setArguments(bundle);
    }

    /**
     * Called from both the no-argument constructor and onCreate, and does something only when
     * arguments are attached.
     */
    @SuppressWarnings("WeakerAccess")
    public void restoreArguments()
    {
        Bundle bundle = getArguments();
        if ((bundle != null)) {
            tier = bundle.getParcelable(SignInFragment.TARGET_TIER_KEY);
            auth = bundle.getString(SignInFragment.AUTH_KEY);
            new StringBuilder("resolved tier: ").append(tier.toString());
        }
    }

    @Override
    public void startRequest()
    {
        super.startRequest();
        // The tier and auth restored from arguments go into the request, with this fragment as its
        // listener.
        Main.instance.enqueueRequest(ApiRequest.forTierGet(tier, auth, this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        restoreArguments();
    }

    @Override
    public void handleResponse(CZResponse response)
    {
        // A detached fragment returns here and stays in place.
        LoginActivity activity = getLoginActivity();
        if (activity == null)
        {
            return;
        }

        switch (response.getStatus())
        {
        case SUCCESS_200:
            new StringBuilder("CZ Response JSON: ").append(response.getBodyJson().toString());
            UserAccount account = UserAccount.parse(tier, response.getBodyJson());
            activity.saveAccount(account);
            activity.startPendingLogin();
            break;
        case FAILURE_400:
        case FAILURE_400_ACCESS_DENIED:
            activity.postShowLoginPanel();
            break;
        default:
            // Both the error fragment and the alert are shown. The status text is the response
            // code's enum name.
            activity.showFragment(new NetworkErrorFragment());
            activity.showNetworkError(response.getStatus().toString());
            break;
        }

        removeRequestFragment(getLoginActivity());
    }
}
