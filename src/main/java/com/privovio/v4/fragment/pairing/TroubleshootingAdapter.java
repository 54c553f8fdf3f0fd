/*
 * Shows TroubleshootingOption entries as text rows inflated from the troubleshooting item layout.
 * Only each option's title is displayed; the body id is used by WifiTroubleshootingClickListener
 * when an option is opened.
 */
package com.privovio.v4.fragment.pairing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.adapter.BaseListAdapter;

import java.util.Collection;

class TroubleshootingAdapter extends BaseListAdapter<TroubleshootingOption> {

    TroubleshootingAdapter(Context context, Collection<TroubleshootingOption> collection) {
        super(context, collection);
    }

    @Override
    protected View newView(int type, ViewGroup parent, LayoutInflater inflater) {
        // The inflated row is used directly as a TextView in bindView, so the layout's root must
        // be a TextView.
        return inflater.inflate(R.layout.settings_troubleshooting_item, parent, false);
    }

    @Override
    protected void bindView(int type, View view, TroubleshootingOption item) {
        ((TextView) view).setText(item.titleResId);
    }

}
