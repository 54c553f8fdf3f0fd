/*
 * Mutable holder for one subscription's payload, path, token and endpoint.
 */
package com.privovio.v4.data.cloud.service;

import org.json.JSONObject;

class SubscribeRequest {
    public JSONObject payload;
    public String path;
    public String token;
    public String endpoint;
}
