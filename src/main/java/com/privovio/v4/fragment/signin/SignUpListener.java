/*
 * Receives the sign-up form's submission and its back-stack pop request.
 */
package com.privovio.v4.fragment.signin;

public interface SignUpListener {

    void onSignUp(String email, String password, String confirmPassword);

    void tryPopBackStackImmediate();
}
