/*
 * Parses prompt response labels, which are identical to the constant names, and writes them back
 * via toString, so fromLabel(x.toString()) returns x.
 */
package com.privovio.v4.data.cloud.state;

public enum PromptResponse {
    NONE("NONE"),
    ACCEPT("ACCEPT"),
    NOT_NOW("NOT_NOW"),
    STOP("STOP"),
    STOP_AND_UNDO("STOP_AND_UNDO"),
    DONE("DONE");

    final String label;

    PromptResponse(final String val) {
        label = val;
    }

    public static PromptResponse fromLabel(final String label) {
        for (final PromptResponse value : values()) {
            if (value.label.equals(label)) {
                return value;
            }
        }
        // NONE is both a real label and the fallback for null or unmatched input.
        return NONE;
    }

    @Override
    public String toString() {
        return label;
    }
}
