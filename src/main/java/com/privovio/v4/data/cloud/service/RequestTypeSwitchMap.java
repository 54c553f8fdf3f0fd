/*
 * Maps each RequestType ordinal to a case number: ACCOUNT to 1, API to 2, and 0 for anything else.
 * Each assignment catches NoSuchFieldError, so a missing constant leaves 0.
 */
package com.privovio.v4.data.cloud.service;

class RequestTypeSwitchMap {
    static final int[] $SwitchMap$com$obsidian$v4$data$cz$service$RequestType = new int[RequestType.values().length];

    static {
        try {
            $SwitchMap$com$obsidian$v4$data$cz$service$RequestType[RequestType.ACCOUNT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$cz$service$RequestType[RequestType.API.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }

    RequestTypeSwitchMap() {
    }
}
