/*
 * Shows a CO warning whose subject states the peak CO level and a duration when both are known.
 * The peak comes from getSensorIndex and the seconds from getAlarmIndex, and this class reports
 * positions 13 and 14 for them. TopazCOAlarmView extends it to reuse that setup with alarm
 * wording.
 */
package com.privovio.v4.widget.message;

import android.content.Context;
import android.content.res.Resources;

import com.caltanix.android.R;
import com.caltanix.android.utils.DateUtils;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.utils.TemplateFormatter;

public class TopazCOWarnView extends BaseTopazCOView {
    public TopazCOWarnView(Context context, Message msg) {
        super(context, msg);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.message_protect_event_warn_icon;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.message_protect_co_warn_title);
    }

    @Override
    protected String getSubject() {
        int peakCoLabel = getSensorIndex();
        int durationSeconds = getAlarmIndex();
        return formatWarnBody(getContext(), peakCoLabel, durationSeconds);
    }

    public static String formatWarnBody(Context context, int peakCoLabel, int durationSeconds) {
        Resources resources = context.getResources();
        // Requires both numbers above zero. For example, a peak of 75 with 300 seconds inserts
        // "75" and the localized form of 300 seconds, while a zero or negative value in either one
        // yields the plain warning body.
        if (peakCoLabel > 0 && durationSeconds > 0) {
            // convert durationSeconds in to a pretty localized string
            // then use the format specified
            String duration = DateUtils.formatDuration(context, durationSeconds);
            return TemplateFormatter.fromResource(resources, R.string.message_protect_co_warn_body_peak_co)
                    .withResourceKey(R.string.p_message_protect_co_warn_body_peak_co_level, Integer.toString(peakCoLabel))
                    .withResourceKey(R.string.p_message_protect_co_warn_body_peak_co_duration, duration)
                    .toString();
        } else {
            // default to the message string
            return resources.getString(R.string.message_protect_co_warn_body);
        }
    }

    @Override
    protected int getPeakCoLevelIndex() {
        return 13;
    }

    @Override
    protected int getAlarmArgIndex() {
        return 14;
    }

}
