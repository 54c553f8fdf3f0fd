/*
 * Supplies the TextSwitcher's child views for SettingsHeaderFragment by inflating header_text_item
 * with the parent view's context. The switcher is passed as the parent without attaching, so the
 * layout params come from it. titleSwitcher must therefore be assigned before setFactory, as
 * onViewCreated does.
 */
package com.privovio.v4.fragment.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;

import com.caltanix.android.R;

class HeaderTextViewFactory implements ViewSwitcher.ViewFactory {

    final SettingsHeaderFragment fragment;
    final View parentView;

    HeaderTextViewFactory(SettingsHeaderFragment fragment, View parentView) {
        this.fragment = fragment;
        this.parentView = parentView;
    }


    @Override
    public View makeView() {
        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
        return inflater.inflate(R.layout.header_text_item, fragment.titleSwitcher, false);
    }
}
