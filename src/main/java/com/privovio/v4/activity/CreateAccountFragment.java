/*
 * Headless, retained request fragment for account creation. The tier, email and password are
 * stored in its arguments so a re-created instance gets them back. startRequest enqueues a request
 * built by ApiRequest.forSignIn, with this fragment as the result listener. handleResponse then
 * resets the SignUpFragment form and, depending on the status, saves the new account and starts
 * login, or shows an alert and clears the fields concerned. It always ends by removing itself from
 * the activity.
 */
package com.privovio.v4.activity;

import android.os.Bundle;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.Tier;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.fragment.signin.SignUpFragment;
import com.privovio.v4.fragment.signin.ObsoleteClientFragment;

public class CreateAccountFragment extends StartupRequestFragment
{

    private String email;
    private String password;
    private Tier tier;

    /**
     * For re-creation by the framework. Arguments are usually attached after construction, so the
     * restoreArguments call in onCreate is the one that fills the fields in that case.
     */
    @SuppressWarnings("UnusedDeclaration")
    public CreateAccountFragment()
    {
        restoreArguments();
    }

    /**
     * The values go into the arguments Bundle under SignInFragment's shared keys, so the
     * no-argument path can restore the same tier, email and password later.
     */
    public CreateAccountFragment(Tier tier, String email, String password)
    {
        this.tier = tier;
        this.email = email;
        this.password = password;

        Bundle bundle = new Bundle();
        bundle.putParcelable(SignInFragment.TARGET_TIER_KEY, this.tier);
        bundle.putString(SignInFragment.EMAIL_KEY, this.email);
        bundle.putString(SignInFragment.PASSWORD_KEY, this.password);
        setArguments(bundle);
    }

    /**
     * If no Bundle is attached the fields stay as they are. A missing key gives null for that
     * field.
     */
    private void restoreArguments()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            tier = bundle.getParcelable(SignInFragment.TARGET_TIER_KEY);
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
        // Passing this as the listener makes onResult, and through it handleResponse, receive the
        // server reply.
        Main.instance.enqueueRequest(ApiRequest.forSignIn(tier, email, password, this));
    }

    @Override
    public void handleResponse(CZResponse response)
    {
        // A detached fragment returns here without touching the UI and without removing itself.
        // onResult still marks it as responded.
        LoginActivity activity = getLoginActivity();
        if (activity == null)
        {
            return;
        }
        // The visible fragment must be a SignUpFragment or the cast throws ClassCastException. The
        // spinner is hidden and input re-enabled before the switch, so each failure branch starts
        // from an editable form.
        SignUpFragment fragment = (SignUpFragment) activity.getCurrentFragment();
        fragment.hideSpinner();
        fragment.enableInput();
        switch (response.getStatus())
        {
            // The account is parsed with the tier the request was sent for. Input is disabled
            // again after the login starts, which undoes the enableInput call above for this one
            // case.
            case SUCCESS_201:
                UserAccount account = UserAccount.parse(tier, response.getBodyJson());
                activity.saveAccount(account);
                activity.startPendingLoginWithSpinner();
                fragment.disableInput();
                break;
            // Each known failure clears only the fields its alert is about: both password fields
            // for a weak password, the email for an address that is taken or invalid.
            case FAILURE_400_WEAK_PASSWORD:
                activity.showStringResourceAlert(R.string.alert_account_password_short_title, R.string.alert_account_password_short_body);
                fragment.clearConfirmPassword();
                fragment.clearPassword();
                break;
            case FAILURE_400_ACCOUNT_EXISTS:
                activity.showStringResourceAlert(R.string.alert_account_email_exists_title, R.string.alert_account_email_exists_body);
                fragment.clearEmail();
                break;
            case FAILURE_400_INVALID_EMAIL:
                activity.showStringResourceAlert(R.string.alert_account_bad_address_title, R.string.alert_account_bad_address_body);
                fragment.clearEmail();
                break;
            // Replaces the screen instead of showing an alert, and leaves the form fields as they
            // are.
            case FAILURE_434_OBSOLETE_CLIENT:
                activity.showFragment(new ObsoleteClientFragment());
                break;
            // Any other status shows the generic network alert and clears all three fields.
            default:
                activity.showStringResourceAlert(R.string.alert_startup_network_error_title, R.string.alert_startup_network_error_body);
                fragment.clearEmail();
                fragment.clearPassword();
                fragment.clearConfirmPassword();
                new StringBuilder("Unknown response: ").append(response.getStatus()).append(" error: ").append(response.getBodyJson().optString("error"));
                break;
        }


        // Runs after every branch of the switch and removes the fragment stored under the shared
        // request tag.
        removeRequestFragment(getLoginActivity());
    }
}
