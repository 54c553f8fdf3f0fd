package com.privovio.v4.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Callback that receives a {@link FragmentActivity}.
 */
interface FragmentActivityListener {
    /**
     * Package-private, so only classes in this package implement it.
     */
    void onActivityReady(FragmentActivity activity);
}
