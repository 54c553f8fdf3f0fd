/*
 * Loader whose background result is the Boolean returned by SnapshotManager.loadSavedAccount. Each
 * start forces a fresh load, so a result from an earlier run is never handed back as it stands.
 */
package com.privovio.v4.activity;

import android.content.Context;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.snapshot.SnapshotManager;

class ConditionLoader extends android.support.v4.content.AsyncTaskLoader
{
    public ConditionLoader(Context context)
    {
        super(context);
    }

    @Override
    protected void onStartLoading()
    {
        // Unlike the other loaders here, clears all of DataCache before calling forceLoad().
        DataCache.clearAll();
        forceLoad();
    }

    @Override
    public Object loadInBackground()
    {
        return loadCondition();
    }

    /**
     * Called from loadInBackground on the loader's worker thread. A direct call instead runs the
     * same lookup on the caller's thread.
     */
    public Boolean loadCondition()
    {
        return SnapshotManager.loadSavedAccount();
    }
}
