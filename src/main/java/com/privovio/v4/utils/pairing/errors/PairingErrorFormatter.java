/*
 * Builds pairing error codes as "P" plus the code padded to three digits. If the factory
 * recognises the throwable, its description is appended in parentheses.
 */
package com.privovio.v4.utils.pairing.errors;

public final class PairingErrorFormatter {

    public static String formatCode(int code, Throwable throwable) {
        ErrorDescription description = new ErrorDescriptionFactory()
                .mapToDescription(throwable);

        // Code 7 alone gives "P007". With a device exception of profile 4 and status 20 it gives
        // "P007 (4.20)".
        return description == null
                ? String.format("P%03d", code)
                : String.format("P%03d (%s)", code, description.describe());
    }

    public static String formatCode(int code) {
        return formatCode(code, null);
    }

}
