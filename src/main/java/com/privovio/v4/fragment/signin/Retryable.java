/*
 * Declares a single no-argument callback, retry2.
 */
package com.privovio.v4.fragment.signin;

public interface Retryable {
    void retry2();
}
