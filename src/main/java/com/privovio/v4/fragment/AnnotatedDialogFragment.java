package com.privovio.v4.fragment;

import android.os.Bundle;
import android.support.v4.app.e;

import com.caltanix.annotations.savestate.SaveAnnotationProcessor;
import com.privovio.v4.analytics.ScreenTracker;

public class AnnotatedDialogFragment extends e {

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // A fresh instance has no bundle, so its annotated fields keep their defaults.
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
        // Runs after super so both write into the same outState.
        SaveAnnotationProcessor.saveState(this, outState);
    }

}
