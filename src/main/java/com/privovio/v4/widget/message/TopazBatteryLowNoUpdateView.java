/*
 * Gives BaseTopazBatteryMessageView the low-battery icon with the no-update title, subject and
 * body strings. The icon matches TopazBatteryLowView, so the wording alone distinguishes this
 * message; nothing from the payload is read here.
 */
package com.privovio.v4.widget.message;

import android.content.Context;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.Message;

public class TopazBatteryLowNoUpdateView extends BaseTopazBatteryMessageView {
    public TopazBatteryLowNoUpdateView(Context context, Message msg) {
        super(context, msg);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.message_protect_battery_low_icon;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.message_protect_battery_no_update_title);
    }

    @Override
    protected String getSubject() {
        return getContext().getString(R.string.message_protect_battery_no_update_subject);
    }

    @Override
    public String getBatteryBody() {
        return getContext().getString(R.string.message_protect_battery_no_update_body);
    }

}
