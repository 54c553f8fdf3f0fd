package com.privovio.v4.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Once the activity is ready, pops the back stack of the activity's fragment manager. It holds
 * no state.
 */
class FragmentExecutor implements FragmentActivityListener {
    FragmentExecutor() {
    }

    @Override
    public void onActivityReady(FragmentActivity fragmentActivity) {
        fragmentActivity.getSupportFragmentManager().popBackStack();
    }
}
