/*
 * Host callback the timeout error screen uses to start pairing again.
 */
package com.privovio.v4.fragment.pairing;

public interface TimeoutErrorListener {

    void onStartAgainRequested();
}
