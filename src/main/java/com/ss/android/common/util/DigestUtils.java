/*
 * Computes MD5 digests and formats them as 32 lowercase hex digits.
 */
package com.ss.android.common.util;

import java.security.MessageDigest;

public class DigestUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** Lower-case hex MD5 of the string's UTF-8 bytes; null for null. */
    public static String md5Hex(String s) {
        if (s == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Each byte gives two digits, high nibble first; masking with 0xf discards the
                // sign bits of negative bytes, so byte 0xAB gives "ab".
                out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (Exception e) {
            return null;
        }
    }
}
