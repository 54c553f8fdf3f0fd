/*
 * Sends the request that deletes all sessions and parses nothing: data is always null, so the raw
 * response in LoaderResult is the only record of the outcome.
 */
package com.privovio.v4.data.loaders;

import android.content.Context;

import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.service.Request;

public class NullLoader extends ApiLoader<Void>
{
    public NullLoader(Context context)
    {
        super(context);
    }

    @Override
    Request createRequest()
    {
        return ApiRequest.forAllSessionsDelete();
    }

    @Override
    Void parseResponse(CZResponse response)
    {
        return parseVoid(response);
    }

    Void parseVoid(CZResponse response)
    {
        return null;
    }
}
