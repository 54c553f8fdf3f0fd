/*
 * Gives list-style views an adapter whose count, items and ids all come from one internal list.
 * getView reuses convertView when one is passed, so newView runs only for fresh rows, while
 * bindView runs for every row shown. setItems and addItem change the list and then call
 * notifyDataSetChanged so the attached view redraws.
 */
package com.privovio.v4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over a list of items. Subclasses create a row in newView and fill it in bindView; a
 * recycled row skips newView and is only bound again.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    /**
     * Owned by the adapter. Subclasses may read it, but changes made outside setItems and addItem
     * are not announced to the view.
     */
    protected final List<T> items = new ArrayList<T>();

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The items are copied, so later changes to the collection do not reach the adapter.
     */
    public BaseListAdapter(Context context, Collection<? extends T> items) {
        this(context);
        this.items.addAll(items);
    }

    public void setItems(Collection<? extends T> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when the item is not listed.
     */
    public int findPosition(T item) {
        // Uses equals, so the position of the first equal item is returned.
        return items.indexOf(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = newView(position, parent, inflater);
        }
        bindView(position, view, getItem(position));
        return view;
    }

    protected abstract View newView(int position, ViewGroup parent, LayoutInflater inflater);

    protected abstract void bindView(int position, View view, T item);
}
