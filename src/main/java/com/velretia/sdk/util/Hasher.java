package com.velretia.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hasher {
    /**
     * Hex MD5 digest of the UTF-8 bytes of str.
     */
    public static String hash(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A JSON body laid out for the log; the text itself where it is not a JSON object.
     */
    public static String format(String body) {
        try {
            return new JSONObject(body).toString(4);
        } catch (JSONException | NullPointerException e) {
            return body;
        }
    }
}
