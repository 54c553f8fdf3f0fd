/*
 * Detail view for a smoke alarm message. It gives BaseTopazEventMessage a fixed alarm icon, plus a
 * title and subject read from string resources on each call.
 */
package com.privovio.v4.widget.message;

import android.content.Context;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.Message;

public class TopazSmokeAlarmView extends BaseTopazEventMessage {

    public TopazSmokeAlarmView(Context context, Message topaz) {
        super(context, topaz);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.message_protect_event_alarm_icon;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.message_protect_smoke_alarm_title);
    }

    @Override
    protected String getSubject() {
        return getContext().getString(R.string.message_protect_smoke_alarm_body);
    }

}
