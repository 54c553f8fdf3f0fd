/*
 * Keeps an AdapterLinearLayout in step with its adapter: a data change rebuilds the child views
 * through refreshViews, and invalidation removes every child view.
 */
package com.privovio.v4.widget;

import android.database.DataSetObserver;

/**
 * Just flushes the layout whenever the adapter changes
 */
class AdapterDataObserver extends DataSetObserver {
    final AdapterLinearLayout layout;

    AdapterDataObserver(AdapterLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onChanged() {
        layout.refreshViews();
    }

    @Override
    public void onInvalidated() {
        layout.removeAllViews();
    }
}
