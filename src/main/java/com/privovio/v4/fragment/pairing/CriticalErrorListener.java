/*
 * Callbacks from the critical error screen to its host activity.
 */
package com.privovio.v4.fragment.pairing;

public interface CriticalErrorListener
{
    void onTroubleshoot();
    void onDone();
}
