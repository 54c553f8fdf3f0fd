package com.privovio.v4.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A class that manifests an Adapter as a series of child views in a linear
 * layout.
 */
public final class AdapterLinearLayout
    extends LinearLayout {
    ListAdapter adapter;
    AdapterItemListener itemListener;

    private final DataSetObserver dataSetObserver = new AdapterDataObserver(this);
    private final AdapterClickListener itemClickListener = new AdapterClickListener(this);

    private boolean observing = false;

    @SuppressWarnings("UnusedDeclaration")
    public AdapterLinearLayout(final Context context) {
        super(context);
    }

    @SuppressWarnings("UnusedDeclaration")
    public AdapterLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets an adapter for this Linear Layout to fetch data from
     *
     * @param newAdapter the adapter providing the child views, or <b>null</b> to remove all children
     */
    public void setAdapter(final ListAdapter newAdapter) {
        // Detach from the old adapter first, or its data changes would keep refreshing this
        // layout.
        unregisterAdapterObserver();
        adapter = newAdapter;
        refreshViews();
        // Register only after the views match the new adapter; a null adapter registers nothing.
        registerAdapterObserver();
    }

    /**
     * @return The currently set adapter, or <b>null</b> if none has been set
     */
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching drops the observer, so re-register here; the observing flag prevents a double
        // registration.
        registerAdapterObserver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterAdapterObserver();
    }

    final void refreshViews() {
        if (adapter == null) {
            removeAllViews();
        } else {
            final int count = adapter.getCount();
            for (int index = 0; index < count; ++index) {
                final View currentView = getChildAt(index);
                // The existing child at this index is offered for reuse, then replaced at the same
                // position.
                final View adapterView = adapter.getView(index, currentView, AdapterLinearLayout.this);
                if (currentView != null) {
                    removeViewAt(index);
                }

                addView(adapterView, index);
                adapterView.setOnClickListener(itemClickListener);
                // Child ids equal adapter positions, e.g. the item at index 3 gets id 3.
                adapterView.setId(index);
            }
            // remove the remaining views
            if (getChildCount() > count) {
                removeViews(count, getChildCount() - count);
            }
        }
    }

    private void unregisterAdapterObserver() {
        if (adapter != null && observing) {
            observing = false;
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
    }

    private void registerAdapterObserver() {
        if (adapter != null && !observing) {
            observing = true;
            adapter.registerDataSetObserver(dataSetObserver);
        }
    }
}
