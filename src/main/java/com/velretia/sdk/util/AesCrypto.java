/*
 * Decrypts Base64-encoded AES text in ECB mode with PKCS5 padding and returns it as a UTF-8
 * string, or null if any step fails.
 */
package com.velretia.sdk.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    public static String decrypt(String str, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key string's bytes are used directly, so they must come to 16, 24 or 32 bytes to
            // form a valid AES key.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] b = Base64.decode(str, Base64.DEFAULT);
            byte[] encrypted = cipher.doFinal(b);
            return new String(encrypted, "utf-8");
        } catch (Exception e) {
            // Bad Base64, a wrong key length and bad padding all end here: the error is logged and
            // null is returned.
            Logger.debug(e.getMessage());
        }
        return null;
    }
}
