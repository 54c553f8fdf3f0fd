package com.privovio.v4.utils;

import java.math.BigInteger;
import java.util.Locale;

public final class StringUtils {
    /**
     * Return a new string that has a maximum length of length
     *
     * @param s      Input string.
     * @param length Maximum length of output string. Can be 0.
     * @return Truncated string.
     */
    public static String truncate(final String s, final int length) {
        // A length of zero or less returns "" even for a null string. A null string with a
        // positive length throws.
        if (length <= 0) {
            return "";
        }
        if (s.length() > length) {
            return s.substring(0, length);
        }
        return s;
    }

    public static long parseHexLong(final String value, final long defaultValue) {
        long parsedValue = defaultValue;

        if (value != null) {
            try {
                // longValue keeps only the low 64 bits: "ffffffffffffffff" gives -1, and longer
                // values wrap silently. Malformed text keeps defaultValue.
                parsedValue = new BigInteger(value, 16).longValue();
            } catch (final NumberFormatException nfe) {
                // leave parsedValue as defaultValue
            }
        }

        return parsedValue;
    }

    public static String toHex(final byte[] bytes) {
        return toHex(bytes, null);
    }

    public static String toHex(final byte[] bytes, final Character separator) {
        // Two characters per byte, e.g. {0x0A, 0xFF} with ':' gives "0A:FF".
        final StringBuilder builder = new StringBuilder(bytes.length << 1);
        final int size = bytes.length;
        int i = 0;

        for (final byte b : bytes) {
            // A negative byte still prints as two digits, e.g. -1 as "FF".
            builder.append(String.format(Locale.US, "%02x", b).toUpperCase(Locale.US));

            // No separator follows the last byte.
            if (separator != null && i != size - 1) {
                builder.append(separator);
            }

            i++;
        }

        return builder.toString();
    }
}
