/*
 * Smoke sensor failure variant of BaseTopazSensorExpiredView. It supplies the warning icon, the
 * failure title, subject and body text from resources, and the learn-more address for this
 * failure.
 */
package com.privovio.v4.widget.message;

import android.content.Context;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.Message;

public class TopazSmokeSensorExpiredView extends BaseTopazSensorExpiredView {

    public TopazSmokeSensorExpiredView(Context context, Message topaz) {
        super(context, topaz);
    }

    @Override
    protected String getFailureBody() {
        return getResources().getString(R.string.message_protect_sensor_smoke_fail_body);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.message_protect_event_warn_icon;
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.message_protect_sensor_smoke_fail_title);
    }

    @Override
    protected String getSubject() {
        return getResources().getString(R.string.message_protect_sensor_smoke_fail_subject);
    }

    /**
     * Package-private, matching the base declaration it overrides, so only classes in this package
     * can ask for the link.
     */
    @Override
    String getLearnMoreUrl() {
        return "https://maker.example/-apps/protect-smoke-sensor-failure/";
    }
}
