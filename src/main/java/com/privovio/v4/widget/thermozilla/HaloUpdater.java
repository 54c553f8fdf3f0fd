/*
 * Runnable that ThermozillaController posts on its handler to rerun updateHalo, which keeps the
 * ETA halo text current once a minute.
 */
package com.privovio.v4.widget.thermozilla;

class HaloUpdater
        implements Runnable
{
    final ThermozillaController owner;

    HaloUpdater(ThermozillaController thermozillaController)
    {
        owner = thermozillaController;
    }

    @Override
    public void run() {
        owner.updateHalo();
    }
}
