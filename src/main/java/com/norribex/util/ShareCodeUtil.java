package com.norribex.util;

import java.security.SecureRandom;

/**
 * Keys that pair a device being provisioned with the app's poll for it.
 */
public class ShareCodeUtil {

    private static final char[] CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".toCharArray();
    private static final int LENGTH = 8;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A new random key of eight letters and digits on every call.
     */
    public static String toSerialCode() {
        StringBuilder sb = new StringBuilder(LENGTH);
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS[RANDOM.nextInt(CHARS.length)]);
        }
        return sb.toString();
    }
}
