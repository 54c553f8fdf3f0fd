/*
 * Headless, retained request fragment for the forgot-password flow. Tier and email travel in its
 * arguments. startRequest enqueues the request with this fragment as the listener. handleResponse
 * shows a success, unknown-address or network alert, then restores the signin screen's fragment
 * and removes itself. That screen fragment has the same simple name as this class, which is why
 * the cast below uses the fully qualified name.
 */
package com.privovio.v4.activity;

import android.os.Bundle;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.Tier;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.CZResponse;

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
     * The tier is stored whole (a Parcelable), so a custom tier is restored as it was.
     */
    public ResetPasswordFragment(Tier tier, String email)
    {
        this.tier = tier;
        this.email = email;
        Bundle bundle = new Bundle();
        bundle.putParcelable(SignInFragment.TARGET_TIER_KEY, this.tier);
        bundle.putString(SignInFragment.EMAIL_KEY, this.email);
        setArguments(bundle);
    }

    /**
     * If no arguments are attached the fields keep their values; a missing key gives null.
     */
    private void restoreArguments()
    {
        Bundle bundle = getArguments();
        if ((bundle != null))
        {
            tier = bundle.getParcelable(SignInFragment.TARGET_TIER_KEY);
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
        // Uses the tier and email restored from arguments. Both are null if no arguments were ever
        // attached.
        Main.instance.enqueueRequest(ApiRequest.forForgotPassword(tier, email, this));
    }

    @Override
    public void handleResponse(CZResponse response)
    {
        // A detached fragment returns here and stays in place, since removal happens only at the
        // end.
        LoginActivity activity = getLoginActivity();
        if (activity == null)
        {
            return;
        }
        new StringBuilder("reset password call back response: ").append(response.getStatus());
        switch (response.getStatus())
        {
        // 200 and 202 are both treated as success. The title resource is passed again as the third
        // argument to showResourceAlert.
        case SUCCESS_200:
        case SUCCESS_202:
            activity.showResourceAlert(R.string.alert_startup_reset_password_success_title,
                    R.string.alert_startup_reset_password_success_body, R.string.alert_startup_reset_password_success_title);
            break;
        case FAILURE_404_ACCOUNT_NOT_FOUND:
            activity.showStringResourceAlert(R.string.alert_startup_reset_password_bad_address_title, R.string.alert_startup_reset_password_bad_address_body);
            break;
        // Any other status, including other failures, shows the generic network error alert.
        default:
            activity.showStringResourceAlert(R.string.alert_startup_network_error_title, R.string.alert_startup_network_error_body);
            break;
        }
        // Runs for every code, so the current fragment must be the signin ResetPasswordFragment or
        // the cast throws ClassCastException.
        com.privovio.v4.fragment.signin.ResetPasswordFragment fragment = (com.privovio.v4.fragment.signin.ResetPasswordFragment) activity.getCurrentFragment();
        fragment.showContent();
        fragment.hideSpinner();
        removeRequestFragment(getLoginActivity());
    }
}
