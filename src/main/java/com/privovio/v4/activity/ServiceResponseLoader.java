/*
 * Loader that posts a subscription for the current user account on its worker thread and returns
 * the resulting CZResponse. One BucketListResponseHandler is created with the loader and kept for
 * its lifetime, and getParser returns that same instance.
 */
package com.privovio.v4.activity;

import android.content.Context;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.bucket.parser.BucketListResponseHandler;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.service.ResponseCode;
import com.privovio.v4.data.cloud.service.SubscriptionThread;

class ServiceResponseLoader extends android.support.v4.content.AsyncTaskLoader
{

    private final BucketListResponseHandler parser;

    public ServiceResponseLoader(Context context)
    {
        super(context);
        this.parser = new BucketListResponseHandler();
    }

    @Override
    protected void onStartLoading()
    {
        forceLoad();
    }

    @Override
    public Object loadInBackground()
    {
        return fetchResponse();
    }

    public CZResponse fetchResponse()
    {
        CZResponse response = SubscriptionThread.postSubscription(Main.instance.getUserAccount());
        // Only a SUCCESS_200 response is passed to the handler's onError. The response is returned
        // to the caller whatever its status.
        if (response.getStatus() == ResponseCode.SUCCESS_200)
        {
            parser.onError(response);
        }
        return response;
    }

    public BucketListResponseHandler getParser()
    {
        return parser;
    }


}
