/*
 * Adapts a collection of countries to a list of checkable rows, each showing the country's name
 * from its string resource. CountryPickerFragment fills it with an already sorted list and uses it
 * to find and check the saved country.
 */
package com.privovio.v4.fragment.settings.loader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.adapter.BaseListAdapter;
import com.privovio.v4.utils.locale.Country;

import java.util.Collection;

class CountryAdapter extends BaseListAdapter<Country> {

    CountryAdapter(Context context, Collection<? extends Country> collection) {
        super(context, collection);
    }

    @Override
    protected View newView(int position, ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.settings_picker_item_checkable, parent, false);
    }

    @Override
    protected void bindView(int position, View itemView, Country country) {
        ((TextView) itemView).setText(country.getTextResourceId());
    }
}
