/*
 * Sends the client-upgrade request for one ClientModel; the parsed data is always null, so callers
 * read the outcome from LoaderResult.getResponse.
 */
package com.privovio.v4.data.loaders;

import android.content.Context;

import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.service.Request;
import com.privovio.v4.data.model.ClientModel;

public class ClientActionLoader extends ApiLoader<Void> {

    private final ClientModel client;

    public ClientActionLoader(Context context, ClientModel models) {
        super(context);
        this.client = models;
    }

    @Override
    Request createRequest() {
        return ApiRequest.forClientUpgrade(client);
    }

    @Override
    Void parseResponse(CZResponse response) {
        return parseVoid(response);
    }

    /**
     * Ignores the response entirely, so even a failed request yields null data.
     */
    Void parseVoid(CZResponse response) {
        return null;
    }
}
