/*
 * Headless, retained request fragment that takes a new email and a password as arguments and sends
 * an email-change request for the saved account. The tier, user id and access token are read from
 * AccountPrefs when the request starts. The reply status picks an alert or opens the verify-email
 * screen. Afterwards the ChangeEmailFragment form gets its spinner hidden and its input
 * re-enabled, and the request fragment removes itself.
 */
package com.privovio.v4.activity;

import android.os.Bundle;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.Tier;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.fragment.signin.ChangeEmailFragment;
import com.privovio.v4.fragment.signin.VerifyEmailFragment;

public class CredentialsLoginFragment extends StartupRequestFragment
{
    private String email;
    private String password;

    @SuppressWarnings("UnusedDeclaration")
    public CredentialsLoginFragment()
    {
        restoreArguments();
    }

    /**
     * Stores the values in the arguments Bundle under SignInFragment's keys so a re-created
     * instance can restore them.
     */
    public CredentialsLoginFragment(String email, String password)
    {
        this.email = email;
        this.password = password;

        Bundle bundle = new Bundle();
        bundle.putString(SignInFragment.EMAIL_KEY, email);
        bundle.putString(SignInFragment.PASSWORD_KEY, password);
        setArguments(bundle);
    }

    private void restoreArguments()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            email = bundle.getString(SignInFragment.EMAIL_KEY);
            password = bundle.getString(SignInFragment.PASSWORD_KEY);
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

        // These are read when the request starts, not when the fragment is built, so they match
        // whatever account is saved at that moment.
        Tier tier = AccountPrefs.getTier();
        String userId = AccountPrefs.getUserId();
        String accessToken = AccountPrefs.getToken();
        Main.instance.enqueueRequest(ApiRequest.forEmailChange(tier, userId, accessToken, email, password, this));
    }

    @Override
    public void handleResponse(CZResponse response)
    {
        // Returns early, without removing itself, when the fragment is no longer attached to a
        // LoginActivity.
        LoginActivity activity = getLoginActivity();
        if (activity == null)
        {
            return;
        }

        switch (response.getStatus())
        {
        // All three denial codes share the same bad-login alert.
        case FAILURE_401_ACCESS_DENIED:
        case FAILURE_400_ACCESS_DENIED:
        case FAILURE_403_FORBIDDEN:
            activity.showStringResourceAlert(R.string.alert_startup_login_bad_title, R.string.alert_startup_login_bad_body);
            break;
        case FAILURE_400_ACCOUNT_EXISTS:
            activity.showStringResourceAlert(R.string.alert_account_email_exists_title, R.string.alert_account_email_exists_body);
            break;
        case FAILURE_400_INVALID_EMAIL:
            activity.showStringResourceAlert(R.string.alert_account_bad_address_title, R.string.alert_account_bad_address_body);
            break;
        case SUCCESS_200:
            // Launch the verify e-mail fragment
            activity.showFragment(VerifyEmailFragment.newInstance());
            break;
        // Any status not listed, including other failures, shows the generic network error alert.
        default:
            activity.showStringResourceAlert(R.string.alert_startup_network_error_title, R.string.alert_startup_network_error_body);
            new StringBuilder("Unknown error: ").append(response.getStatus());
            break;
        }

        // Runs after every branch, including success. The current fragment is cast to
        // ChangeEmailFragment, so if any other type is current at this point the cast throws
        // ClassCastException.
        ChangeEmailFragment fragment = (ChangeEmailFragment) activity.getCurrentFragment();
        fragment.hideSpinner();
        fragment.enableInput();
        removeRequestFragment(getLoginActivity());
    }
}
