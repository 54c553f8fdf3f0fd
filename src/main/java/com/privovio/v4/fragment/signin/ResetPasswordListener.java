/*
 * Host activity callbacks for sending a reset request and for popping back from the reset panel.
 */
package com.privovio.v4.fragment.signin;

public interface ResetPasswordListener {
    void requestPasswordReset(String emailAddress);

    void tryPopBackStackImmediate();
}
