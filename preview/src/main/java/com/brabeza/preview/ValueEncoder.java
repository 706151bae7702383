/*
 * Converts text to the Base64 of its UTF-8 bytes and back; decode throws IllegalArgumentException
 * on text that is not valid Base64.
 */
package com.brabeza.preview;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class ValueEncoder {
    public static String encode(String value) {
        return Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String value) {
        return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }
}
