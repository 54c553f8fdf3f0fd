/*
 * Submits the login form on Enter while the sign-in button is enabled and returns true; otherwise
 * it returns false without submitting.
 */
package com.privovio.v4.fragment.signin;

class LoginEnterKeyListener extends com.privovio.v4.utils.EnterKeyListener {
    final LoginFragment owner;

    LoginEnterKeyListener(LoginFragment loginFragment) {
        this.owner = loginFragment;
    }

    @Override
    public boolean onEnterPressed() {
        if (!this.owner.signInButton.isEnabled()) {
            return false;
        }
        this.owner.submit();
        return true;
    }
}
