/*
 * Adapts an insertion-ordered map of device serial to display name for a ListView. Rows show the
 * names, and serials are handed back by position. The map is shared with the owning fragment. The
 * adapter copies its keys and values into two parallel lists at construction and again on every
 * notifyDataSetChanged, so the fragment refills the map first and then notifies. Rows are inflated
 * once and reuse a ViewHolder kept in the view tag.
 */
package com.privovio.v4.fragment.settings.protect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
class DeviceListAdapter extends ArrayAdapter {

    /**
     * Parallel snapshots of the map's keys and values. Index i in both refers to the same entry
     * because both come from one LinkedHashMap iteration order.
     */
    private List<String> ids;
    private List<String> names;

    private Map<String, String> itemMap;
    private Context context;
    private int layoutRes;
    private int textViewId;

    final ProtectDeviceListFragment owner;

    @Override
    public Object getItem(final int position) {
        // Returns the display name, not the serial; use getId for the serial.
        return getName(position);
    }

    @SuppressWarnings("unchecked")
    public DeviceListAdapter(
            final ProtectDeviceListFragment owner,
            final Context ctx,
            final int rowLayout,
            final int labelField,
            final LinkedHashMap<String, String> items
    ) {
        super(ctx, rowLayout, labelField);
        this.owner = owner;
        layoutRes = rowLayout;
        textViewId = labelField;
        context = ctx;
        itemMap = items;
        loadData();
    }

    private void loadData() {
        ids = new ArrayList<>(itemMap.keySet());
        names = new ArrayList<>(itemMap.values());
    }

    @Override
    public void notifyDataSetChanged() {
        // The snapshots must be rebuilt before the base notification, or redrawn rows would read
        // stale lists against the new count.
        loadData();
        super.notifyDataSetChanged();
    }

    public String getName(final int i) {
        return names.get(i);
    }

    public String getId(final int i) {
        return ids.get(i);
    }

    @Override
    public int getCount() {
        // Counts the live map rather than the snapshots, so it agrees with getName only once
        // loadData has run for the map's latest contents.
        return (itemMap == null) ? 0 : itemMap.size();
    }

    @Override
    public View getView(final int position, final View view_, final ViewGroup parent) {

        View view = view_;
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();

            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutRes, parent, false);

            final TextView v = (TextView) view.findViewById(textViewId);
            // If the row layout has no view with this id, label stays null and the row is left
            // without text.
            if (v != null) {
                holder.label = v;
            }

            view.setTag(holder);
        }

        // Reads the holder for both freshly inflated and recycled views.
        holder = (ViewHolder) view.getTag();
        final String name = getName(position);

        if (name != null && holder.label != null) {
            holder.label.setText(name);
        }

        return view;
    }
}
