/*
 * Adapts supported locales for the language picker, showing each locale's display name in the same
 * checkable row layout that the string picker uses.
 */
package com.privovio.v4.fragment.settings.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.adapter.BaseListAdapter;
import com.privovio.v4.data.cloud.state.SupportedLocale;

import java.util.Collection;

class LanguageAdapter extends BaseListAdapter<SupportedLocale> {

    LanguageAdapter(final Context context, final Collection<? extends SupportedLocale> items) {
        super(context, items);
    }

    @Override
    protected View newView(final int position, final ViewGroup parent, final LayoutInflater inflater) {
        return inflater.inflate(R.layout.settings_picker_item_checkable, parent, false);
    }

    @Override
    protected void bindView(final int position, final View view, final SupportedLocale locale) {
        // The row layout's root must be a TextView, since the whole row is cast to one.
        final TextView tv = (TextView) view;
        tv.setText(locale.getDisplayName());
    }
}
