/*
 * Keeps the header activity's stored back stack count in step with its fragment manager. On each
 * change it tells the activity whether the stack grew or shrank, then refreshes the header.
 */
package com.privovio.v4.activity;

import android.support.v4.app.FragmentManager;

class HeaderBackStackListener
    implements FragmentManager.OnBackStackChangedListener
{
    final HeaderContentActivity activity;

    HeaderBackStackListener(HeaderContentActivity headercontentactivity)
    {
        super();
        activity = headercontentactivity;
    }

    // Called when the fragment back stack changes.
    @Override
    public void onBackStackChanged() {

        int currentBackStackCount = this.activity.getSupportFragmentManager().getBackStackEntryCount();
        int previousBackStackCount = this.activity.backStackEntryCount;

        // The count is saved before branching so the next change is compared against this one;
        // going from 2 entries to 1, for example, calls onBackStackPopped.
        this.activity.backStackEntryCount = currentBackStackCount;

        if (!this.activity.contentDeferred && (currentBackStackCount != previousBackStackCount)) {
            if (currentBackStackCount < previousBackStackCount)
                HeaderContentActivity.onBackStackPopped(this.activity);
            else if (currentBackStackCount > previousBackStackCount)
                HeaderContentActivity.onBackStackPushed(this.activity);
        }else{
            // Reached when content was deferred or the count did not change; clearing the flag
            // means only this one change skips the push and pop callbacks.
            this.activity.contentDeferred = false;
            this.activity.refreshHeader();
        }

        // The header's title and buttons are brought in line with the content after every back
        // stack change.
        this.activity.refreshHeader();
    }
}
