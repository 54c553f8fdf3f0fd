/*
 * Detail view for a smoke alarm cleared message, supplying icon, title and subject to
 * BaseTopazEventMessage.
 */
package com.privovio.v4.widget.message;

import android.content.Context;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.data.cloud.state.MessageType;

public class TopazSmokeAlarmClearView extends BaseTopazEventMessage {

    public TopazSmokeAlarmClearView(Context context, Message topaz) {
        super(context, topaz);
    }

    @Override
    protected int getIconResId() {
        // The icon comes from MessageType with the current message data, so it can differ between
        // messages instead of being one fixed drawable.
        return MessageType.PROTECT_SMOKE_ALARM_CLEAR.getIconRes(getMessageData());
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.message_protect_smoke_alarm_clear_title);
    }

    @Override
    protected String getSubject() {
        return getContext().getString(R.string.message_protect_smoke_alarm_clear_body);
    }

}
