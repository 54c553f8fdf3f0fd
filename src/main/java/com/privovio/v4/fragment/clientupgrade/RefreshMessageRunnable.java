/*
 * Runs later on the detail fragment's handler and calls refresh on the child tagged
 * "message_content" if that child implements Refreshable; with no such child, nothing happens.
 */
package com.privovio.v4.fragment.clientupgrade;

import android.support.v4.app.Fragment;

class RefreshMessageRunnable implements Runnable
{
    final MessageDetailFragment messageFragment;

    RefreshMessageRunnable(MessageDetailFragment messageFragment)
    {
        this.messageFragment = messageFragment;
    }

    @Override
    public void run()
    {
        Fragment fragment = this.messageFragment.getChildFragmentManager().findFragmentByTag("message_content");
        if (fragment != null && fragment instanceof Refreshable) {
            ((Refreshable) fragment).refresh();
        }
    }
}
