/*
 * Callbacks the add-to-account error screen sends to its host activity.
 */
package com.privovio.v4.fragment.pairing;

public interface AddToAccountErrorListener
{
    void onAddToAccountLearnMore();
    void onAddToAccountTryAgain();
}
