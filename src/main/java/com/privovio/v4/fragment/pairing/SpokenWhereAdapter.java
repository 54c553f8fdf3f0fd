/*
 * Renders Location items as single-line text rows in a list. Each row is inflated from the
 * settings picker item layout and labelled with the location's name, resolved through Resources.
 * Location.UNKNOWN is the exception and gets the "none" string instead.
 */
package com.privovio.v4.fragment.pairing;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.adapter.BaseListAdapter;
import com.privovio.v4.data.cloud.state.Location;

import java.util.Collection;

/**
 * Simple list adapter for the spoken where names.
 */
class SpokenWhereAdapter extends BaseListAdapter<Location> {

    /**
     * Kept so that bindView can resolve names without holding on to the context.
     */
    private final Resources resources;

    SpokenWhereAdapter(Context context, Collection<? extends Location> collection) {
        super(context, collection);
        resources = context.getResources();
    }

    @Override
    protected View newView(int type, ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.settings_picker_item, parent, false);
    }

    @Override
    protected void bindView(int type, View view, Location item) {
        // This is an identity comparison, so only the UNKNOWN constant itself gets the "none"
        // label.
        if (Location.UNKNOWN == item) {
            ((TextView) view).setText(resources.getString(R.string.setting_where_spoken_name_picker_none));
        } else {
            ((TextView) view).setText(item.getName(resources));
        }
    }
}
