package com.privovio.v4.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.caltanix.annotations.savestate.SaveAnnotationProcessor;
import com.privovio.v4.activity.BaseActivity;
import com.privovio.v4.analytics.ScreenTracker;
import com.privovio.v4.utils.ViewUtils;

/**
 * Base fragment that restores and saves its annotated state and reports itself to the
 * screen tracker.
 */

public class BaseFragment extends Fragment {

    /**
     * Unchecked cast: requesting the wrong view type throws ClassCastException where the result is
     * assigned.
     */
    @SuppressWarnings("unchecked")
    protected final <E extends View> E findView(int id) {
        return (E) w().findViewById(id);
    }

    /**
     * False whenever the host is not a BaseActivity; otherwise whatever tryCommit returns.
     */
    public boolean isBaseActivityReady() {

        if (m() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) m();
            return baseActivity.tryCommit();
        } else {
            return false;
        }
    }

    protected final <E extends View> E findViewById2(View parent, final int id) {
        return ViewUtils.findView(parent, id);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Annotated fields are restored only when recreated from saved state.
        if (savedInstanceState != null) {
            SaveAnnotationProcessor.restoreState(this, savedInstanceState);
        }
    }

    @Override
    public void f() {
        super.f();
        ScreenTracker.trackAnnotatedScreen(this);
    }

    @Override
    public void e(Bundle outState) {
        super.e(outState);
        SaveAnnotationProcessor.saveState(this, outState);
    }

}
