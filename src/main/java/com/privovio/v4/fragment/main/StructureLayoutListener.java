/*
 * Waits for the structure list's first layout, when entry heights are known, then posts
 * StructureLayoutRunnable to start the expansion.
 */
package com.privovio.v4.fragment.main;

import android.view.ViewTreeObserver;

import com.privovio.v4.utils.ViewUtils;

/* package */ class StructureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StructureSwitcherFragment fragment;

    /* package */ StructureLayoutListener(StructureSwitcherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removed at once so the expansion starts only on the first layout pass.
        ViewUtils.removeGlobalLayoutListener(fragment.structureList, this);
        fragment.structureList.post(new StructureLayoutRunnable(this));
    }
}
