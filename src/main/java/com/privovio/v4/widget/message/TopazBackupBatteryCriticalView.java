/*
 * Fills in BaseTopazBatteryMessageView for a critically low backup battery: the critical icon plus
 * title, subject and body strings looked up through the context each time they are asked for.
 * getBatteryBody is public while the other three stay protected.
 */
package com.privovio.v4.widget.message;

import android.content.Context;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.Message;

public class TopazBackupBatteryCriticalView extends BaseTopazBatteryMessageView {
    public TopazBackupBatteryCriticalView(Context context, Message msg) {
        super(context, msg);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.message_protect_battery_critical_icon;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.message_protect_backup_battery_critical_title);
    }

    @Override
    protected String getSubject() {
        return getContext().getString(R.string.message_protect_backup_battery_critical_subject);
    }

    @Override
    public String getBatteryBody() {
        return getContext().getString(R.string.message_protect_backup_battery_critical_body);
    }

}
