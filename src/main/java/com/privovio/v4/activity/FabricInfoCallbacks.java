/*
 * Loader callbacks for the pairing activity. A FabricInfoLoader is built from the loader
 * arguments. When it delivers, the loader is destroyed and the result is stored on the activity.
 * The next pairing screen is then shown on a later main-loop turn, and the result is logged if a
 * session logger exists.
 */
package com.privovio.v4.activity;

import android.os.Bundle;
import android.os.Handler;

import com.privovio.v4.data.account.FabricInfo;
import com.privovio.v4.utils.LoaderCallbacksAdapter;
import com.privovio.v4.utils.pairing.FabricInfoLoader;

class FabricInfoCallbacks extends LoaderCallbacksAdapter<FabricInfo> {

    final TopazPairingActivity activity;

    FabricInfoCallbacks(TopazPairingActivity topazPairingActivity) {
        this.activity = topazPairingActivity;
    }

    // creates the loader
    @Override
    public android.support.v4.content.Loader<FabricInfo> onCreateLoader(int id, Bundle args) {
        // With null args, no loader is built and null is returned.
        if (args != null) {
            new StringBuilder("Creating new FabricInfoLoader with args ").append(args);
            return new FabricInfoLoader(this.activity, args);
        }
        return null;
    }

    // receives the loaded result
    @Override
    public void onLoadFinished(android.support.v4.content.Loader<FabricInfo> loader, FabricInfo data) {
        new StringBuilder("Finished loading FabricInfo: ").append(data);
        // Destroying the loader by its id keeps it from delivering this result again; another load
        // needs a fresh loader.
        this.activity.getSupportLoaderManager().destroyLoader(loader.getId());
        this.activity.fabricInfo = data;
        // The support library refuses fragment transactions inside onLoadFinished: the next
        // screen is shown right after it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                activity.showFragment(activity.chooseNextFragment());
            }
        });
        // data may be null. It is stored as-is and the next fragment is still chosen; only the
        // logging is skipped.
        if (this.activity.fabricInfo != null && this.activity.sessionLogger != null) {
            this.activity.sessionLogger.logFabricInfo(data);
        }
    }
}
