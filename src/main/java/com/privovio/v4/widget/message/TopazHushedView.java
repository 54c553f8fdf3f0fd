/*
 * Provides the hushed icon, title and text for BaseTopazEventMessage; its subject getter returns
 * the hushed body string, and all three values come from fixed resources with nothing read from
 * the message payload.
 */
package com.privovio.v4.widget.message;

import android.content.Context;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.Message;

public class TopazHushedView extends BaseTopazEventMessage {
    public TopazHushedView(Context context, Message msg) {
        super(context, msg);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.message_protect_event_hushed_icon;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.message_protect_hushed_title);
    }

    @Override
    protected String getSubject() {
        return getContext().getString(R.string.message_protect_hushed_body);
    }

}
