/*
 * Opens MainActivity's menu drawer, passing true to openMenu, each time it is run.
 */
package com.privovio.v4.activity;

class DrawerOpenRunnable implements Runnable
{
    final MainActivity activity;

    DrawerOpenRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.menuDrawer.openMenu(true);
    }
}
