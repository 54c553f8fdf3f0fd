/*
 * Shows the all-clear after a CO warning, with a body that names the peak CO level when it is
 * known. The icon is taken from the PROTECT_CO_WARN_CLEAR type for this message, and
 * getSensorIndex supplies the peak value that picks the body text.
 */
package com.privovio.v4.widget.message;

import android.content.Context;
import android.content.res.Resources;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.data.cloud.state.MessageType;
import com.privovio.v4.utils.TemplateFormatter;

public class TopazCOWarnClearView extends BaseTopazCOView {
    public TopazCOWarnClearView(Context context, Message msg) {
        super(context, msg);
    }

    @Override
    protected int getIconResId() {
        return MessageType.PROTECT_CO_WARN_CLEAR.getIconRes(getMessageData());
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.message_protect_co_warn_clear_title);
    }

    @Override
    protected String getSubject() {
        return formatWarnClearBody(getContext(), getSensorIndex());
    }

    @Override
    protected int getPeakCoLevelIndex() {
        return 13;
    }

    public static String formatWarnClearBody(Context context, int peakCoLabel) {
        Resources resources = context.getResources();
        // Only a value above zero fills the template. For example, a peak of 60 puts "60" in the
        // level slot, while 0 or less yields the generic warn-clear body.
        if (peakCoLabel > 0) {
            // use the format specified
            return TemplateFormatter.fromResource(resources, R.string.message_protect_co_warn_clear_body_peak_co)
                    .withResourceKey(R.string.p_message_protect_co_warn_clear_body_peak_co_level, Integer.toString(peakCoLabel))
                    .toString();
        } else {
            // default to the message string
            return resources.getString(R.string.message_protect_co_warn_clear_body);
        }
    }

}
