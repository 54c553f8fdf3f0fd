/*
 * Base fragment with typed view lookups and a check on whether its BaseActivity host can commit.
 * It also restores annotated fields when recreated, saves them on each state save, and reports
 * itself to ScreenTracker on each start.
 */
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

    @SuppressWarnings("unchecked")
    protected final <E extends View> E findView(int id) {
        // Requires getView() to be non-null, so it can be used only after onCreateView. The return
        // type comes from the caller's variable.
        return (E) getView().findViewById(id);
    }

    public boolean isBaseActivityReady() {

        // Returns tryCommit's answer only when the host is a BaseActivity, and false for any other
        // host or none.
        if (getActivity() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            return baseActivity.tryCommit();
        } else {
            return false;
        }
    }

    protected final <E extends View> E findViewById(View parent, final int id) {
        // Looks the view up under the given parent instead of this fragment's root view.
        return ViewUtils.findView(parent, id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh creation, with nothing to restore.
        if (savedInstanceState != null) {
            SaveAnnotationProcessor.restoreState(this, savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ScreenTracker.trackAnnotatedScreen(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SaveAnnotationProcessor.saveState(this, outState);
    }

}
