/*
 * Names the kinds of change, each constant keeping its own name as its string value.
 */
package com.privovio.v4.data.automation;

public enum ChangeReason {

    TEMPERATURE_CHANGE("TEMPERATURE_CHANGE") ,
    MODE_CHANGE("MODE_CHANGE"),
    LEARNING_TOGGLE("LEARNING_TOGGLE") ,
    NONE("NONE");

    public final String value;

    ChangeReason(String value) {
        this.value = value;
    }

}
