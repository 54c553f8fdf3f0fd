/*
 * Loads the activity log and turns it into a relative-time string for the latest event of one
 * client session. ApiLoader creates the activity-log request, runs it, and hands the response to
 * parseActivityLog. A null string means one of these: no response, a non-200 status, no matching
 * session, no positive timestamp, or no context.
 */
package com.privovio.v4.data.loaders;

import android.content.Context;

import com.caltanix.android.utils.DateUtils;
import com.privovio.v4.analytics.AnalyticsEvent;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.analytics.EventProperties;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.service.Request;
import com.privovio.v4.data.cloud.service.ResponseCode;
import com.privovio.v4.data.model.ActivityLogEventModel;
import com.privovio.v4.data.model.ActivityLogModel;
import com.privovio.v4.data.model.ActivityLogSessionModel;
import com.privovio.v4.data.model.ClientSessionModel;
import com.privovio.v4.utils.GsonProvider;

public class ActivityLogLoader
        extends ApiLoader<String> {
    private ClientSessionModel clientSession;

    public ActivityLogLoader(Context context, ClientSessionModel clientSession) {
        super(context);
        this.clientSession = clientSession;
    }

    @Override
    Request createRequest() {
        return ApiRequest.forActivityLog();
    }

    @Override
    String parseResponse(CZResponse response) {
        return parseActivityLog(response);
    }

    String parseActivityLog(CZResponse response)
    {
        if(response == null)
        {
            return null;
        }

        // A non-200 response is recorded as an analytics event carrying the response, and then the
        // loader yields null.
        if(response.getStatus() != ResponseCode.SUCCESS_200)
        {
            AnalyticsEvent event = AnalyticsEvent.create("WorksWithNest", "ActivityLogFailedLoad");
            EventProperties properties = EventProperties.of(new Object[]{"error_msg", response});
            AnalyticsTracker.getInstance().trackEvent(event, properties);

            return null;
        }

        ActivityLogModel activityLog = GsonProvider.getGson().fromJson(response.getBodyString(), ActivityLogModel.class);

        // Every session whose id equals the given client session's id is checked. The first one
        // with a positive latest timestamp wins, and a matching session without one lets the loop
        // continue.
        for(ActivityLogSessionModel sessionModel : activityLog.getSessions())
        {
            if(sessionModel.getSessionId().equals(clientSession.getId()))
            {
                // Takes the largest event timestamp: events at 100, 250 and 180 give 250, while a
                // session with no events keeps 0 and is skipped.
                long maxTimestamp = 0L;
                for(ActivityLogEventModel eventModel : sessionModel.getEvents())
                {
                    maxTimestamp = Math.max(maxTimestamp, eventModel.getTimestamp());
                }

                if(maxTimestamp > 0)
                {
                    Context context = getContext();
                    if(context != null)
                    {
                        return DateUtils.formatTimeAgo(context.getResources(), maxTimestamp);
                    }
                }
            }
        }

        return null;
    }
}
