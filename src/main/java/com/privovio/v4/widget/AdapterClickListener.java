/*
 * Click handler shared by the child views of an AdapterLinearLayout; a click reads the layout's
 * item listener and adapter, and does so only when an item listener is set.
 */
package com.privovio.v4.widget;

import android.view.View;
import android.widget.ListAdapter;

/**
 * Click listener we pass off to our child views
 */
class AdapterClickListener implements View.OnClickListener {
    /**
     * Layout whose itemListener and adapter fields are read on each click.
     */
    final AdapterLinearLayout layout;

    AdapterClickListener(AdapterLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.itemListener != null) {
            AdapterItemListener listener = layout.itemListener;
            ListAdapter adapter = layout.adapter;
            v.getId();
        }
    }
}
