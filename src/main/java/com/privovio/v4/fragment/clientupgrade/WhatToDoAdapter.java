/*
 * Lists the resolver's rows of step strings, one WtdMessage per row, numbered from 1 in list
 * order. Whether the last row has drawing enabled is fixed at construction from
 * WhatToDoFragment.canShowEmergencyCall. For example, with three rows and no call possible, rows 1
 * and 2 draw on and row 3 does not.
 */
package com.privovio.v4.fragment.clientupgrade;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privovio.v4.widget.message.WtdMessage;

class WhatToDoAdapter extends BaseAdapter {
    private Context context;
    private String[][] rows;
    private boolean canCall;

    public WhatToDoAdapter(Context context, String[][] rows) {
        this.context = context;
        this.rows = rows;
        // Read once here, so a later change in phone state takes effect only in a new adapter.
        this.canCall = WhatToDoFragment.canShowEmergencyCall(context);
    }

    @Override
    public int getCount() {
        return rows.length;
    }

    @Override
    public Object getItem(int index) {
        return rows[index];
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    private WtdMessage getOrCreateMessageView(View convertView) {
        return
                convertView == null || !(convertView instanceof WtdMessage)
                        ? new WtdMessage(context)
                        : (WtdMessage) convertView;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        String[] contentArray = (String[]) this.getItem(index);

        WtdMessage view = this.getOrCreateMessageView(convertView);
        view.setBulletIcon(index + 1);
        view.setSteps(contentArray);
        // The last step only draws on when a call footer follows it
        view.setDrawEnabled(index < (getCount() - 1) || this.canCall);

        return view;
    }

}
