/*
 * Backs a list widget with messages sorted by message type and hands out one detail view per row.
 * A recycled row is reused only when its message type matches the row's type; otherwise the
 * requested type builds a fresh view. A null list counts as empty. setItems sorts the supplied
 * list in place before notifying observers.
 */
package com.privovio.v4.widget.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privovio.v4.data.automation.Message;
import com.privovio.v4.data.cloud.state.MessageType;

import java.util.ArrayList;
import java.util.Collections;

public class MessageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Message> items;

    /**
     * Equals the number of message type values and is reported through getViewTypeCount.
     */
    private final int viewTypeCount;

    public MessageAdapter(Context context, ArrayList<Message> items) {

        this.context = context;
        this.items = items;
        this.sortItems(items);

        this.viewTypeCount = MessageType.values().length;
    }

    private void sortItems(ArrayList<Message> items) {

        if (items != null) {
            // Sorts in place, so the caller's list is reordered too; MessageType.COMPARATOR
            // decides the order.
            Collections.sort(items, MessageType.COMPARATOR);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are display only: every row reports itself disabled, which matches
        // areAllItemsEnabled.
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    private MessageDetailView getRowView(View convertView, Message item) {

        MessageDetailView newView;
        MessageType requestedType = MessageType.fromType(item.getType());
        // A null convertView reads as UNKNOWN, so any other requested type builds a new view; the
        // cast assumes recycled rows are MessageDetailView.
        MessageType existingType = (convertView == null) ?
                MessageType.UNKNOWN : ((MessageDetailView) convertView).getMessageType();

        // If the view is null, or the type doesn't match,
        // we need to create one to return
        if (requestedType != existingType) {
            // The new view gets its data from createView, so no separate setMessageData call is
            // made on this branch.
            newView = requestedType.createView(context, item);
        } else {
            newView = (MessageDetailView) convertView;
            newView.setMessageData(item);
        }

        return newView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Message item = (Message) getItem(position);
        // Create a new view for the row if need be
        MessageDetailView rowView = getRowView(convertView, item);
        // Only rows before the last one show their decorations
        boolean showDivider = (position < (getCount() - 1));
        // With 3 items, positions 0 and 1 get decorations and position 2, the last, does not.
        rowView.setDecorationsEnabled(showDivider);

        return rowView;
    }

    public void setItems(ArrayList<Message> items) {

        // Keeps a reference to the given list, not a copy, and then sorts that list in place.
        this.items = items;
        this.sortItems(this.items);
        notifyDataSetChanged();
    }

    public ArrayList<Message> getItems() {
        return items;
    }
}
