/*
 * Single retry callback from the account-service error screen to its host.
 */
package com.privovio.v4.fragment.pairing;

public interface AddToAccountServiceErrorListener
{
    void onRetry();
}
