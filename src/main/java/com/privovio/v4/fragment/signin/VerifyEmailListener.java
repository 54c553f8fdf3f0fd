/*
 * Host activity callbacks for the verification panel's change-email, resend and logout controls.
 */
package com.privovio.v4.fragment.signin;

public interface VerifyEmailListener {
    void changeEmail();

    void resendVerification();

    void onLogout();
}
