/*
 * Sends the delete request for one client session; its parsed data is always null, so success or
 * failure must be read from the response kept in LoaderResult.
 */
package com.privovio.v4.data.loaders;

import android.content.Context;

import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.service.Request;
import com.privovio.v4.data.model.ClientSessionModel;

public class ClientSessionActionLoader extends ApiLoader<Void>
{
    private ClientSessionModel clientSession;

    public ClientSessionActionLoader(Context context, ClientSessionModel clientSession)
    {
        super(context);
        this.clientSession = clientSession;
    }

    @Override
    Request createRequest()
    {
        return ApiRequest.forSessionDelete(clientSession);
    }

    @Override
    Void parseResponse(CZResponse response)
    {
        return parseVoid(response);
    }

    /**
     * Discards the response whatever its status.
     */
    Void parseVoid(CZResponse response)
    {
        return null;
    }
}
