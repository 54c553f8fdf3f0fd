/*
 * Callback interface whose single method receives a changed Structure instance.
 */
package com.privovio.v4.data.account;

import com.privovio.v4.data.automation.Structure;

public interface AccountListener {
    void onStructureChanged(Structure structure);
}
