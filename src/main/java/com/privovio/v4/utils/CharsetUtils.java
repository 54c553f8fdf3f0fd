package com.privovio.v4.utils;

import android.annotation.TargetApi;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Utilities to create strings in specific character sets.
 */
public class CharsetUtils {

    public static final Charset utf8Charset = Charset.forName("UTF-8");
    public static final Charset latin1Charset = Charset.forName("ISO-8859-1");

    // Encoding of bytes in Charset without exception declaration or version-specific #String.getBytes() methods
    @TargetApi(9)
    public static byte[] encodeString(String str, Charset charset) {
        byte[] result;
        // The Charset overloads of String exist only from API 9, so older devices look the charset
        // up by name.
        if (DeviceUtils.isPreGingerbread()) {
            try {
                result = str.getBytes(charset.name());
            } catch (UnsupportedEncodingException ex) {
                // If the name is unsupported, the platform default charset is used instead.
                result = str.getBytes();
            }
        } else {
            // This overload throws no checked exception.
            result = str.getBytes(charset);
        }
        return result;
    }

    // Decoding of bytes in Charset without exception declaration or version-specific String constructors
    @TargetApi(9)
    public static String decodeBytes(byte[] bytes, Charset charset) {
        String result;
        if (DeviceUtils.isPreGingerbread()) {
            try {
                result = new String(bytes, charset.name());
            } catch (UnsupportedEncodingException ex) {
                // If the name is unsupported, the bytes are decoded with the platform default
                // charset.
                result = new String(bytes);
            }
        } else {
            result = new String(bytes, charset);
        }
        return result;
    }
}
