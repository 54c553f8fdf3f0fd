/*
 * Fetches the client list and deserializes the response body with Gson into a ClientModel array.
 */
package com.privovio.v4.data.loaders;

import android.content.Context;

import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.service.Request;
import com.privovio.v4.data.cloud.service.ResponseCode;
import com.privovio.v4.data.model.ClientModel;
import com.privovio.v4.utils.GsonProvider;

public class ClientListLoader extends ApiLoader<ClientModel[]> {

    public ClientListLoader(Context context) {
        super(context);
    }

    @Override
    Request createRequest() {
        return ApiRequest.forClients();
    }

    @Override
    ClientModel[] parseResponse(CZResponse response) {
        return parseClients(response);
    }

    ClientModel[] parseClients(CZResponse response) {
        // A missing response or any status other than 200 yields null, which
        // ClientListLoaderCallbacks treats as a failed load; an empty JSON array still parses to a
        // non-null array.
        if (response == null || response.getStatus() != ResponseCode.SUCCESS_200) {
            return null;
        }
        return GsonProvider.getGson().fromJson(response.getBodyString(), ClientModel[].class);
    }
}
