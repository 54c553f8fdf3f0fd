/*
 * Adapts a list of strings for a settings picker, inflating one checkable row layout per item and
 * writing the item's text into it. Both constructors end in the Collection one, so an array is
 * first wrapped by Arrays.asList and passed on.
 */
package com.privovio.v4.fragment.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.adapter.BaseListAdapter;

import java.util.Arrays;
import java.util.Collection;

final class SettingsPickerAdapter extends BaseListAdapter<String> {

    final SettingsPickerFragment owner;

    public SettingsPickerAdapter(final SettingsPickerFragment owner, final Context context, final Collection items) {
        super(context, items);

        this.owner = owner;
    }

    public SettingsPickerAdapter(final SettingsPickerFragment owner, final Context context, final String[] items) {
        this(owner, context, Arrays.asList(items));

    }

    @Override
    protected View newView(final int position, final ViewGroup parent, final LayoutInflater inflater) {
        return inflater.inflate(R.layout.settings_picker_item_checkable, parent, false);
    }

    @Override
    protected void bindView(final int position, final View view, final String object) {
        // The inflated row itself must be a TextView; a layout whose root is any other type makes
        // this cast throw ClassCastException.
        final TextView textView = TextView.class.cast(view);
        textView.setText(object);
    }
}
