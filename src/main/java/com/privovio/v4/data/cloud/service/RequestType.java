/*
 * Request kinds, each with the integer code used as Message.what when queuing.
 */
package com.privovio.v4.data.cloud.service;

import android.support.annotation.NonNull;

public enum RequestType {
    API(0),
    ACCOUNT(1);
    
    private final int code;

    private RequestType(int c) {
        this.code = c;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Linear scan over the two constants; any other code, for example 2, throws
     * IllegalArgumentException.
     */
    @NonNull
    public static RequestType fromCode(int code) {
        for (RequestType s : values()) {
            if (s.code == code) {
                return s;
            }
        }
        throw new IllegalArgumentException("Invalid Request Type: " + code);
    }
}
