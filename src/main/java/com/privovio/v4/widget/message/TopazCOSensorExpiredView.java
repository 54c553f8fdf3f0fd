/*
 * Supplies the text, warning icon and help address that BaseTopazSensorExpiredView needs for a
 * failed CO sensor message: a failure body, title and subject read from string resources, plus a
 * fixed learn-more URL.
 */
package com.privovio.v4.widget.message;

import android.content.Context;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.Message;

public class TopazCOSensorExpiredView extends BaseTopazSensorExpiredView {
    public TopazCOSensorExpiredView(Context context, Message msg) {
        super(context, msg);
    }

    @Override
    protected String getFailureBody() {
        return getResources().getString(R.string.message_protect_sensor_co_fail_body);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.message_protect_event_warn_icon;
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.message_protect_sensor_co_fail_title);
    }

    @Override
    protected String getSubject() {
        return getResources().getString(R.string.message_protect_sensor_co_fail_subject);
    }

    /**
     * Package-private, so only classes in this package can call or override it.
     */
    @Override
    String getLearnMoreUrl() {
        return "https://help.example/-apps/protect-co-sensor-failure/";
    }

}
