package com.bumptech.glide;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Static helpers. */
public final class c_2 {
    private c_2() {
    }

    /** The security log's shared state, once set up. */
    public static volatile eventlog.SecurityLogState c;

    /**
     * The SHA-256 hash of the text, in lower-case hex: the auth_key of a request's parameters, and
     * the form in which the account name is sent. Null and "" are given back as they are.
     */
    public static String R(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
