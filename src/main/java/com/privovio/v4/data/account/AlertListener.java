/*
 * Callback interface whose single method receives a changed SharedEntry instance.
 */
package com.privovio.v4.data.account;

import com.privovio.v4.data.automation.SharedEntry;

public interface AlertListener {
    void onSharedChanged(SharedEntry shared);
}
