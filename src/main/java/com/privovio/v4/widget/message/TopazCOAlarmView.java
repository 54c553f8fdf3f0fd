/*
 * Shows a CO alarm message by reusing TopazCOWarnView and replacing its icon, title and subject
 * text with the alarm ones. It keeps the same peak level and alarm argument positions, 13 and 14,
 * and adds an event id position of 6. The subject is built from the peak value and a duration in
 * seconds.
 */
package com.privovio.v4.widget.message;

import android.content.Context;
import android.content.res.Resources;

import com.caltanix.android.R;
import com.caltanix.android.utils.DateUtils;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.utils.TemplateFormatter;

public class TopazCOAlarmView extends TopazCOWarnView {
    public TopazCOAlarmView(Context context, Message msg) {
        super(context, msg);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.message_protect_event_alarm_icon;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.message_protect_co_alarm_title);
    }

    @Override
    protected int getEventIdIndex() {
        return 6;
    }

    @Override
    protected int getPeakCoLevelIndex() {
        return 13;
    }

    @Override
    protected int getAlarmArgIndex() {
        return 14;
    }

    @Override
    protected String getSubject() {
        int peakCoLabel = getSensorIndex();
        int durationSeconds = getAlarmIndex();
        return formatAlarmBody(getContext(), peakCoLabel, durationSeconds);
    }

    public static String formatAlarmBody(Context context, int peakCoLabel, int durationSeconds) {
        Resources resources = context.getResources();
        // Both values must be positive. A peak of 200 with 90 seconds fills both slots, with "200"
        // and DateUtils' localized text for 90 seconds. If either value is 0, the whole body falls
        // back to the generic alarm string and the known peak is dropped too.
        if (peakCoLabel > 0 && durationSeconds > 0) {
            // convert durationSeconds in to a pretty localized string
            // then use the format specified
            String duration = DateUtils.formatDuration(context, durationSeconds);
            return TemplateFormatter.fromResource(resources, R.string.message_protect_co_alarm_body_peak_co)
                    .withResourceKey(R.string.p_message_protect_co_alarm_body_peak_co_level, Integer.toString(peakCoLabel))
                    .withResourceKey(R.string.p_message_protect_co_alarm_body_peak_co_duration, duration)
                    .toString();
        } else {
            // default to the message string
            return resources.getString(R.string.message_protect_co_alarm_body);
        }
    }

}
