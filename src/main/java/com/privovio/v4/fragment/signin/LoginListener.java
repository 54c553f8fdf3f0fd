/*
 * Receives the login form's submission and its forgot-password and sign-up links.
 */
package com.privovio.v4.fragment.signin;

public interface LoginListener {
    void onSubmit2(String email, String password);

    void onForgotPassword();

    void onSignUp();
}
