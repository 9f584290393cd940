// Stand-in for NetEase's codec (a device-protection service, not rebuilt here): a reversible plain encoding,
// Base64; a encodes, b decodes.
package com.netease.htprotect.d;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class b {
    public static byte[] a(byte[] raw, String params, HashMap<String, String> paramMap) {
        return Base64.encode(raw, Base64.NO_WRAP);
    }

    public static byte[] b(byte[] encoded, String params, HashMap<String, String> paramMap) {
        return Base64.decode(encoded, Base64.NO_WRAP);
    }

    public static byte[] a(String json, HashMap<String, String> paramMap) {
        return a(json.getBytes(StandardCharsets.UTF_8), null, paramMap);
    }

    public static byte[] b(String encoded, HashMap<String, String> paramMap) {
        return b(encoded.getBytes(StandardCharsets.UTF_8), null, paramMap);
    }
}
