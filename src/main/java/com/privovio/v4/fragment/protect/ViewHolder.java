/*
 * Holds references to text views, a link text view, a view switcher and two protect status views
 * in public fields, with no behavior of its own.
 */
package com.privovio.v4.fragment.protect;

import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.privovio.v4.widget.LinkTextView;
import com.privovio.v4.widget.protectazilla.ProtectStatusView;

class ViewHolder {
    public TextView titleText;
    public TextView summaryText;
    public LinkTextView linkText;
    public ViewSwitcher viewSwitcher;
    public ProtectStatusView protectStatus;
    public ProtectStatusView protectStatusSecondary;
    public TextView labelText;
    public TextView valueText;
    public TextView detailText;
    public TextView hintText;

}
