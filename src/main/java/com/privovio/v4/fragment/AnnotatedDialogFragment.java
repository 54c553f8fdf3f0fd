/*
 * Dialog fragment that restores its annotated fields when it is recreated, saves them on every
 * state save, and reports itself to ScreenTracker each time it starts.
 */
package com.privovio.v4.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.caltanix.annotations.savestate.SaveAnnotationProcessor;
import com.privovio.v4.analytics.ScreenTracker;

public class AnnotatedDialogFragment extends DialogFragment {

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
