/*
 * Provides null-safe emptiness checks and an MD5 hex digest of text.
 */
package com.talnora.core.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class EfunStringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * MD5 of the UTF-8 bytes as hex, in upper case when upperCase is true.
     */
    public static String toMd5(String text, boolean upperCase) {
        try {
            // String.valueOf hashes null text as the word "null".
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff makes the byte non-negative for two hex digits, e.g. -1 gives FF.
                hex.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
