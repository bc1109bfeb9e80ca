/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the digest as lowercase hex.
 */
package com.fast.library.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5
 */
public final class MD5Utils {

    private MD5Utils() {
    }

    /**
     * 32 位小写 MD5，null 当作 ""
     */
    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((str == null ? "" : str).getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff makes negative bytes print as two hex digits, so -1 becomes
                // ff. The 16 digest bytes give 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(e);
            // Returns an empty string if the platform has no MD5 provider.
            return "";
        }
    }
}
