/*
 * Converts between bytes and standard Base64 text with java.util.Base64; encodeString encodes a
 * string's UTF-8 bytes, so "hi" gives "aGk=".
 */
package com.galdato.serenity4.converter;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Coder {

    public static String encodeString(String string) {
        return new String(new Base64Coder().encode(string.getBytes(StandardCharsets.UTF_8)));
    }

    public byte[] decode(String string) {
        return Base64.getDecoder().decode(string);
    }

    public char[] encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data).toCharArray();
    }
}
