/*
 * Sends the request built by ApiRequest.forDeleteLink and reduces its response to a Boolean.
 */
package com.privovio.v4.data.loaders;

import android.content.Context;

import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.service.Request;
import com.privovio.v4.data.cloud.service.ResponseCode;

public class StatusCheckLoader extends ApiLoader<Boolean> {

    public StatusCheckLoader(Context context) {
        super(context);
    }

    @Override
    Request createRequest() {
        return ApiRequest.forDeleteLink();
    }

    @Override
    Boolean parseResponse(CZResponse response) {
        return parseStatus(response);
    }

    Boolean parseStatus(CZResponse response) {
        // True only for a non-null response with status 200; a missing response or any other code,
        // such as 500, gives false.
        return response != null && response.getStatus() == ResponseCode.SUCCESS_200;
    }
}
