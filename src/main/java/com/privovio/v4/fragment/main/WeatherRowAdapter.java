/*
 * Backs the structure switcher list with one row per structure, each paired with the weather entry
 * at the same index. getView reuses the recycled view when the check in getRowView allows it.
 * Otherwise it inflates structure_row_entry with a new weather view beneath the row's children and
 * attaches a RowViewHolder as the tag. Either way, the switcher's bindEntryView then fills in the
 * row. updateStructures swaps the structure list and notifies observers, while the weather list
 * stays as given.
 */
package com.privovio.v4.fragment.main;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.data.WeatherData;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.utils.DeviceUtils;
import com.privovio.v4.widget.weather.BaseWeatherView;
import com.privovio.v4.widget.weather.WeatherViewFactory;

import java.util.ArrayList;

class WeatherRowAdapter extends BaseAdapter {
    final StructureSwitcherFragment switcher;
    /**
     * Indexed in parallel with structures. getView reads the same index, so this list needs at
     * least as many entries as there are structures, or get throws.
     */
    private ArrayList<WeatherData> weatherData;
    private ArrayList<Structure> structures;
    private LayoutInflater inflater;
    private Context context;
    private Resources resources;

    public WeatherRowAdapter(StructureSwitcherFragment switcher, ArrayList<WeatherData> weatherData, ArrayList<Structure> structures, Context context) {
        this.switcher = switcher;
        this.weatherData = weatherData;
        this.structures = structures;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.resources = context.getResources();
    }

    public void updateStructures(ArrayList<Structure> structures) {
        this.structures = structures;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.structures.size();
    }

    @Override
    public Object getItem(int position) {
        return this.structures.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    private View getRowView(int index, View view, ViewGroup parent, Structure structure, WeatherData weatherData) {
        int entryWidth;
        BaseWeatherView recycledView = (BaseWeatherView) view;
        // Build a new row unless the recycled weather view still matches the weather data
        if (recycledView == null || recycledView.getWeatherCondition() != weatherData.getCondition() || recycledView.isAnimated() == weatherData.isValid()) {
            int width = StructureSwitcherFragment.computeEntryWidth(this.resources);
            // On a tablet, row 0 is widened by the switcher's status bar height. Other rows, and
            // all rows on non-tablets, use the plain entry width. Example: width 300 with a status
            // bar of 24 gives 324 for row 0 on a tablet.
            if (!DeviceUtils.isTablet() || index != 0) {
                entryWidth = width;
            } else {
                entryWidth = width + this.switcher.statusBarHeight;
            }
            // Height comes from computeEntryHeight for every position.
            BaseWeatherView weatherView = WeatherViewFactory.createWeatherView(this.context, weatherData, entryWidth, StructureSwitcherFragment.computeEntryHeight(this.resources));
            // Inflated with a null parent, so the list attaches the row itself.
            FrameLayout row = (FrameLayout) this.inflater.inflate(R.layout.structure_row_entry, null);
            // Inserted at index 0 with MATCH_PARENT on both sides, so the weather view fills the
            // row beneath the row's own children.
            row.addView(weatherView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            RowViewHolder holder = new RowViewHolder(this);
            holder.structure = structure;
            holder.weatherData = weatherData;
            holder.weatherView = weatherView;
            holder.temperatureText = (TextView) row.findViewById(R.id.current_temperature_text);
            holder.nameText = (TextView) row.findViewById(R.id.structure_name);
            holder.statusText = (TextView) row.findViewById(R.id.structure_status);
            holder.protectIcon = (ImageView) row.findViewById(R.id.protect_status);
            row.setTag(holder);
            view = row;
        }
        // A reused view is returned unchanged, and its holder keeps the structure and weather it
        // was built with.
        return view;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        Structure structure = (Structure) getItem(index);
        // Binding runs for new and reused rows alike, after getRowView has chosen the view.
        View rowView = getRowView(index, view, parent, structure, this.weatherData.get(index));
        this.switcher.bindEntryView(rowView);
        return rowView;
    }
}
