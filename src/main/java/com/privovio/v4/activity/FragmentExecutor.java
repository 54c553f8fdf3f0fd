package com.privovio.v4.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Once the activity is ready, calls c() on the activity's e() result. It holds no state.
 */
class FragmentExecutor implements FragmentActivityListener {
    FragmentExecutor() {
    }

    @Override
    public void onActivityReady(FragmentActivity fragmentActivity) {
        fragmentActivity.e().c();
    }
}
