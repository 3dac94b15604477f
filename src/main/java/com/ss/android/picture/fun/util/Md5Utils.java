/*
 * MD5 helpers that return the digest as 32 lowercase hex characters, or null when hashing fails.
 */
package com.ss.android.picture.fun.util;

import java.security.MessageDigest;

public class Md5Utils {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5(String text) {
        String info = null;
        try {
            // getBytes uses the platform default charset, so hashes of non-ASCII text depend on
            // it; a null text throws here and yields null.
            info = md5(text.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public static String md5(byte[] data) {
        String info = null;
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("MD5");
            msgDigest.update(data);
            byte buffer[] = msgDigest.digest();
            char str[] = new char[16 * 2];
            int k = 0;
            // Each of the 16 digest bytes becomes two digits, high nibble first. The mask drops
            // the sign bits that remain after the byte is widened, so a byte of -89 (0xA7) gives
            // "a7".
            for (int i = 0; i < 16; i++) {
                byte b = buffer[i];
                str[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[b & 0xf];
            }
            info = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
