package com.privovio.v4.activity;

import android.os.Bundle;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.Tier;
import com.privovio.v4.data.account.Tiers;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.NestResponse;
import com.privovio.v4.fragment.signin.ForgotPasswordFragment;

/**
 * Sends a forgot-password request for an e-mail on a given tier.
 */
public class ResetPasswordFragment extends StartupRequestFragment
{
    private Tier tier;
    private String email;

    @SuppressWarnings("unused")
    public ResetPasswordFragment()
    {
        restoreArguments();
    }

    /**
     * tier must be non-null; it is stored by key and resolved again through Tiers.findTier when
     * restored.
     */
    public ResetPasswordFragment(Tier tier, String email)
    {
        this.tier = tier;
        this.email = email;
        Bundle bundle = new Bundle();
        bundle.putString(SignInFragment.TARGET_TIER_KEY, this.tier.getKey());
        bundle.putString(SignInFragment.EMAIL_KEY, this.email);
        setArguments(bundle);
    }

    private void restoreArguments()
    {
        Bundle bundle = getArguments();
        if ((bundle != null))
        {
            tier = Tiers.findTier(bundle.getString(SignInFragment.TARGET_TIER_KEY));
            email = bundle.getString(SignInFragment.EMAIL_KEY);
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
        Main.instance.sendRequest(ApiRequest.forForgotPassword(tier, email, this));
    }

    @Override
    public void handleResponse(NestResponse response)
    {
        LoginActivity activity = getLoginActivity();
        // Without a LoginActivity nothing is shown and the request fragment is left in place.
        if (activity == null)
        {
            return;
        }
        new StringBuilder("reset password call back response: ").append(response.getCode());
        switch (response.getCode())
        {
        // Both 200 and 202 count as success.
        case SUCCESS_200:
        case SUCCESS_202:
            activity.showResourceAlert(R.string.alert_startup_reset_password_success_title,
                    R.string.alert_startup_reset_password_success_body, R.string.alert_startup_reset_password_success_title);
            break;
        // An unknown account gets its own alert; every other code shows the network error alert.
        case FAILURE_404_ACCOUNT_NOT_FOUND:
            activity.showStringResourceAlert(R.string.alert_startup_reset_password_bad_address_title, R.string.alert_startup_reset_password_bad_address_body);
            break;
        default:
            activity.showStringResourceAlert(R.string.alert_startup_network_error_title, R.string.alert_startup_network_error_body);
            break;
        }
        // Runs for every code, so the current fragment must be a ForgotPasswordFragment or the
        // cast throws ClassCastException.
        ForgotPasswordFragment fragment = (ForgotPasswordFragment) activity.getCurrentFragment();
        fragment.showContent();
        fragment.hideSpinner();
        removeRequestFragment(getLoginActivity());
    }
}
