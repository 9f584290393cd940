/*
 * Turns a string into its SHA-256 digest, written as 64 lower-case hex characters.
 */
package com.gartavia.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JuHeSHA256 {
    /**
     * Lower-case hex SHA-256 of the UTF-8 bytes of str.
     */
    public static String shaEncrypt(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps each byte's leading zero, so every byte gives two characters; a byte
                // of 10 gives "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch only wraps the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
