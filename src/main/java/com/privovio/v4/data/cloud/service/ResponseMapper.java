/*
 * Turns an HTTP status code and the parsed JSON reply into a ResponseCode. For 200 the body's
 * "status" field, and for 400, 401 and 404 its "error" field, picks a more specific code. Unknown
 * text falls back to the generic code for that status. The other listed statuses map directly, and
 * any status not listed becomes INTERNAL_FAILURE.
 */
package com.privovio.v4.data.cloud.service;

import org.json.JSONObject;

public class ResponseMapper {

    /**
     * The body is only read for 200, 400, 401 and 404, so for other statuses it is never touched.
     * Example: status 400 with error "weak_password" returns FAILURE_400_WEAK_PASSWORD, while 400
     * with error "quota" returns FAILURE_400.
     */
    public static ResponseCode parseResponseCode(JSONObject responseBodyJson, int responseStatusCode) {
        switch (responseStatusCode) {
            case 200: {
                // optString gives an empty string when the field is missing, so a 200 reply with
                // no status counts as SUCCESS_200.
                String message = responseBodyJson.optString("status");
                if (message.equals("missing parameter")) {
                    return ResponseCode.FAILURE_200_MISSING_PARAMETER;
                } else if (message.equals("invalid passphrase")) {
                    return ResponseCode.FAILURE_200_INVALID_PASSPHRASE;
                } else {
                    return ResponseCode.SUCCESS_200;
                }
            }
            // 201 and 202 map straight to their codes without looking at the body.
            case 201:
                return ResponseCode.SUCCESS_201;
            case 202:
                return ResponseCode.SUCCESS_202;
            case 400: {
                String message = responseBodyJson.optString("error");
                if ("access_denied".equals(message)) {
                    return ResponseCode.FAILURE_400_ACCESS_DENIED;
                } else if ("account_exists".equals(message)) {
                    return ResponseCode.FAILURE_400_ACCOUNT_EXISTS;
                } else if ("invalid_email".equals(message)) {
                    return ResponseCode.FAILURE_400_INVALID_EMAIL;
                } else if ("pairing_error".equals(message)) {
                    return ResponseCode.FAILURE_400_PAIRING_ERROR;
                } else if ("parsing_error".equals(message)) {
                    return ResponseCode.FAILURE_400_PARSING_ERROR;
                } else if ("relationship_error".equals(message)) {
                    return ResponseCode.FAILURE_400_RELATIONSHIP_ERROR;
                } else if ("unsupported_parameter_combination".equals(message)) {
                    return ResponseCode.FAILURE_400_UNSUPPORTED_PARAMETER_COMBINATION;
                } else if ("weak_password".equals(message)) {
                    return ResponseCode.FAILURE_400_WEAK_PASSWORD;
                } else {
                    return ResponseCode.FAILURE_400;
                }
            }
            case 401: {
                String message = responseBodyJson.optString("error");
                if ("access_denied".equals(message)) {
                    return ResponseCode.FAILURE_401_ACCESS_DENIED;
                } else if ("unauthorized".equals(message)) {
                    return ResponseCode.FAILURE_401_UNAUTHORIZED;
                } else {
                    return ResponseCode.FAILURE_401;
                }
            }
            case 403:
                return ResponseCode.FAILURE_403_FORBIDDEN;
            case 404: {
                String message = responseBodyJson.optString("error");
                if ("not_found".equals(message)) {
                    return ResponseCode.FAILURE_404_ACCOUNT_NOT_FOUND;
                } else {
                    return ResponseCode.FAILURE_404;
                }
            }
            case 405:
                return ResponseCode.FAILURE_405_INVALID_REQUEST;
            case 434:
                return ResponseCode.FAILURE_434_OBSOLETE_CLIENT;
            case 500:
                return ResponseCode.FAILURE_500;
        }
        // Reached for any unlisted status, such as 302 or 503, because every case returns and none
        // falls through.
        return ResponseCode.INTERNAL_FAILURE;
    }
}
