/*
 * Deferred refresh that ThermozillaController posts. It calls scheduleRefresh again only while
 * DataCache still places the user in this thermostat's structure; otherwise the refresh loop
 * stops.
 */
package com.privovio.v4.widget.thermozilla;

import com.privovio.v4.data.account.DataCache;

class RefreshTask
        implements Runnable
{
    final ThermozillaController owner;


    RefreshTask(ThermozillaController controller)
    {
        owner = controller;
    }

    @Override
    public void run() {
        if (DataCache.isUserInStructure(owner.getName())) {
            owner.scheduleRefresh();
        }
    }
}
