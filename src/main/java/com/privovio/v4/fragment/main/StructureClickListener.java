/*
 * Collapses the structure switcher when the background view is tapped; collapse() ignores the tap
 * while an animation is running.
 */
package com.privovio.v4.fragment.main;

import android.view.View;

/* package */ class StructureClickListener implements View.OnClickListener {
    private final StructureSwitcherFragment fragment;

    /* package */ StructureClickListener(StructureSwitcherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.collapse();
    }
}
