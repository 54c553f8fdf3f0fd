package com.privovio.v4.activity;

import android.os.Bundle;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.Tier;
import com.privovio.v4.data.account.Tiers;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.NestResponse;
import com.privovio.v4.fragment.signin.LoginFragment;

public class SignInFragment extends StartupRequestFragment
{
    /**
     * Shared bundle keys: every request fragment in this package writes and reads its arguments
     * under these names, so changing a value changes what all of them restore.
     */
    public static final String TARGET_TIER_KEY = "target_tier_key";
    public static final String EMAIL_KEY = "email_address_key";
    public static final String PASSWORD_KEY = "password_key";
    public static final String AUTH_KEY = "auth_key";

    private Tier tier;
    private String email;
    private String password;

    public SignInFragment()
    {
        restoreArguments();
    }

    /**
     * tier must be non-null since its key is stored; restoreArguments turns the key back into a
     * Tier.
     */
    public SignInFragment(Tier tier, String email, String password)
    {
        this.tier = tier;
        this.email = email;
        this.password = password;
        Bundle bundle = new Bundle();
        bundle.putString(TARGET_TIER_KEY, this.tier.getKey());
        bundle.putString(EMAIL_KEY, this.email);
        bundle.putString(PASSWORD_KEY, this.password);
        setArguments(bundle);
    }

    private void restoreArguments()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            tier = Tiers.findTier(bundle.getString(TARGET_TIER_KEY));
            email = bundle.getString(EMAIL_KEY);
            password = bundle.getString(PASSWORD_KEY);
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
        Main.instance.sendRequest(ApiRequest.forLogin(tier, email, password, this));
    }


    /**
     * Only 400 and 400 access-denied clear the password and show the bad-login alert; other codes
     * keep the typed password. Input is re-enabled in every case.
     */
    private void handleFailure(LoginFragment fragment, NestResponse response)
    {
        switch(response.getCode())
        {
        case FAILURE_400:
        case FAILURE_400_ACCESS_DENIED:
            fragment.clearPassword();
            getLoginActivity().showStringResourceAlert(R.string.alert_startup_login_bad_title, R.string.alert_startup_login_bad_body);
            break;
        default:
            getLoginActivity().showStringResourceAlert(R.string.alert_startup_network_error_title, R.string.alert_startup_network_error_body);
            break;
        }

        fragment.enableInput();
    }

    @Override
    public void handleResponse(NestResponse response)
    {
        LoginActivity activity = getLoginActivity();
        if (activity == null)
        {
            return;
        }
        LoginFragment fragment = (LoginFragment) activity.getCurrentFragment();
        // The spinner is hidden before the code is checked, for success and failure alike.
        fragment.hideSpinner();

        switch (response.getCode())
        {
        // Only SUCCESS_201 signs in; any other code, 200 included, goes to handleFailure.
        case SUCCESS_201:
            new StringBuilder("Sign In Successful: ").append(response.getCode());
            UserAccount account = UserAccount.parse(tier, response.getJson());
            activity.saveAccount(account);
            activity.onSignedIn();
            break;
        default:
            new StringBuilder("Sign In unsuccessful: ").append(response.getCode());
            handleFailure(fragment, response);
            break;
        }

        removeRequestFragment(getLoginActivity());

    }
}
