/*
 * Maps learning states to their dotted string values; fromValue matches exactly and
 * case-sensitively, giving UNSET for null or any unknown string.
 */
package com.privovio.v4.data.automation;

public enum LearningState {

    UNSET(""),
    LEARNING_ON("LEARNING.ON"),
    LEARNING_OFF("LEARNING.OFF");

    public final String value;

    LearningState(String value) {
        this.value = value;
    }

    public static LearningState fromValue(String value) {
        for (LearningState ls : LearningState.values()) {
            if (ls.value.equals(value)) {
                return ls;
            }
        }

        return UNSET;
    }
}
