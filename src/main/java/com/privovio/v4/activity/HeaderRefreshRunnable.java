/*
 * Wraps the header activity's refreshHeader call in a Runnable so the refresh can be posted and
 * run later.
 */
package com.privovio.v4.activity;

class HeaderRefreshRunnable
    implements Runnable
{
    final HeaderContentActivity activity;

    HeaderRefreshRunnable(HeaderContentActivity headercontentactivity)
    {
        super();
        activity = headercontentactivity;
    }

    @Override
    public void run() {
        activity.refreshHeader();
    }
}
