package com.privovio.v4.fragment.pairing;

/**
 * Implemented by the host activity of NetworkPasswordFragment, which throws on submit if it is
 * missing.
 */
public interface NetworkPasswordActions  {

    /**
     * The user has entered a password and submitted it.
     *
     * @param password The entered password string.
     */
    void onPasswordSubmitted(String password);
}
