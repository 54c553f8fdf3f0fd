/*
 * Callback interface whose single method receives a changed CacheEntry instance.
 */
package com.privovio.v4.data.account;

import com.privovio.v4.data.automation.CacheEntry;

public interface EventListener {
    void onItemChanged(CacheEntry entry);
}
