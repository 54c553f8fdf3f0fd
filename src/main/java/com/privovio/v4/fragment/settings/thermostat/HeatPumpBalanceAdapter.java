/*
 * Renders the rows of the heat pump balance picker and marks one row as selected with a checkmark
 * drawable and a selected leaf icon. The picker fragment sets the current selection through
 * setSelectedIndex, which redraws the list, and getView reads that index for every row it binds.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltanix.android.R;

class HeatPumpBalanceAdapter extends ArrayAdapter<String> {

    final HeatPumpBalanceFragment owner;
    private LayoutInflater inflater;
    /**
     * -1 matches no row position, so no row is marked until the fragment sets an index.
     */
    private int selected = -1;

    public HeatPumpBalanceAdapter(HeatPumpBalanceFragment owner,
                                  Context context,
                                  int resource,
                                  String[] objects) {
        super(context, resource, objects);
        this.owner = owner;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selected = selectedIndex;
        // Redraws the visible rows so that both the old and the new selected row update.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {

            view = inflater.inflate(R.layout.settings_leafy_picker_item, parent, false);

            // The child views are cached as tags on first inflation, so a recycled row skips
            // findViewById.
            view.setTag(R.id.leaf, view.findViewById(R.id.leaf));
            view.setTag(R.id.text, view.findViewById(R.id.text));
        }

        ImageView leafView = (ImageView) view.getTag(R.id.leaf);
        TextView textView = (TextView) view.getTag(R.id.text);

        // Only the first two rows show the leaf; INVISIBLE rather than GONE keeps the text aligned
        // across rows.
        leafView.setVisibility(position == 0 || position == 1 ? View.VISIBLE : View.INVISIBLE);
        leafView.setSelected(position == selected);

        String value = getItem(position);
        textView.setText(value);
        // A resource id of 0 means no drawable, so only the selected row gets the right-hand
        // checkmark.
        textView.setCompoundDrawablesWithIntrinsicBounds(0,  // left
                0,                                           // top
                position == selected ? R.drawable.settings_picker_icon_selected : 0,  // right
                0  // bottom
        );

        return view;
    }
}
