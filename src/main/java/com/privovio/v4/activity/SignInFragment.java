/*
 * Headless, retained request fragment that logs in with a tier, email and password. It also
 * defines the Bundle keys the other request fragments in this package use for their arguments. On
 * 201 it parses and saves the account and starts the pending login. Otherwise handleFailure
 * chooses between a bad-credentials alert and a network alert. The LoginFragment's spinner is
 * hidden first, and the request fragment is removed at the end.
 */
package com.privovio.v4.activity;

import android.os.Bundle;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.Tier;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.fragment.signin.LoginFragment;

public class SignInFragment extends StartupRequestFragment
{
    /**
     * These keys are shared: CreateAccountFragment, CredentialsLoginFragment,
     * ResetPasswordFragment and TierAuthFragment read and write their arguments with them, so
     * changing a value affects all of them.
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
     * The tier is stored whole (a Parcelable), so restoreArguments gets a custom tier back too.
     */
    public SignInFragment(Tier tier, String email, String password)
    {
        this.tier = tier;
        this.email = email;
        this.password = password;
        Bundle bundle = new Bundle();
        bundle.putParcelable(TARGET_TIER_KEY, this.tier);
        bundle.putString(EMAIL_KEY, this.email);
        bundle.putString(PASSWORD_KEY, this.password);
        setArguments(bundle);
    }

    private void restoreArguments()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            tier = bundle.getParcelable(TARGET_TIER_KEY);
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
        Main.instance.enqueueRequest(ApiRequest.forLogin(tier, email, password, this));
    }


    /**
     * Only plain 400 and 400 access denied count as bad credentials and clear the password; any
     * other status shows the network alert and keeps the fields. Input is re-enabled in both
     * cases. getLoginActivity is called again here, so this relies on the attachment check
     * handleResponse made just before.
     */
    private void handleFailure(LoginFragment fragment, CZResponse response)
    {
        switch(response.getStatus())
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
    public void handleResponse(CZResponse response)
    {
        LoginActivity activity = getLoginActivity();
        if (activity == null)
        {
            return;
        }
        // The current fragment must be a LoginFragment or the cast throws ClassCastException.
        LoginFragment fragment = (LoginFragment) activity.getCurrentFragment();
        fragment.hideSpinner();

        switch (response.getStatus())
        {
        // The account is parsed with the tier the login was sent to, restored from arguments.
        case SUCCESS_201:
            new StringBuilder("Sign In Successful: ").append(response.getStatus());
            UserAccount account = UserAccount.parse(tier, response.getBodyJson());
            activity.saveAccount(account);
            activity.startPendingLoginWithSpinner();
            break;
        default:
            new StringBuilder("Sign In unsuccessful: ").append(response.getStatus());
            handleFailure(fragment, response);
            break;
        }

        // Runs for success and failure alike, removing the fragment stored under the shared
        // request tag.
        removeRequestFragment(getLoginActivity());

    }
}
