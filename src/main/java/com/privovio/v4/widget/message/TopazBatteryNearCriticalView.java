/*
 * Supplies BaseTopazBatteryMessageView with the near-critical icon and the battery near-critical
 * title, subject and body. The same icon serves TopazBackupBatteryNearCriticalView, and every
 * getter here returns fixed resource text, independent of the message payload.
 */
package com.privovio.v4.widget.message;

import android.content.Context;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.Message;

public class TopazBatteryNearCriticalView extends BaseTopazBatteryMessageView {
    public TopazBatteryNearCriticalView(Context context, Message msg) {
        super(context, msg);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.message_protect_battery_near_critical_icon;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.message_protect_battery_near_critical_title);
    }

    @Override
    protected String getSubject() {
        return getContext().getString(R.string.message_protect_battery_near_critical_subject);
    }

    @Override
    public String getBatteryBody() {
        return getContext().getString(R.string.message_protect_battery_near_critical_body);
    }

}
