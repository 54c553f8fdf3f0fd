/*
 * Receives the change-email form's submission and its back action.
 */
package com.privovio.v4.fragment.signin;

public interface ChangeEmailListener {
    void onSubmit(String email, String password);

    void onBack();
}
