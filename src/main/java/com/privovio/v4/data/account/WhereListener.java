/*
 * Callback interface whose single method receives a changed UtilityItem instance.
 */
package com.privovio.v4.data.account;

import com.privovio.v4.data.automation.UtilityItem;

public interface WhereListener {
    void onUtilityChanged(UtilityItem item);
}
