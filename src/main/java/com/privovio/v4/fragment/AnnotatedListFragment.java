package com.privovio.v4.fragment;

import android.os.Bundle;
import android.support.v4.app.ac;

import com.caltanix.annotations.savestate.SaveAnnotationProcessor;
import com.privovio.v4.analytics.ScreenTracker;

public class AnnotatedListFragment extends ac {

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Restore only on recreation; a new instance keeps its annotated field defaults.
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
        // Annotated fields are written after the superclass state.
        SaveAnnotationProcessor.saveState(this, outState);
    }

}
