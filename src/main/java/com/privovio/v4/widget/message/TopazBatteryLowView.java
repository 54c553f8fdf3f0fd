/*
 * Supplies the non-backup low battery title, subject and body strings and the low-battery icon to
 * BaseTopazBatteryMessageView. The strings are resolved from the context each time a getter runs,
 * and getBatteryBody is public while the others stay protected.
 */
package com.privovio.v4.widget.message;

import android.content.Context;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.Message;

public class TopazBatteryLowView extends BaseTopazBatteryMessageView {
    public TopazBatteryLowView(Context context, Message msg) {
        super(context, msg);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.message_protect_battery_low_icon;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.message_protect_battery_low_title);
    }

    @Override
    protected String getSubject() {
        return getContext().getString(R.string.message_protect_battery_low_subject);
    }

    @Override
    public String getBatteryBody() {
        return getContext().getString(R.string.message_protect_battery_low_body);
    }

}
