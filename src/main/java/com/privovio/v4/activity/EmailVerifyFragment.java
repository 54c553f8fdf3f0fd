/*
 * Headless, retained request fragment that asks the server to send a confirmation email for the
 * saved account, using the tier, user id and token from AccountPrefs. On 202 it shows an alert
 * that names the stored address. Other statuses show the network error. In every case the
 * VerifyEmailFragment on screen gets its content shown and its spinner hidden, and this fragment
 * then removes itself.
 */
package com.privovio.v4.activity;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.Tier;
import com.privovio.v4.data.automation.UserItem;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.fragment.signin.VerifyEmailFragment;
import com.privovio.v4.utils.TemplateFormatter;

public class EmailVerifyFragment extends StartupRequestFragment
{

    @Override
    public void startRequest()
    {
        super.startRequest();

        Tier tier = AccountPrefs.getTier();
        String userId = AccountPrefs.getUserId();
        String accessToken = AccountPrefs.getToken();
        Main.instance.enqueueRequest(ApiRequest.forConfirmationEmail(tier, userId, accessToken, this));
    }


    /**
     * Looks up the address by the stored user id instead of keeping it in arguments, so it gives
     * whatever UserItem holds when the reply arrives.
     */
    private String getEmailAddress()
    {
        return UserItem.find(AccountPrefs.getUserId()).getEmail();
    }

    @Override
    public void handleResponse(CZResponse response)
    {
        LoginActivity activity = getLoginActivity();
        if (activity == null)
        {
            return;
        }

        switch (response.getStatus())
        {
        case SUCCESS_202:
            String title = getResources().getString(R.string.alert_startup_email_verify_title);
            // The placeholder named by the p_ resource key in the body template is replaced with
            // the address, and the result is shown through showErrorAlert.
            String message = TemplateFormatter.fromResource(getResources(), R.string.alert_startup_email_verify_body)
                    .withResourceKey(R.string.p_alert_startup_email_verify_body_email_address, getEmailAddress())
                    .toString();
            activity.showErrorAlert(title, message);
            break;
        default:
            activity.showStringResourceAlert(R.string.alert_startup_network_error_title, R.string.alert_startup_network_error_body);
            break;
        }
        // Runs for every status; the current fragment must be a VerifyEmailFragment or the cast
        // throws ClassCastException.
        VerifyEmailFragment fragment = (VerifyEmailFragment) activity.getCurrentFragment();
        fragment.showContent();
        fragment.hideSpinner();
        removeRequestFragment(getLoginActivity());
    }
}
