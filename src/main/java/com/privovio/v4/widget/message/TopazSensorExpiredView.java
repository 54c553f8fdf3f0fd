package com.privovio.v4.widget.message;

import android.content.Context;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.Message;

/**
 * A class that displays a generic/unknown sensor expired message.
 * It supplies no title, subject or body text of its own.
 */
public class TopazSensorExpiredView extends BaseTopazSensorExpiredView {

    public TopazSensorExpiredView(Context context, Message msg) { super(context, msg); }
    @Override
    protected String getFailureBody() {
        // Title, subject and body are all null. Only the icon and the learn-more link are
        // supplied.
        return null;
    }

    @Override
    protected int getIconResId() {
        return R.drawable.message_protect_event_warn_icon;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected String getSubject() {
        return null;
    }

    @Override
    String getLearnMoreUrl() {
        return "https://maker.example/-apps/learn-more/?articles=protect-expired";
    }
}
