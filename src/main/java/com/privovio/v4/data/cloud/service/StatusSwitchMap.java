/*
 * Maps the SUCCESS_200 ordinal of ResponseCode to case 1 and leaves every other status at 0.
 */
package com.privovio.v4.data.cloud.service;

class StatusSwitchMap {
    static final int[] $SwitchMap$com$obsidian$v4$data$cz$service$ResponseCode = new int[ResponseCode.values().length];

    static {
        try {
            $SwitchMap$com$obsidian$v4$data$cz$service$ResponseCode[ResponseCode.SUCCESS_200.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }

    StatusSwitchMap() {
    }
}
