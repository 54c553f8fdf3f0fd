/*
 * List adapter for locales that holds two codes: a selected one, shown with a check mark, and a
 * delayed one, shown with a delayed icon. Each setter stores its code and calls
 * notifyDataSetChanged so the visible rows rebind.
 */
package com.privovio.v4.fragment.settings.protect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.caltanix.android.R;
import com.privovio.v4.adapter.BaseListAdapter;
import com.privovio.v4.utils.locale.NestLocale;

import java.util.List;

class LocaleAdapter extends BaseListAdapter<NestLocale> {
    private String selectedCode;
    private String delayedCode;

    LocaleAdapter(Context context, List<NestLocale> items) {
        super(context, items);
    }

    public void setSelectedCode(String code) {
        this.selectedCode = code;
        notifyDataSetChanged();
    }

    public void setDelayedCode(String code) {
        this.delayedCode = code;
        notifyDataSetChanged();
    }

    @Override
    protected View newView(int position, ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.settings_picker_item_checkable, parent, false);
    }

    @Override
    protected void bindView(int position, View row, NestLocale locale) {
        CheckedTextView checkedTextView = (CheckedTextView) row;
        checkedTextView.setText(locale.getDisplayName());
        // Matching ignores case, and the selected code wins when both codes name the same locale.
        // A null code never matches. For example, selected "en" and delayed "EN" give one check
        // mark and no delayed icon.
        if (locale.getCode().equalsIgnoreCase(this.selectedCode)) {
            checkedTextView.setCheckMarkDrawable(R.drawable.ic_checkmark);
            checkedTextView.setChecked(true);
        } else if (locale.getCode().equalsIgnoreCase(this.delayedCode)) {
            checkedTextView.setCheckMarkDrawable(R.drawable.ic_delayed);
            checkedTextView.setChecked(true);
        } else {
            checkedTextView.setChecked(false);
        }
    }
}
