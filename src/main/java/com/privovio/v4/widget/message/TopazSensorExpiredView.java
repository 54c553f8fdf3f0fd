package com.privovio.v4.widget.message;

import com.caltanix.android.R;

/**
 * A class that displays a generic/unknown sensor expired message.
 * It supplies no title, subject or body text of its own.
 */
public class TopazSensorExpiredView extends BaseTopazSensorExpiredView {

    /**
     * Passes a null context and a null message to the superclass.
     */
    protected TopazSensorExpiredView() { super(null, null); }
    @Override
    protected String getBodyText() {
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
