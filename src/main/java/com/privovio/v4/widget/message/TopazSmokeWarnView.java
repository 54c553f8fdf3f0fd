/*
 * Detail view for a smoke warning message. It gives BaseTopazEventMessage a fixed warning icon,
 * plus a title and subject read from string resources on each call.
 */
package com.privovio.v4.widget.message;

import android.content.Context;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.Message;

public class TopazSmokeWarnView extends BaseTopazEventMessage {

    public TopazSmokeWarnView(Context context, Message topaz) {
        super(context, topaz);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.message_protect_event_warn_icon;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.message_protect_smoke_warn_title);
    }

    @Override
    protected String getSubject() {
        return getContext().getString(R.string.message_protect_smoke_warn_body);
    }

}
