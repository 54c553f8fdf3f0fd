/*
 * Shows the all-clear after a CO alarm, with a body that names the peak CO level when one is
 * known. The icon comes from the PROTECT_CO_ALARM_CLEAR type for this message, and the peak value
 * read through getSensorIndex drives the choice of body text.
 */
package com.privovio.v4.widget.message;

import android.content.Context;
import android.content.res.Resources;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.data.cloud.state.MessageType;
import com.privovio.v4.utils.TemplateFormatter;

public class TopazCOAlarmClearView extends BaseTopazCOView {
    public TopazCOAlarmClearView(Context context, Message msg) {
        super(context, msg);
    }

    @Override
    protected int getIconResId() {
        return MessageType.PROTECT_CO_ALARM_CLEAR.getIconRes(getMessageData());
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.message_protect_co_alarm_clear_title);
    }

    @Override
    protected int getPeakCoLevelIndex() {
        return 13;
    }

    @Override
    protected String getSubject() {
        return formatAlarmClearBody(getContext(), getSensorIndex());
    }

    public static String formatAlarmClearBody(Context context, int peakCoLabel) {
        Resources resources = context.getResources();
        // Only a positive peak fills the template. For example, 150 is placed as "150" in the
        // level slot, while 0 or a negative value falls back to the plain clear body.
        if (peakCoLabel > 0) {
            // use the format specified
            return TemplateFormatter.fromResource(resources, R.string.message_protect_co_alarm_clear_body_peak_co)
                    .withResourceKey(R.string.p_message_protect_co_alarm_clear_body_peak_co_level, Integer.toString(peakCoLabel))
                    .toString();
        } else {
            // default to the message string
            return resources.getString(R.string.message_protect_co_alarm_clear_body);
        }
    }

}
