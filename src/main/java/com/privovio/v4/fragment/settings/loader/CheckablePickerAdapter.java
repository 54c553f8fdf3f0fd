/*
 * Shows IrelandCounty values as picker rows. newView only inflates a bare row from
 * settings_picker_item_checkable, and bindView sets that row's text from the county's name
 * resource. Because bindView casts the whole row, the layout's root view must be a TextView.
 */
package com.privovio.v4.fragment.settings.loader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.adapter.BaseListAdapter;
import com.privovio.v4.data.cloud.state.IrelandCounty;

import java.util.Collection;

class CheckablePickerAdapter extends BaseListAdapter<IrelandCounty> {

    CheckablePickerAdapter(final Context context, final Collection<? extends IrelandCounty> collection) {
        super(context,collection);
    }

    @Override
    protected View newView(int position, ViewGroup parent, LayoutInflater inflater) {
        // Passing false for attachToRoot leaves adding the row to the list itself.
        return inflater.inflate(R.layout.settings_picker_item_checkable, parent, false);
    }

    @Override
    protected void bindView(int position, View view, IrelandCounty county) {
        ((TextView) view).setText(county.getNameResId());
    }

}
