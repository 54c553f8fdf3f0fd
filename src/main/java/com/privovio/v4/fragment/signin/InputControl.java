package com.privovio.v4.fragment.signin;

/**
 * Input control for login related fragments
 */
public interface InputControl {
    /**
     * Must be called only after the fragment's views exist.
     */
    void disableInput();
}
