/*
 * Host activity callbacks for the network error panel's retry, more-info and logout controls.
 */
package com.privovio.v4.fragment.signin;

public interface NetworkErrorListener {
    void retry();

    void showMoreInfo();

    void onLogout();
}
