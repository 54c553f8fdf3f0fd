/*
 * Supplies the low backup battery wording to BaseTopazBatteryMessageView, reusing the low-battery
 * icon also used by TopazBatteryLowView and TopazBatteryLowNoUpdateView. Each getter resolves its
 * string resource through the context on every call, and no payload data affects the result.
 */
package com.privovio.v4.widget.message;

import android.content.Context;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.Message;

public class TopazBackupBatteryLowView extends BaseTopazBatteryMessageView {
    public TopazBackupBatteryLowView(Context context, Message msg) {
        super(context, msg);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.message_protect_battery_low_icon;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.message_protect_backup_battery_low_title);
    }

    @Override
    protected String getSubject() {
        return getContext().getString(R.string.message_protect_backup_battery_low_subject);
    }

    @Override
    public String getBatteryBody() {
        return getContext().getString(R.string.message_protect_backup_battery_low_body);
    }

}
