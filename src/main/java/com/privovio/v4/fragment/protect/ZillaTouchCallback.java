package com.privovio.v4.fragment.protect;

import android.view.MotionEvent;
import android.view.View;

/**
 * Called when a touch that started outside the zilla ends outside it.
 */
public interface ZillaTouchCallback {

    /**
     * ZillaTouchListener calls this on ACTION_UP after it has cleared its pressed flag.
     */
    public void onZillaTouched(View view, MotionEvent event);
}
