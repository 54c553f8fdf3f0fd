/*
 * Gives BaseTopazBatteryMessageView the near-critical backup battery icon, title, subject and
 * body. The icon is shared with TopazBatteryNearCriticalView, so only the strings tell the two
 * messages apart; each string is fetched from resources on every call.
 */
package com.privovio.v4.widget.message;

import android.content.Context;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.Message;

public class TopazBackupBatteryNearCriticalView extends BaseTopazBatteryMessageView {
    public TopazBackupBatteryNearCriticalView(Context context, Message msg) {
        super(context, msg);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.message_protect_battery_near_critical_icon;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.message_protect_backup_battery_near_critical_title);
    }

    @Override
    protected String getSubject() {
        return getContext().getString(R.string.message_protect_backup_battery_near_critical_subject);
    }

    @Override
    public String getBatteryBody() {
        return getContext().getString(R.string.message_protect_backup_battery_near_critical_body);
    }

}
